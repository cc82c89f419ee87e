/*
 * Holds the vivo position ids, the channel and mode switches, and the event names that AdManager
 * reports. They are public static values that other code reads and the tests overwrite. Flags are
 * strings compared by content, not parsed numbers.
 */
package com.mirilia.utils;

/**
 * Settings of the app shell and the vivo placements. Position ids are comma-separated and used in
 * turn; an id of "0" turns its placement off.
 */
public class Parms {
    public static String APP_ID = "105000000";
    public static String SPLASH_POS_ID = "splash_pos_1";
    public static String INTERSTITIAL_POS_ID = "inter_pos_1";
    public static String INTERSTITIAL_POS_ID2 = "inter_pos_2";
    public static String INTERSTITIAL_VIDEO_POS_ID = "inter_video_pos_1";
    /**
     * FloatIconAd reads this id. "0" turns the icon off; any other value is split on commas once.
     */
    public static String FLOAT_ICON_POS_ID = "float_icon_pos_1";

    /**
     * The tests set it to "2" for the channel where a failed full video show hands its turn to
     * NewInterAd.
     */
    public static String game_channel = "1";
    // Class names of the activity to open after the splash; 3 characters or fewer opens GameActivity.
    public static String goto_real_main_activity = "";
    public static String goto_tmp_main_activity = "";
    // "1" while the game is in review mode.
    public static String is_in_shenhe = "0";
    /**
     * With review mode on, "1" lets the full video load anyway, as FullVideoAdTest checks.
     */
    public static String show_inter_anyway = "0";
    public static int need_show_inter_type_2 = 0;
    public static long BANNER_SHOW_INTERVAL = 30000;
    public static String SPLASH_SCREEN_ORIENTATION = "1";
    // Set for a hot start: the splash shows again and then returns to the running game.
    public static boolean launchPause = false;

    /**
     * Event names for AdManager's report methods. The tests match log lines built from them.
     */
    public static String AD_SPLASH_SHOW = "ad_splash_show";
    public static String AD_SPLASH_Load_succ = "ad_splash_load_succ";
    public static String AD_SPLASH_Load_fail = "ad_splash_load_fail";
    public static String AD_SPLASH_CLICK = "ad_splash_click";
    public static String AD_Normal_INTER_Load_succ = "ad_normal_inter_load_succ";
    public static String AD_Normal_INTER_Load_fail = "ad_normal_inter_load_fail";
    public static String AD_Normal_INTER_show = "ad_normal_inter_show";
    public static String AD_Normal_INTER_click = "ad_normal_inter_click";
    public static String AD_INTER_CLOSE = "ad_inter_close";
    public static String AD_Full_Video_Load_succ = "ad_full_video_load_succ";
    public static String AD_Full_Video_Load_Fail = "ad_full_video_load_fail";
    public static String AD_Full_Video_SHOW = "ad_full_video_show";
    public static String AD_Full_Video_show_fail = "ad_full_video_show_fail";
    public static String AD_Full_Video_Click = "ad_full_video_click";
    public static String AD_Full_Video_Close = "ad_full_video_close";
}
