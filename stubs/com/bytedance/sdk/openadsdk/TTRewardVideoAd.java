// Stand-in for Pangle's ad SDK (no registry serves it): a reward video ad shown as a full-screen dialog that grants the reward when played.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;

import java.util.function.Consumer;

public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;
    private RewardAdInteractionListener playAgainListener;
    private TTAppDownloadListener downloadListener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setRewardPlayAgainInteractionListener(RewardAdInteractionListener listener) {
        // Kept but never called in this stub, while Pangle's SDK reports a replay of the video to
        // it.
        playAgainListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        if (AdStandIn.nextVideoError) {
            AdStandIn.nextVideoError = false;
            report(RewardAdInteractionListener::onVideoError);
            return;
        }
        Dialog dialog = TTFullScreenVideoAd.playerDialog(activity, "Reward Video Ad",
                () -> report(RewardAdInteractionListener::onAdVideoBarClick),
                () -> report(RewardAdInteractionListener::onAdClose));
        boolean skipped = AdStandIn.nextVideoSkipped;
        AdStandIn.nextVideoSkipped = false;
        dialog.setOnShowListener(d -> {
            report(RewardAdInteractionListener::onAdShow);
            if (skipped) {
                report(RewardAdInteractionListener::onSkippedVideo);
            } else {
                // Completion and the reward are reported as soon as the dialog shows, not after
                // playback as in Pangle's SDK.
                report(RewardAdInteractionListener::onVideoComplete);
                report(l -> l.onRewardVerify(true, 1, "reward", 0, ""));
            }
            TTAdNative.post(() -> dialog.findViewById(android.R.id.closeButton).setEnabled(true));
        });
        dialog.show();
    }

    private void report(Consumer<RewardAdInteractionListener> call) {
        TTAdNative.post(() -> {
            if (listener != null) {
                call.accept(listener);
            }
        });
    }
}
