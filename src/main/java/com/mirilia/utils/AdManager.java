/*
 * Gives the ad code one place to check review mode, report ad events and drive the native banner.
 * Every on... event method hands its event and value to report, which only writes a log line, so
 * reports have no other effect here. The banner calls ignore their index and pass only the delay
 * on to NativeInterBanner. on_app_exit builds its confirmation through ViewUtils.show_dialog,
 * which takes the negative button first.
 */
package com.mirilia.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.mirilia.runtime.chuanshanjia.runtime.NativeInterBanner;
import com.unity3d.player.UnityPlayer;

/**
 * Review mode, the ad event reports and the banner calls of the vivo placements.
 */
public class AdManager {
    private static final String TAG = "AdManager";

    /**
     * Only logs the call; it keeps no context.
     */
    public static void onCreate(Context context) {
        MainUtils.show_log(TAG, "onCreate");
    }

    public static boolean is_in_shenhe() {
        // Only the exact string "1" turns review mode on; every other value leaves it off.
        return Parms.is_in_shenhe.equals("1");
    }

    private static void report(String event, String value) {
        // Writes lines of the form "report ===> event : value". The tests count these lines to
        // check which events fired.
        MainUtils.show_log(TAG, "report ===> " + event + " : " + value);
    }

    public static void onSplashAdShow(String event, String value) {
        report(event, value);
    }

    public static void onSplashAdLoadSucc(String event, String value) {
        report(event, value);
    }

    public static void onSplashAdLoadFail(String event, String value) {
        report(event, value);
    }

    public static void onSplashAdClick(String event, String value) {
        report(event, value);
    }

    public static void onInterAdLoadSucc(String event, String value) {
        report(event, value);
    }

    public static void onInterAdLoadFail(String event, String value) {
        report(event, value);
    }

    public static void onInterAdShow(String event, String value) {
        report(event, value);
    }

    public static void onInterAdClose(String event, String value) {
        report(event, value);
    }

    public static void onInterAdClick(String event, String value) {
        report(event, value);
    }

    public static void onFullVideoLoadSucc(String event, String value) {
        report(event, value);
    }

    public static void onFullVideoLoadFail(String event, String value) {
        report(event, value);
    }

    public static void onFullVideoShow(String event, String value) {
        report(event, value);
    }

    public static void onFullVideoShowFail(String event, String value) {
        report(event, value);
    }

    public static void onFullVideoClick(String event, String value) {
        report(event, value);
    }

    public static void onFullVideoClose(String event, String value) {
        report(event, value);
    }

    /**
     * index is unused. NativeInterBanner schedules the hide after delay_time.
     */
    public static void post_hide_banner_invisible(int index, long delay_time) {
        NativeInterBanner.post_hide_ad(delay_time);
    }

    /**
     * Showing the banner here means scheduling a fresh load after delay_time. index is unused.
     */
    public static void post_show_banner(int index, long delay_time) {
        NativeInterBanner.post_load_ad_delay(delay_time);
    }

    /**
     * Asks the player whether to leave; leaving finishes the game activity.
     */
    public static void on_app_exit() {
        // The first, negative button only dismisses the dialog. The second, positive button
        // finishes the game.
        ViewUtils.show_dialog("提示", "确定要退出游戏吗？", new String[]{"取消", "退出"},
                new DialogInterface.OnClickListener[]{
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MainUtils.show_log(TAG, "exit game");
                                // Finishes whichever activity UnityPlayer.currentActivity holds at
                                // the moment of the press, not one captured when the dialog was
                                // built.
                                UnityPlayer.currentActivity.finish();
                            }
                        }
                });
    }
}
