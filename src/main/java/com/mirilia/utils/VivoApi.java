/*
 * Receives the four lifecycle calls and only logs each one by name. GameActivityTest checks these
 * log lines in order.
 */
package com.mirilia.utils;

import android.app.Activity;

public class VivoApi {
    private static final String TAG = "VivoApi";

    public static void onCreate(Activity activity) {
        MainUtils.show_log(TAG, "onCreate");
    }

    public static void onResume() {
        MainUtils.show_log(TAG, "onResume");
    }

    public static void onPause() {
        MainUtils.show_log(TAG, "onPause");
    }

    public static void onDestroy() {
        MainUtils.show_log(TAG, "onDestroy");
    }
}
