/*
 * Holds the Pangle placement switches, ids and timings as public static strings that other code
 * reads and may overwrite at run time. Flags are compared as strings. Times are parsed with
 * Long.parseLong when they are used, so a time value must be a decimal number. The only logic here
 * is the no-ad window, which is measured from the moment this class first loads.
 */
package com.mirilia.runtime.chuanshanjia.utils;

/**
 * Settings of the Pangle placements. "1" turns a placement on and "0" off; an id of "0" turns its
 * placement off. Times are strings of milliseconds.
 */
public class Params {
    public static String NEED_BANNER_EXPRESS = "1";
    public static String NEED_NATIVE_INTER_BANNER = "1";
    public static String NEED_NATIVE_INTER_SPLASH = "1";
    public static String NEED_FULL_SCREEN_VIDEO = "1";
    public static String NEED_REWARD_VIDEO = "1";
    public static String NEED_LOOP_SHOW_FULL_VIDEO = "0";

    // "1": the placement is blocked where need_block_ad holds.
    public static String CITY_NEED_BANNER_EXPRESS = "1";
    public static String CITY_NEED_SPLASH = "1";
    public static String CITY_NEED_FULL_SCREEN_VIDEO = "1";
    public static String CITY_NEED_REWARD_VIDEO = "1";

    public static String BANNER_ID = "banner_id_1";
    public static String SPLASH_ID = "splash_id_1";
    public static String FULL_SCREEN_VIDEO_ID = "full_screen_video_id_1";
    public static String REWARD_VIDEO_ID = "reward_video_id_1";
    // Comma-separated, used in turn.
    public static String INTERSTITIAL_ID = "interstitial_id_1";
    // "0": the banner at the bottom, else at the top.
    public static String BANNER_IN_TOP = "0";

    public static String BANNER_SHOW_INTERNAL = "30000";
    public static String FULL_SCREEN_VIDEO_LOOP_TIME = "60000";
    public static String FULL_SCREEN_VIDEO_SHOW_INTERNAL = "30000";
    public static String REWARD_VIDEO_LOOP_TIME = "120000";
    // Percentage of full screen video turns handed to the reward video.
    public static String SHOW_REWARD_VIDEO_IN_FULL_VIDEO = "0";
    // No ads for this long after the game started; "0" for none.
    public static String NO_AD_TIME = "0";

    // Set on error 40021: the package was modified, and no more ads load.
    public static boolean has_been_mod = false;
    public static boolean need_block_ad = false;

    /**
     * Taken once when the class loads and never updated, so the no-ad window counts from that
     * moment.
     */
    private static long game_start_time = System.currentTimeMillis();

    public static boolean is_no_ad_time() {
        // For example, with NO_AD_TIME "60000", calls in the first minute return true and later
        // calls return false. A value that is not a number throws NumberFormatException.
        return System.currentTimeMillis() - game_start_time < Long.parseLong(NO_AD_TIME);
    }
}
