/*
 * Loads full-screen video ads through the ad SDK and shows them on request. All state is static,
 * and every load and show runs through one Handler. onCreate builds the native ad client and
 * schedules the first load. Each load takes the next id from a comma-separated list in turn, and
 * the loaded ad is kept until show_ad uses it up. The single instance serves as both load listener
 * and interaction listener, so closing an ad schedules the next load and pays the reward index of
 * the latest show request, while a failed load retries after a randomized delay.
 */
package com.mirilia.runtime.chuanshanjia.runtime;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.mirilia.runtime.chuanshanjia.utils.Params;
import com.mirilia.runtime.chuanshanjia.utils.RewardUtils;
import com.mirilia.utils.AdManager;
import com.mirilia.utils.MainUtils;
import com.mirilia.utils.Parms;
import com.mirilia.utils.ViewUtils;
import com.union_test.toutiao.config.TTAdManagerHolder;

public class NewInterAd implements
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener,TTAdNative.FullScreenVideoAdListener
{

    private static final String TAG = "NewInterAd2_xyz";
    private static TTAdNative mTTAdNative;
    private static TTFullScreenVideoAd mttFullVideoAd;
    private static TTInteractionAd mTtInteractionAd;
    public static Context mContext;
    private static NewInterAd mListenner;
    private static String[] id_list;
    public static boolean full_video_showed = false;
    private static int which_reward = -1;

    private static final int SHOW_AD = 0;
    private static final int LOAD_AD = 1;


    /**
     * A Handler with no explicit Looper binds to the looper of the thread that initializes this
     * class. Loads and shows are queued on it and run one at a time on that thread.
     */
    private static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_AD: {
                    show_ad();
                    break;
                }
                case LOAD_AD: {
                    int screen_orientation = TTAdConstant.VERTICAL;
                    // Orientation is read when the load actually runs, not when it was scheduled.
                    // mContext must be an Activity here, or the cast throws ClassCastException.
                    if (ViewUtils.get_orientation_is_land((Activity) mContext)) {
                        screen_orientation = TTAdConstant.HORIZONTAL;
                    }
                    loadAd(screen_orientation);
                    break;
                }
                default:
                    break;
            }
        }
    };




    /**
     * Must be called before any load runs, because loadAd uses the mTTAdNative and mListenner set
     * here. The first load is deferred 500 ms through the Handler.
     */
    public static void onCreate(Context context) {
        mContext = context;
        mListenner = new NewInterAd();
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
        post_load_ad_delay(500);
    }


    private static int id_index = 0;
    /**
     * Splits Params.INTERSTITIAL_ID once and caches the result, then hands out ids in rotation.
     * For example, "a,b" yields a, b, a, b on successive loads. Later changes to the parameter are
     * not seen once the list is cached.
     */
    private static String get_id() {
        if (id_list == null) {
            id_list = Params.INTERSTITIAL_ID.split(",");
            MainUtils.show_log(TAG, "get_id ===> id_list is null");
        }
        String cur_id = id_list[id_index % id_list.length];
        id_index ++;
        MainUtils.show_log(TAG, "get_id ===> " + cur_id);
        return cur_id;
    }




    public static void onResume() {

    }
    public static void onPause() {

    }
    public static void onDestroy() {

    }


    public static long last_show_time = 0;
    public static void post_show_ad() {
        post_show_ad_delay(50, -1);
    }

    /**
     * which_reward is overwritten on every call, so the reward given at close is for the last
     * request.
     */
    public static void post_show_ad_delay(long delay_time, int reward_index) {
        which_reward = reward_index;
        // Removing any pending SHOW_AD first collapses repeated requests into one, so only the
        // latest delay and reward index apply.
        mHandler.removeMessages(SHOW_AD);
        mHandler.sendEmptyMessageDelayed(SHOW_AD, delay_time);
    }


    /**
     * Returns true only when at least interval_time ms have passed since last_show_time, and only
     * then stamps the current time. For example, a last show at 1000, now 4000, and interval 5000
     * gives 3000 < 5000, so it returns false and keeps the old stamp.
     */
    private static boolean can_show_ad(long interval_time) {
        long time_pass = System.currentTimeMillis() - last_show_time;
        MainUtils.show_log(TAG, "time pass : " + time_pass);
        MainUtils.show_log(TAG,"interval_time : " + interval_time);
        if (time_pass < interval_time) {
            MainUtils.show_log(TAG, "can_show_ad : false");
            return false;
        }
        last_show_time = System.currentTimeMillis();
        return true;
    }


    /**
     * Returns silently when AdManager.is_in_shenhe() holds or the id is "0". If no ad is cached,
     * this request is dropped: no reward is paid and only a load 10 s later is scheduled.
     */
    public static void show_ad() {
        if (AdManager.is_in_shenhe()) {
            return;
        }
        if (Params.INTERSTITIAL_ID.equals("0")) {
            MainUtils.show_log(TAG, "Params.INTERSTITIAL_ID is 0");
            return;
        }


        if (mttFullVideoAd != null) {
            mttFullVideoAd.showFullScreenVideoAd((Activity)mContext, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            // Cleared right after showing so the same ad object is never shown twice. The next ad
            // comes from the load scheduled in onAdClose.
            mttFullVideoAd = null;
        }else {
            post_load_ad_delay(10000);
        }


    }


    public static void post_load_ad_delay(long time) {
        mHandler.removeMessages(LOAD_AD);
        mHandler.sendEmptyMessageDelayed(LOAD_AD, time);
    }


    private static void loadAd(int orientation) {
        // In this state the load re-polls every 2 s. By contrast, an id of "0" below ends the load
        // chain with nothing rescheduled.
        if (AdManager.is_in_shenhe()) {
            post_load_ad_delay(2000);
            return;
        }
        if (Params.INTERSTITIAL_ID.equals("0")) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(get_id())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation)
                .build();




        // The result arrives on this instance's onFullScreenVideoAdLoad or onError.
        mTTAdNative.loadFullScreenVideoAd(adSlot, mListenner);



    }




    //FullScreenVideoAdInteractionListener
    //广告交互监听
    @Override
    public void onAdShow() {
        AdManager.onInterAdShow(Parms.AD_Normal_INTER_show, "");

        MainUtils.show_log(TAG, "NewInterAd show");
        full_video_showed = true;
    }

    public void onAdVideoBarClick() {
        MainUtils.show_log(TAG, "NewInterAd bar click");
    }

    public void onAdClose() {
        MainUtils.show_log(TAG, "NewInterAd close");
        // The reward is paid on close whether or not the video played to the end. The stamp
        // written below is FullScreenVideoActivity's own field, shared with that class.
        post_load_ad_delay(1000);
        RewardUtils.giveReward(which_reward);
        FullScreenVideoActivity.last_show_time = System.currentTimeMillis();
    }


    public void onVideoComplete() {
        MainUtils.show_log(TAG, "NewInterAd complete");
    }

    @Override
    public void onSkippedVideo() {
        MainUtils.show_log(TAG, "NewInterAd skipped");

    }


    //FullScreenVideoAdListener

    @Override
    public void onError(int code, String message) {
        // Setting Params.has_been_mod here also stops RewardVideoActivity.loadAd from loading
        // reward videos.
        if (code == 40021) {
            Params.has_been_mod = true;
        }
        MainUtils.show_log(TAG, message);
        // The base 10 s plus MainUtils.get_random_int(1000, 10000) spreads out repeated retries.
        post_load_ad_delay(10000 + MainUtils.get_random_int(1000, 10000));
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
        MainUtils.show_log(TAG, "NewInterAd loaded");
        // Replaces any cached ad that has not been shown yet. Attaching the listener is what
        // routes onAdClose back here.
        mttFullVideoAd = ttFullScreenVideoAd;

        mttFullVideoAd.setFullScreenVideoAdInteractionListener(mListenner);

    }

    @Override
    public void onFullScreenVideoCached() {
        MainUtils.show_log(TAG, "NewInterAd video cached");

    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
        MainUtils.show_log(TAG, "NewInterAd video cached");

    }

}
