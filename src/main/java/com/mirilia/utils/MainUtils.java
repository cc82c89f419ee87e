/*
 * Gives the other classes their logging and percentage chance checks, all drawing on one shared
 * Random. It also ends the app when no network is connected.
 */
package com.mirilia.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import java.util.Random;

public class MainUtils {
    private static final String TAG = "MainUtils";
    private static Random random = new Random();

    public static void show_log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void showExceptionLog(String tag, Exception e) {
        Log.e(tag, "exception : " + e, e);
    }

    /**
     * A number in [0, max).
     */
    public static int get_random_int(int max) {
        // max must be positive, or Random.nextInt throws IllegalArgumentException.
        return random.nextInt(max);
    }

    /**
     * A number in [min, max).
     */
    public static int get_random_int(int min, int max) {
        // Example: (5, 8) gives 5 plus a value from 0 to 2, so 5, 6 or 7. max must be greater than
        // min.
        return min + random.nextInt(max - min);
    }

    /**
     * True with a chance of rate in 100: 100 always, 0 never.
     */
    public static boolean can_show_ad_by_rate(int rate) {
        // Example: rate 30 is true for the 30 draws from 0 through 29 out of 100.
        return get_random_int(100) < rate;
    }

    /**
     * Without a connected network the player is told so, the activity finishes and the process
     * ends.
     */
    public static void if_no_net_close_app(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A missing active network counts as no connection, and so does one that exists but is not
        // connected.
        if (info != null && info.isConnected()) {
            return;
        }
        show_log(TAG, "no network, close app");
        Toast.makeText(activity, "网络未连接，请联网后重新打开游戏", Toast.LENGTH_LONG).show();
        activity.finish();
        // finish closes the activity, then killProcess ends the whole process straight away.
        Process.killProcess(Process.myPid());
    }
}
