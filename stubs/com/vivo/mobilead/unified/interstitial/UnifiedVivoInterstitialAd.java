// Stand-in for vivo's ad SDK (no registry serves it): an interstitial, picture or video, shown as a dialog
// with a body to click and a close button.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdStandIn;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoInterstitialAd extends AdStandIn {
    private final UnifiedVivoInterstitialAdListener listener;
    private MediaListener mediaListener;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        super(activity, params);
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        load(listener::onAdFailed, listener::onAdReady);
    }

    public void loadVideoAd() {
        load(listener::onAdFailed, () -> {
            listener.onAdReady();
            if (mediaListener != null) {
                mediaListener.onVideoCached();
            }
        });
    }

    public void showAd() {
        show(activity, false);
    }

    public void showVideoAd(Activity activity) {
        show(activity, true);
    }

    private void show(Activity on, boolean video) {
        Dialog dialog = new Dialog(on);
        LinearLayout layout = new LinearLayout(on);
        layout.setOrientation(LinearLayout.VERTICAL);
        // In this stub the ad body is fixed text on a solid colour, unlike the vivo SDK, which
        // displays a creative fetched from its ad server.
        TextView body = label(on, video ? "vivo video ad" : "vivo interstitial ad", Color.WHITE, Color.rgb(0x41, 0x5f, 0xff), v -> listener.onAdClick());
        body.setMinHeight(600);
        layout.addView(body);
        layout.addView(label(on, "关闭", Color.BLACK, Color.LTGRAY, v -> dialog.dismiss()));
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.setOnShowListener(d -> {
            listener.onAdShow();
            // In this stub start, play and completion (or the queued error) fire together as soon
            // as the dialog shows, with no playback, unlike the vivo SDK, which reports completion
            // only after its video ends.
            if (video && mediaListener != null) {
                mediaListener.onVideoStart();
                mediaListener.onVideoPlay();
                if (nextVideoError) {
                    nextVideoError = false;
                    mediaListener.onVideoError(new VivoAdError(402130, "video play failed"));
                } else {
                    mediaListener.onVideoCompletion();
                }
            }
        });
        dialog.setOnDismissListener(d -> listener.onAdClose());
        dialog.show();
    }
}
