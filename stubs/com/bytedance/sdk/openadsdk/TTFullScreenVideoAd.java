// Stand-in for Pangle's ad SDK (no registry serves it): a full-screen video ad shown as a full-screen dialog.
package com.bytedance.sdk.openadsdk;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.function.Consumer;

public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        Dialog dialog = playerDialog(activity, "Video Ad",
                () -> report(FullScreenVideoAdInteractionListener::onAdVideoBarClick),
                () -> report(FullScreenVideoAdInteractionListener::onAdClose));
        dialog.setOnShowListener(d -> {
            report(FullScreenVideoAdInteractionListener::onAdShow);
            // Reports onVideoComplete as soon as the dialog shows, while Pangle's SDK reports it
            // when the video finishes playing.
            report(FullScreenVideoAdInteractionListener::onVideoComplete);
            TTAdNative.post(() -> dialog.findViewById(android.R.id.closeButton).setEnabled(true));
        });
        dialog.show();
    }

    private void report(Consumer<FullScreenVideoAdInteractionListener> call) {
        TTAdNative.post(() -> {
            if (listener != null) {
                call.accept(listener);
            }
        });
    }

    // A full-screen dialog: a body that runs onBarClick when clicked, and a close button "关闭"
    // (id android.R.id.closeButton) that does nothing until enabled, then dismisses and runs onClose.
    static Dialog playerDialog(Activity activity, String label, Runnable onBarClick, Runnable onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        FrameLayout root = new FrameLayout(activity);
        TextView body = new TextView(activity);
        body.setText(label);
        body.setGravity(Gravity.CENTER);
        body.setOnClickListener(v -> onBarClick.run());
        root.addView(body, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        Button close = new Button(activity);
        close.setId(android.R.id.closeButton);
        close.setText("关闭");
        close.setEnabled(false);
        close.setOnClickListener(v -> {
            if (v.isEnabled()) {
                dialog.dismiss();
                onClose.run();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        dialog.setContentView(root);
        return dialog;
    }
}
