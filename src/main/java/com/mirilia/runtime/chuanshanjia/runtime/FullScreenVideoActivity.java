/*
 * Drives a full-screen video ad through one static Handler: LOAD_AD messages request an ad from
 * the SDK and SHOW_AD messages try to display the cached one. Each scheduling method drops any
 * pending message of its kind first. onCreate stores the context, creates the listener that
 * receives the SDK callbacks, and starts the first load and the show loop. A loaded ad is cached
 * in a static field that show_ad takes and clears, and onAdClose pays any pending reward,
 * schedules the next load and can restart the loop. All state is static and shared by these steps,
 * so onCreate must run before any queued message is handled.
 */
package com.mirilia.runtime.chuanshanjia.runtime;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.mirilia.runtime.chuanshanjia.utils.Params;
import com.mirilia.runtime.chuanshanjia.utils.RewardUtils;
import com.mirilia.utils.MainUtils;
import com.union_test.toutiao.config.TTAdManagerHolder;

/**
 * 全屏广告
 */
public class FullScreenVideoActivity implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener, TTAdNative.FullScreenVideoAdListener {

    /**
     * Must be an Activity, because LOAD_AD handling and show_ad cast it to one.
     */
    public static Context mContext;

    private static TTAdNative mTTAdNative;

    /**
     * One instance serves as both the load listener and the interaction listener. It has no
     * instance fields, so every callback works on the static state.
     */
    private static FullScreenVideoActivity mListenner;

    private static TTInteractionAd mTtInteractionAd; //互动广告
    private static TTFullScreenVideoAd mttFullVideoAd;

    private final static int SHOW_AD = 0;
    private final static int LOAD_AD = 1;

    private final static String TAG = "FullScreenVideo_xyz";

    /**
     * Set true in onAdShow and false in onAdClose. While it is true, show_ad returns without
     * showing.
     */
    public static boolean full_video_showed = false;//全屏广告是否已经展示

    /**
     * The reward index that onAdClose passes to RewardUtils.giveReward. The value -1 is used for
     * every show that carries no reward.
     */
    private static int which_reward = -1;

    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_AD:
                    show_ad();
                    break;
                case LOAD_AD:
                    // The activity's requested orientation goes into the AdSlot, so the requested
                    // ad matches the screen.
                    loadAd(((Activity) mContext).getRequestedOrientation());
                    break;
            }
        }
    };

    public static void onCreate(Context context) {
        mContext = context;
        mListenner = new FullScreenVideoActivity();

        // A value of "0" turns the ad off: no ad native is created and no load or show is
        // scheduled here.
        if (Params.NEED_FULL_SCREEN_VIDEO.equals("0")) {
            return;
        }

        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);

        post_load_ad_delay(1000);
        // The first show comes one full loop period after start. A non-numeric loop time makes
        // parseLong throw.
        post_show_ad_delay(Long.parseLong(Params.FULL_SCREEN_VIDEO_LOOP_TIME), -1);
    }

    public static void onResume() {

    }

    public static void onPause() {

    }

    public static void onDestroy() {

    }

    public static void post_show_ad() {
        post_show_ad_delay(500, -1);
    }

    /**
     * Only one show is ever queued, and the latest call sets both its delay and which_reward. A
     * call with -1 made before a queued show runs drops the earlier reward index.
     */
    public static void post_show_ad_delay(long delay_time, int reward_index) {
        MainUtils.show_log(TAG, "post_show_ad_delay");
        which_reward = reward_index;
        mHandler.removeMessages(SHOW_AD);
        mHandler.sendEmptyMessageDelayed(SHOW_AD, delay_time);
    }

    public static long last_show_time = 0;

    /**
     * A true result also stamps last_show_time, so it counts as a show even when a later check in
     * show_ad returns. Example: with an interval of 30000 and a last show at t=0, a call at
     * t=20000 returns false, and one at t=31000 returns true and stores 31000.
     */
    private static boolean can_show_ad() {
        if ((System.currentTimeMillis() - last_show_time) < Long.parseLong(Params.FULL_SCREEN_VIDEO_SHOW_INTERNAL)) {
            return false;
        } else {
            last_show_time = System.currentTimeMillis();
            return true;
        }
    }

    public static void show_ad() {
        MainUtils.show_log(TAG, "show_ad");

        long reshow_time = Long.parseLong(Params.FULL_SCREEN_VIDEO_LOOP_TIME);
        // The next show is scheduled before any check, so the loop keeps running when this attempt
        // returns early. That loop show carries no reward, so the requested index is kept for this
        // show alone.
        int reward_index = which_reward;
        post_show_ad_delay(reshow_time + MainUtils.get_random_int(1000, 10000), -1);

        //有一定概率改为展示激励视频
        int show_reward_video_in_full_video = Integer.parseInt(Params.SHOW_REWARD_VIDEO_IN_FULL_VIDEO);
        // This attempt is handed to RewardVideoActivity, and the loop show posted above still
        // stands.
        if (MainUtils.get_random_int(0, 101) < show_reward_video_in_full_video) {
            RewardVideoActivity.post_show_ad_delay(50, -1);
            return;
        }

        if (full_video_showed) {
            Log.w(TAG, "ad in showed, try later");
            return;
        }

        if (Params.is_no_ad_time()) {
            MainUtils.show_log(TAG, "in no ad time, dont show ad");
            return;
        }

        // can_show_ad runs before need_block_ad is tested, so it stamps the time even when
        // blocking is off.
        if (!can_show_ad() && Params.need_block_ad) {
            MainUtils.show_log(TAG, "can not show full screen ad, because time not enough");
            return;
        }

        if (Params.need_block_ad && Params.CITY_NEED_FULL_SCREEN_VIDEO.equals("1")) {
            MainUtils.show_log(TAG, "do not need FullScreenVideoAd");
            return;
        }

        // Without blocking, a random draw below 20 switches this turn to a reward video.
        if (!Params.need_block_ad) {
            if (MainUtils.get_random_int(0, 100) < 20) {
                RewardVideoActivity.post_show_ad_delay(50, -1);
                return;
            }
        }

        //没有已加载的广告时，十秒后重新加载
        if (mttFullVideoAd != null) {
            //在获取到广告后展示
            which_reward = reward_index;
            // Restoring which_reward here, after the loop post reset it, lets onAdClose pay the
            // index this show was requested with.
            mttFullVideoAd.showFullScreenVideoAd((Activity) mContext, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            // The reference is cleared so a shown ad is never shown twice. The next ad arrives
            // through the load callback.
            mttFullVideoAd = null;
        } else {
            // Replaces any pending load, so repeated empty attempts never stack loads.
            post_load_ad_delay(10 * 1000);
        }
    }

    public static void post_load_ad_delay(long delay_time) {
        mHandler.removeMessages(LOAD_AD);
        mHandler.sendEmptyMessageDelayed(LOAD_AD, delay_time);

    }

    private static void loadAd(int screen_orientation) {
        MainUtils.show_log(TAG, "loadAd");

        // onError sets this flag. Once it is set, every load returns here and schedules no retry.
        if (Params.has_been_mod) {
            Log.i(TAG, "包被修改了, 不在加载广告");
            return;
        }

        if (Params.FULL_SCREEN_VIDEO_ID.equals("0")) {
            Log.i(TAG, "Params.FULL_SCREEN_VIDEO_ID is zero");
            return;
        }

        if (Params.is_no_ad_time()) {
            MainUtils.show_log(TAG, "Params.is_no_ad_time() : " + Params.is_no_ad_time());
            // The retry waits 2000 ms plus a random extra from get_random_int(5000, 15000).
            post_load_ad_delay(2000 + MainUtils.get_random_int(5 * 1000, 15 * 1000));
            return;
        }

        // Unlike the no-ad-time case, this return schedules no retry.
        if (Params.need_block_ad && Params.CITY_NEED_FULL_SCREEN_VIDEO.equals("1")) {
            MainUtils.show_log(TAG, "do not need FullScreenVideoAd");
            return;
        }

        //创建全屏广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(Params.FULL_SCREEN_VIDEO_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(screen_orientation)
                .build();

        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadFullScreenVideoAd(adSlot, mListenner);
    }

    @Override
    public void onAdShow() {
        MainUtils.show_log(TAG, "FullVideoAd show");
        // Once showing, show_ad skips until onAdClose clears the flag.
        full_video_showed = true;

        // Stamping the other ad types' show times makes their spacing checks count from this show.
        NewInterAd.last_show_time = System.currentTimeMillis();
        NativeInterBanner.last_show_time = System.currentTimeMillis();
    }

    @Override
    public void onAdVideoBarClick() {
        MainUtils.show_log(TAG, "FullVideoAd bar click");
    }

    @Override
    public void onAdClose() {
        MainUtils.show_log(TAG, "FullVideoAd close");
        post_load_ad_delay(1000);//关闭广告后马上就尝试加载下一个
        // which_reward holds the index of the shown request. It is reset once given, so the loop
        // shows that follow give none.
        RewardUtils.giveReward(which_reward);
        which_reward = -1;
        full_video_showed = false;

        // The loop restarts only when configured; a show posted earlier from show_ad has already
        // been replaced by then.
        if (Params.NEED_LOOP_SHOW_FULL_VIDEO.equals("1")) {
            long show_time = Long.parseLong(Params.FULL_SCREEN_VIDEO_LOOP_TIME);
            post_show_ad_delay(show_time, -1);
        }

        NewInterAd.last_show_time = System.currentTimeMillis();
        NativeInterBanner.last_show_time = System.currentTimeMillis();
    }

    @Override
    public void onVideoComplete() {
        MainUtils.show_log(TAG, "FullVideoAd complete");


    }

    @Override
    public void onSkippedVideo() {
        MainUtils.show_log(TAG, "FullVideoAd skipped");
    }

    @Override
    public void onError(int code, String message) {
        // Only this error code sets has_been_mod. The retry below is still posted, but loadAd then
        // returns at its first check.
        if (code == 40021) {
            Params.has_been_mod = true;
        }
        MainUtils.show_log(TAG, "load error : " + code + ", " + message);
        post_load_ad_delay(10 * 1000);
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        MainUtils.show_log(TAG, "FullVideoAd loaded");
        // The ad is stored here. The cached callback only attaches the listener again, so an ad
        // shown in between is not stored a second time.
        mttFullVideoAd = ad;
        // Attaching the listener routes onAdShow and onAdClose for this ad back to this class.
        mttFullVideoAd.setFullScreenVideoAdInteractionListener(mListenner);

    }

    @Override
    public void onFullScreenVideoCached() {
        MainUtils.show_log(TAG, "FullVideoAd video cached");
    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
        MainUtils.show_log(TAG, "FullVideoAd video cached");

        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(mListenner);
    }
}
