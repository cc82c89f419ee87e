// Stand-in for Pangle's ad SDK (no registry serves it): the stand-in's test control; each field resets after its one use.
package com.bytedance.sdk.openadsdk;

public final class AdStandIn {
    // Not 0: the next load of any kind fails with this code.
    public static int nextLoadError;
    // Not 0: the next render() reports onRenderFail with this code.
    public static int nextRenderError;
    // True: the next shown reward video reports onVideoError instead of playing.
    public static boolean nextVideoError;
    // True: the next shown reward video is skipped: onSkippedVideo, with no complete or verify.
    public static boolean nextVideoSkipped;

    private AdStandIn() {
    }
}
