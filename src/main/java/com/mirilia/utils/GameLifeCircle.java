/*
 * Passes the game activity's lifecycle to each Pangle placement in a fixed order and reopens
 * SplashActivity when the game resumes after a pause. onCreate must run first, since onResume uses
 * mActivity to start the splash. has_paused and in_hot_splash together allow one splash per pause:
 * the pause and resume of the game that the splash itself causes pass through without starting
 * another.
 */
package com.mirilia.utils;

import android.app.Activity;
import android.content.Intent;

import com.mirilia.runtime.SplashActivity;
import com.mirilia.runtime.chuanshanjia.runtime.BannerExpress;
import com.mirilia.runtime.chuanshanjia.runtime.FullScreenVideoActivity;
import com.mirilia.runtime.chuanshanjia.runtime.InteractionExpress;
import com.mirilia.runtime.chuanshanjia.runtime.NativeInterBanner;
import com.mirilia.runtime.chuanshanjia.runtime.NewInterAd;
import com.mirilia.runtime.chuanshanjia.runtime.RewardVideoActivity;

/**
 * Starts the Pangle placements with the game activity, and shows the splash again (a hot start)
 * when the game comes back after a pause.
 */
public class GameLifeCircle {
    private static final String TAG = "GameLifeCircle";
    private static Activity mActivity;
    private static boolean has_paused = false;
    // Set while the hot start splash is up, so the pause and resume it causes start no second one.
    private static boolean in_hot_splash = false;

    public static void onCreate(Activity activity) {
        mActivity = activity;
        BannerExpress.onCreate(activity);
        NativeInterBanner.onCreate(activity);
        FullScreenVideoActivity.onCreate(activity);
        RewardVideoActivity.onCreate(activity);
        InteractionExpress.onCreate(activity);
        NewInterAd.onCreate(activity);
    }

    public static void onResume() {
        BannerExpress.onResume();
        NativeInterBanner.onResume();
        FullScreenVideoActivity.onResume();
        RewardVideoActivity.onResume();
        InteractionExpress.onResume();
        NewInterAd.onResume();

        // Example: a pause sets has_paused, and the next resume opens the splash and sets
        // in_hot_splash. The game's pause under the splash then leaves has_paused false. The
        // resume after the splash only clears in_hot_splash, so the next real pause and resume
        // open the splash again.
        if (in_hot_splash) {
            in_hot_splash = false;
        } else if (has_paused) {
            has_paused = false;
            in_hot_splash = true;
            MainUtils.show_log(TAG, "hot start");
            // Must be set before startActivity so the splash sees it when it is created.
            Parms.launchPause = true;
            mActivity.startActivity(new Intent(mActivity, SplashActivity.class));
        }
    }

    public static void onPause() {
        if (!in_hot_splash) {
            has_paused = true;
        }
        BannerExpress.onPause();
        NativeInterBanner.onPause();
        FullScreenVideoActivity.onPause();
        RewardVideoActivity.onPause();
        InteractionExpress.onPause();
        NewInterAd.onPause();
    }

    public static void onDestroy() {
        BannerExpress.onDestroy();
        NativeInterBanner.onDestroy();
        FullScreenVideoActivity.onDestroy();
        RewardVideoActivity.onDestroy();
        InteractionExpress.onDestroy();
        NewInterAd.onDestroy();
    }
}
