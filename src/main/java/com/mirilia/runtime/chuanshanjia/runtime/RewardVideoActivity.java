/*
 * Loads reward video ads and shows them either on request with a reward index or on a repeating
 * timer with index -1. It uses static state and one Handler, as NewInterAd does. onCreate
 * schedules the first load and the first timed show unless NEED_REWARD_VIDEO is "0". show_ad uses
 * up the cached ad. onAdClose or onVideoError then report the result for which_reward, schedule
 * the next load, and restart the timer with -1. A dialog path lets the user accept, which
 * schedules a show for that index, or decline, which reports a failure. The instance also receives
 * download events, only to log them.
 */
package com.mirilia.runtime.chuanshanjia.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.mirilia.runtime.chuanshanjia.utils.Params;
import com.mirilia.runtime.chuanshanjia.utils.RewardUtils;
import com.mirilia.utils.MainUtils;
import com.mirilia.utils.ViewUtils;
import com.union_test.toutiao.config.TTAdManagerHolder;

public class RewardVideoActivity implements TTRewardVideoAd.RewardAdInteractionListener,TTAppDownloadListener{

    private static final String TAG = "RewardVideoActivity_xyz";

    private static TTAdNative mTTAdNative;
    private static TTInteractionAd mTtInteractionAd;
    private static TTRewardVideoAd mttRewardVideoAd;
    public static Context mContext;
    private static RewardVideoActivity mListenner;
    private static final int SHOW_AD = 0;
    private static final int LOAD_AD = 1;
    private static final int SHOW_VIDEO_DIALOG = 2;
    public static boolean reward_video_showed = false;
    private static int which_reward = -1;
    // Set by onRewardVerify during the current show; onAdShow clears it.
    private static boolean reward_verified = false;

    private static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_AD: {
                    show_ad();
                    break;
                }
                case LOAD_AD: {
                    // Uses the Activity's requested orientation as it stands when the load runs.
                    loadAd(((Activity) mContext).getRequestedOrientation());
                    break;
                }
                // msg.obj carries the dialog text. The first button reports failure and the second
                // schedules a show 500 ms later. Both read which_reward at click time, so a
                // request made while the dialog is open changes which index they use.
                case SHOW_VIDEO_DIALOG: {
                    String dialog_content = (String)msg.obj;
                    ViewUtils.show_dialog(
                            "提示",
                            dialog_content,
                            new String[]{
                                    "不了",
                                    "好"
                            }, new DialogInterface.OnClickListener[]{
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            RewardUtils.rewardFailed(which_reward);
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            post_show_ad_delay(500, which_reward);
                                        }
                                    }
                            }
                    );
                    break;
                }
                default:
                    break;
            }
        }
    };

    public static void onCreate(Context context) {
        mContext = context;
        // When this is "0", mListenner stays null and neither a load nor a timed show is ever
        // scheduled.
        if (Params.NEED_REWARD_VIDEO.equals("0")) {
            return;
        }
        mListenner = new RewardVideoActivity();
        post_load_ad_delay(500);


        // The delay is in ms. Long.parseLong throws NumberFormatException if
        // REWARD_VIDEO_LOOP_TIME is not a plain decimal number.
        post_show_ad_delay(Long.parseLong(Params.REWARD_VIDEO_LOOP_TIME), -1);

    }

    public static void onResume() {

    }
    public static void onPause() {

    }
    public static void onDestroy() {

    }



    public static void post_show_dialog_video(String content, int which) {
        // which_reward is set at once, 500 ms before the dialog appears, so a show or close in
        // between reads the new index.
        which_reward = which;
        show_dialog_video(content);
    }

    private static void show_dialog_video(String content) {
        Message msg = mHandler.obtainMessage();
        msg.what = SHOW_VIDEO_DIALOG;
        msg.obj = content;
        // Only the latest pending dialog survives, carrying the latest content.
        mHandler.removeMessages(SHOW_VIDEO_DIALOG);
        mHandler.sendMessageDelayed(msg, 500);
    }

    public static void post_show_ad() {
        post_show_ad_delay(500, -1);
    }

    public static void post_show_ad_delay(long delay_time, int reward_index) {
        which_reward = reward_index;
        mHandler.removeMessages(SHOW_AD);
        mHandler.sendEmptyMessageDelayed(SHOW_AD, delay_time);
    }

    public static void show_ad() {
        // Only timed shows (index below 0) are blocked. Returning here schedules nothing, so the
        // timer stops until another show request comes in.
        if (Params.need_block_ad && Params.CITY_NEED_REWARD_VIDEO.equals("1") && which_reward < 0) {
            Log.e(TAG, "do not need reward video");
            return;
        }
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd.showRewardVideoAd(
                    (Activity)mContext,
                    TTAdConstant.RitScenes.CUSTOMIZE_SCENES,
                    "scenes_test");
            // Cleared so an ad is shown only once. The next one comes from the load scheduled at
            // close or on error.
            mttRewardVideoAd = null;
        }else {
            post_load_ad_delay(10000);
            // Order matters: rewardFailed must read which_reward before post_show_ad_delay resets
            // it to -1. With no cached ad, the caller gets a failure at once, and both the load
            // and the timer are rescheduled.
            RewardUtils.rewardFailed(which_reward);
            post_show_ad_delay(Long.parseLong(Params.REWARD_VIDEO_LOOP_TIME), -1);
        }
    }


    public static void post_load_ad_delay(long time) {
        mHandler.removeMessages(LOAD_AD);
        mHandler.sendEmptyMessageDelayed(LOAD_AD, time);
    }


    private static void loadAd(int orientation) {
        // Set by either class on error code 40021. Once set, loading ends for good because nothing
        // is rescheduled.
        if (Params.has_been_mod) {
            Log.i(TAG, "包被修改了, 不在加载广告");
            return;
        }
        if (Params.is_no_ad_time()) {
            MainUtils.show_log(TAG, "Params.is_no_ad_time() : " + Params.is_no_ad_time());
            // Waits 2000 ms plus MainUtils.get_random_int(5000, 15000), then checks again.
            post_load_ad_delay(2000 + MainUtils.get_random_int(5000, 15000));
            return;
        }
        // A fresh native client is created for each load, unlike NewInterAd, which creates one in
        // onCreate.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
        AdSlot adSlot = new AdSlot.Builder()
                .setAdLoadType(TTAdLoadType.LOAD)
                .setCodeId(Params.REWARD_VIDEO_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setUserID("user123")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(orientation)//期望视频的播放方向
                .build();
        //请求广告，调用激励视频广告异步请求接口
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (code == 40021) {
                    Params.has_been_mod = true;
                }
                Log.e(TAG, "onError");
                if (message != null) {
                    Log.e(TAG, "load error : " + code + ", " + message);
                }
                // Retries after 10 s plus a random extra. The timer keeps running meanwhile, so a
                // timed show during this gap takes the no-ad path in show_ad.
                post_load_ad_delay(10000 + MainUtils.get_random_int(1000, 5000));
            }
            //视频广告的材料加载完毕
            @Override
            public void onRewardVideoCached() {
                Log.e(TAG, "rewardVideoAd video cached");

            }
            //视频广告的材料加载完毕
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                Log.e(TAG, "rewardVideoAd video cached");
                // onRewardVideoAdLoad has stored this ad already, and show_ad may have used it up
                // since, so it is not stored again; only its listeners are attached.
                ttRewardVideoAd.setRewardAdInteractionListener(mListenner);
                ttRewardVideoAd.setDownloadListener(mListenner);

//再次播放广告
                ttRewardVideoAd.setRewardPlayAgainInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.e(TAG, "onAdShow 2");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.e(TAG, "onAdVideoBarClick 2");
                    }

                    @Override
                    public void onAdClose() {
                        Log.e(TAG, "onAdClose 2");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.e(TAG, "onVideoComplete 2");
                    }

                    @Override
                    public void onVideoError() {
                        Log.e(TAG, "onVideoError 2");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        Log.e(TAG, "onRewardVerify 2");
                    }


                    public void onRewardArrived(boolean b, int i, Bundle bundle) {

                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e(TAG, "onSkippedVideo 2");
                    }
                });
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e(TAG, "rewardVideoAd loaded");
                // Replaces any unshown cached ad. The listeners attached here send close, error
                // and verify events to the static handlers on this class.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(mListenner);
                mttRewardVideoAd.setDownloadListener(mListenner);
            }
        });

    }


    //RewardAdInteractionListener

    @Override
    public void onAdShow() {
        Log.e(TAG, "rewardVideoAd show");
        reward_video_showed = true;
        // Reset at each show so a verification from an earlier video cannot pay for this one.
        reward_verified = false;
    }

    @Override
    public void onAdVideoBarClick() {
        Log.e(TAG, "rewardVideoAd bar click");
    }

    @Override
    public void onAdClose() {
        // Order matters: the reward must be reported before post_show_ad_delay resets which_reward
        // to -1. A video closed or skipped before its reward was verified reports a failure. The
        // next load starts after 1 s and the loop show after REWARD_VIDEO_LOOP_TIME.
        Log.e(TAG, "rewardVideoAd close");
        if (reward_verified) {
            RewardUtils.giveReward(which_reward);
        } else {
            RewardUtils.rewardFailed(which_reward);
        }
        reward_video_showed = false;
        post_load_ad_delay(1000);
        post_show_ad_delay(Long.parseLong(Params.REWARD_VIDEO_LOOP_TIME), -1);
    }


    @Override
    public void onVideoComplete() {
        Log.e(TAG, "rewardVideoAd complete");
    }

    @Override
    public void onVideoError() {
        Log.e(TAG, "rewardVideoAd error");
        // Takes the same path as a missing ad: load after 10 s, report failure for the current
        // index, then restart the timer, which resets which_reward to -1.
        post_load_ad_delay(10000);
        RewardUtils.rewardFailed(which_reward);
        post_show_ad_delay(Long.parseLong(Params.REWARD_VIDEO_LOOP_TIME), -1);
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        Log.e(TAG, "onRewardVerify : " +  rewardVerify);
        // The latest call wins. A false value leaves the close path reporting failure.
        reward_verified = rewardVerify;

    }


    public void onRewardArrived(boolean b, int i, Bundle bundle) {

    }
    @Override
    public void onSkippedVideo() {
        Log.e(TAG, "rewardVideoAd has onSkippedVideo");
    }

    //TTAppDownloadListener
    private static boolean mHasShowDownloadActive = false;
    @Override
    public void onIdle() {
        mHasShowDownloadActive = false;
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // The flag is static and only onIdle clears it, so the "downloading" message logs once
        // until the SDK reports idle again.
        if (!mHasShowDownloadActive) {
            mHasShowDownloadActive = true;
            Log.e(TAG, "下载中，点击下载区域暂停");
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        Log.e(TAG, "下载暂停，点击下载区域继续");
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        Log.e(TAG, "下载失败，点击下载区域重新下载");
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        Log.e(TAG, "下载完成，点击下载区域重新下载");
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        Log.e(TAG, "安装完成，点击下载区域打开");
    }
}
