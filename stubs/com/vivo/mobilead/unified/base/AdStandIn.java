// Stand-in for vivo's ad SDK (no registry serves it): what its ads share, and the controls a test may set.
package com.vivo.mobilead.unified.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public abstract class AdStandIn {
    /** When not 0, the next load fails with this code. */
    public static int nextLoadError = 0;
    /** When set, the next video played reports onVideoError. */
    public static boolean nextVideoError = false;
    /** The price the ads report. */
    public static int price = 0;
    /** The bidding notices sent: "win <price>" or "loss <reason> <price>". */
    public static final List<String> notices = new ArrayList<>();

    private static final Handler handler = new Handler(Looper.getMainLooper());

    protected final Activity activity;
    protected final AdParams params;

    protected AdStandIn(Activity activity, AdParams params) {
        this.activity = activity;
        this.params = params;
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    /** Loads on the main looper: fails for an empty position id or the error a test asked for. */
    protected void load(Consumer<VivoAdError> onFailed, Runnable onReady) {
        post(() -> {
            VivoAdError error = loadError();
            if (error != null) {
                onFailed.accept(error);
            } else {
                onReady.run();
            }
        });
    }

    private VivoAdError loadError() {
        if (params.positionId == null || params.positionId.isEmpty()) {
            return new VivoAdError(402116, "position id is empty");
        }
        if (nextLoadError != 0) {
            VivoAdError error = new VivoAdError(nextLoadError, "load failed");
            nextLoadError = 0;
            return error;
        }
        return null;
    }

    /** A clickable block of colour with a word on it: the body of an ad or one of its controls. */
    protected static TextView label(Context context, String text, int textColor, int background, View.OnClickListener onClick) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(textColor);
        label.setBackgroundColor(background);
        label.setGravity(Gravity.CENTER);
        label.setPadding(24, 12, 24, 12);
        label.setOnClickListener(onClick);
        return label;
    }

    public int getPrice() {
        return price;
    }

    public void sendWinNotification(int price) {
        notices.add("win " + price);
    }

    public void sendLossNotification(int reason, int price) {
        notices.add("loss " + reason + " " + price);
    }
}
