// Stand-in for vivo's ad SDK (no registry serves it): what its ads share, and the controls a test may set.
package com.vivo.mobilead.unified.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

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

    /** The error of a load: an empty position id, or the one a test asked for. */
    protected VivoAdError loadError() {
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
