// Stand-in for vivo's ad SDK (no registry serves it): a floating icon over the activity's content, with a
// close control.
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdStandIn;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoFloatIconAd extends AdStandIn {
    private final UnifiedVivoFloatIconAdListener listener;
    private FrameLayout icon;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams params, UnifiedVivoFloatIconAdListener listener) {
        super(activity, params);
        this.listener = listener;
    }

    public void loadAd() {
        post(() -> {
            VivoAdError error = loadError();
            if (error != null) {
                listener.onAdFailed(error);
            } else {
                listener.onAdReady();
            }
        });
    }

    public void showAd(Activity on) {
        icon = new FrameLayout(on);
        TextView body = new TextView(on);
        body.setText("icon");
        body.setTextColor(Color.WHITE);
        body.setBackgroundColor(Color.rgb(0xff, 0x8a, 0x00));
        body.setGravity(Gravity.CENTER);
        body.setOnClickListener(v -> listener.onAdClick());
        icon.addView(body, new FrameLayout.LayoutParams(160, 160));
        TextView close = new TextView(on);
        close.setText("×");
        close.setOnClickListener(v -> {
            destroy();
            listener.onAdClose();
        });
        icon.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        icon.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        ((ViewGroup) on.findViewById(android.R.id.content)).addView(icon,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void destroy() {
        if (icon != null && icon.getParent() != null) {
            ((ViewGroup) icon.getParent()).removeView(icon);
        }
        icon = null;
    }
}
