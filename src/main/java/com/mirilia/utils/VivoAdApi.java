/*
 * Passes the game activity's lifecycle to the vivo interstitial and full video placements. The
 * float icon receives only onCreate and afterwards runs on its own reload timer.
 */
package com.mirilia.utils;

import android.app.Activity;

import com.mirilia.runtime.FloatIconAd;
import com.mirilia.runtime.FullVideoAd;
import com.mirilia.runtime.InterstitialAD2;

/**
 * Starts the vivo placements with the game activity.
 */
public class VivoAdApi {

    public static void onCreate(Activity activity) {
        InterstitialAD2.onCreate(activity);
        FullVideoAd.onCreate(activity);
        FloatIconAd.onCreate(activity);
    }

    public static void onResume() {
        InterstitialAD2.onResume();
        FullVideoAd.onResume();
    }

    public static void onPause() {
        InterstitialAD2.onPause();
        FullVideoAd.onPause();
    }

    public static void onDestroy() {
        InterstitialAD2.onDestroy();
        FullVideoAd.onDestroy();
    }
}
