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

public class UnifiedVivoFloatIconAd extends AdStandIn {
    private final UnifiedVivoFloatIconAdListener listener;
    private FrameLayout icon;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams params, UnifiedVivoFloatIconAdListener listener) {
        super(activity, params);
        this.listener = listener;
    }

    public void loadAd() {
        load(listener::onAdFailed, listener::onAdReady);
    }

    public void showAd(Activity on) {
        icon = new FrameLayout(on);
        // In this stub the icon is a fixed orange text label built locally, unlike the vivo SDK,
        // whose icon shows an ad creative that its ad server supplies.
        TextView body = label(on, "icon", Color.WHITE, Color.rgb(0xff, 0x8a, 0x00), v -> listener.onAdClick());
        icon.addView(body, new FrameLayout.LayoutParams(160, 160));
        TextView close = label(on, "×", Color.BLACK, Color.LTGRAY, v -> {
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
