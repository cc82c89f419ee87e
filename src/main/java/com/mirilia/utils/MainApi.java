/*
 * Only logs its onCreate call; it keeps no state and starts nothing.
 */
package com.mirilia.utils;

import android.app.Activity;

public class MainApi {
    private static final String TAG = "MainApi";

    public static void onCreate(Activity activity) {
        MainUtils.show_log(TAG, "onCreate");
    }
}
