// Stand-in for Pangle's ad SDK (no registry serves it): a template ad that renders a plain view and reports show, click and dislike.
package com.bytedance.sdk.openadsdk;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class TTNativeExpressAd {
    private static final int INTERACTION_TYPE = 2;
    private static final String[] REASONS = {"不感兴趣", "重复出现", "内容太差"};

    private final Context context;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private TTDislikeDialogAbstract dislikeDialog;
    private Activity dislikeActivity;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private boolean destroyed;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public int getInteractionType() {
        // Always 2 in this stub, while Pangle's SDK returns the type of the ad that was loaded.
        return INTERACTION_TYPE;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        // Kept but never called in this stub, while Pangle's SDK reports download progress to it
        // for download ads.
        downloadListener = listener;
    }

    public DislikeInfo getDislikeInfo() {
        List<FilterWord> words = new ArrayList<>();
        for (String reason : REASONS) {
            words.add(new FilterWord(reason));
        }
        return new DislikeInfo(words);
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        dislikeDialog = dialog;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeActivity = activity;
        dislikeCallback = callback;
    }

    public void render() {
        if (destroyed) {
            return;
        }
        float widthDp = slot.getExpressViewAcceptedWidth() > 0 ? slot.getExpressViewAcceptedWidth() : 320;
        float heightDp = slot.getExpressViewAcceptedHeight() > 0 ? slot.getExpressViewAcceptedHeight() : widthDp / 2;
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout view = new FrameLayout(context);
        view.setLayoutParams(new FrameLayout.LayoutParams(Math.round(widthDp * density), Math.round(heightDp * density)));
        view.setBackgroundColor(Color.rgb(30, 110, 220));
        TextView body = new TextView(context);
        body.setText("Ad");
        body.setGravity(Gravity.CENTER);
        body.setOnClickListener(v -> report(l -> l.onAdClicked(view, INTERACTION_TYPE)));
        view.addView(body, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        TextView dislike = new TextView(context);
        dislike.setText("×");
        dislike.setOnClickListener(v -> openDislike());
        view.addView(dislike, new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean shown;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown) {
                    shown = true;
                    report(l -> l.onAdShow(view, INTERACTION_TYPE));
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        int error = AdStandIn.nextRenderError;
        AdStandIn.nextRenderError = 0;
        report(l -> {
            if (error != 0) {
                l.onRenderFail(view, "render failed", error);
            } else {
                l.onRenderSuccess(view, widthDp, heightDp);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        dislikeDialog = null;
        dislikeCallback = null;
    }

    // Posts a call to the interaction listener; dropped once the ad is destroyed.
    private void report(Consumer<ExpressAdInteractionListener> call) {
        TTAdNative.post(() -> {
            if (!destroyed && listener != null) {
                call.accept(listener);
            }
        });
    }

    private void openDislike() {
        if (destroyed) {
            return;
        }
        if (dislikeDialog != null) {
            dislikeDialog.show();
            return;
        }
        TTAdDislike.DislikeInteractionCallback callback = dislikeCallback;
        if (callback == null || dislikeActivity == null || dislikeActivity.isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(dislikeActivity)
                .setItems(REASONS, (d, which) -> TTAdNative.post(() -> callback.onSelected(which, REASONS[which], false)))
                .setNegativeButton("取消", (d, which) -> d.cancel())
                .setOnCancelListener(d -> TTAdNative.post(callback::onCancel))
                .create();
        dialog.setOnShowListener(d -> TTAdNative.post(callback::onShow));
        dialog.show();
    }
}
