/*
 * Routes interstitial express-ad work through a static Handler, but hands both paths to
 * NewInterAd: SHOW_AD calls NewInterAd.show_ad and LOAD_AD asks NewInterAd to load after 500 ms.
 * onCreate stores the context, creates the shared listener and the ad native, and posts the first
 * load after one second. One listener instance takes the SDK's express load, render, show, dislike
 * and download callbacks. A loaded ad is bound and rendered, and show, render-failure and error
 * callbacks schedule loads again through the same handler. The cached express ad is destroyed only
 * in onDestroy.
 */
package com.mirilia.runtime.chuanshanjia.runtime;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.mirilia.utils.MainUtils;
import com.union_test.toutiao.config.TTAdManagerHolder;

import java.util.List;

/**
 * 插屏广告的改版
 */
public class InteractionExpress implements TTNativeExpressAd.ExpressAdInteractionListener, TTAppDownloadListener,TTAdDislike.DislikeInteractionCallback,TTAdNative.NativeExpressAdListener
{

    public static Context mContext;

    private static TTAdNative mTTAdNative;

    /**
     * Also carries the instance fields startTime and mHasShowDownloadActive, which the callbacks
     * read and write.
     */
    private static InteractionExpress mListenner;

    private static TTInteractionAd mTtInteractionAd; //互动广告

    private final static int SHOW_AD = 0;
    private final static int LOAD_AD = 1;

    private final static String TAG = "InteractionExpress_xyz";

    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_AD:
                    show_ad();
                    break;
                case LOAD_AD:
                    loadExpressAd();
                    break;
            }
        }
    };

    public static void onCreate(Context context) {
        mContext = context;

        mListenner = new InteractionExpress();

        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);

        post_load_ad_delay(1000);
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void onDestroy() {
        if(mTTAd != null){
            mTTAd.destroy();
        }
    }

    /**
     * Dropping the pending SHOW_AD first keeps at most one show queued, at the latest requested
     * delay.
     */
    public static void post_show_ad_delay(long delay_time) {
        mHandler.removeMessages(SHOW_AD);
        mHandler.sendEmptyMessageDelayed(SHOW_AD, delay_time);
    }

    private static long last_show_time = 0;

    /**
     * A true result stamps last_show_time. Example: with an interval of 5000 and a last show at
     * t=0, a call at t=3000 returns false and one at t=6000 returns true and stores 6000.
     */
    private static boolean can_show_ad(long interval_time) {
        long time_pass = System.currentTimeMillis() - last_show_time;
		MainUtils.show_log(TAG, "time pass : " + time_pass);
        MainUtils.show_log(TAG, "interval_time : " + interval_time);


        if (time_pass < interval_time) {
            MainUtils.show_log(TAG, "can_show_ad : false");
            return false;
        } else {
            last_show_time = System.currentTimeMillis();
            return true;
        }
    }

    public static void show_ad() {
        // Showing is delegated wholly to NewInterAd.
        NewInterAd.show_ad();

        MainUtils.show_log(TAG, "show_ad");

    }

    public static void post_load_ad_delay(long delay_time) {
        mHandler.removeMessages(LOAD_AD);
        mHandler.sendEmptyMessageDelayed(LOAD_AD, delay_time);

    }

    private static void loadExpressAd() {
        // A LOAD_AD message here never loads an express ad itself; it posts a NewInterAd load.
        NewInterAd.post_load_ad_delay(500);


    }


    /**
     * 设置广告的交互类型回调
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(mListenner);
        // A download listener is attached only for download-type ads, so other ads get just the
        // interaction listener.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(mListenner); //设置下载文件的监听
    }

    @Override
    public void onAdClicked(View view, int type) {
        MainUtils.show_log(TAG, "广告被点击");
    }

    @Override
    public void onAdShow(View view, int type) {
        MainUtils.show_log(TAG, "广告展示");

        // After a show, the next load is queued five seconds later, replacing any pending one.
        post_load_ad_delay(5 * 1000);
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        // A render failure asks NativeInterBanner to load after 500 ms and retries here after ten
        // seconds.
        NativeInterBanner.post_load_ad_delay(500);
        MainUtils.show_log("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
        MainUtils.show_log(TAG, msg + " code:" + code);
        post_load_ad_delay(10 * 1000);
    }

    /**
     * Holds the first ad of the most recent load, and onDestroy destroys it.
     */
    private static TTNativeExpressAd mTTAd;
    /**
     * Set just before render(), so the render callbacks log the elapsed milliseconds.
     */
    private long startTime = 0;

    /**
     * Lets the download-progress message be logged only on the first onDownloadActive call.
     */
    private boolean mHasShowDownloadActive = false;

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        MainUtils.show_log("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
        MainUtils.show_log(TAG, "渲染成功");
    }

    public void onShow() {
    }

    /**
     * 绑定dialog监听
     */
    @Override
    public void onSelected(int position, String value, boolean enforce) {
        MainUtils.show_log(TAG, "点击 " + value);
    }

    @Override
    public void onCancel() {
        MainUtils.show_log(TAG, "点击取消 ");
    }


    public void onIdle() {
        MainUtils.show_log(TAG, "点击开始下载");
    }

    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

        if (!mHasShowDownloadActive) {
            mHasShowDownloadActive = true;
            MainUtils.show_log(TAG, "下载中，点击暂停");
        }
    }

    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        MainUtils.show_log(TAG, "下载暂停，点击继续");
    }


    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        MainUtils.show_log(TAG, "下载失败，点击重新下载");
    }


    public void onInstalled(String fileName, String appName) {
        MainUtils.show_log(TAG, "安装完成，点击图片打开");
    }

    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        MainUtils.show_log(TAG, "点击安装");
    }

    /**
     * A load error retries through LOAD_AD after ten seconds.
     */
    public void onError(int code, String message) {
        MainUtils.show_log(TAG, "load error : " + code + ", " + message);
        post_load_ad_delay(10 * 1000);
    }

    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        MainUtils.show_log(TAG, "onNativeExpressAdLoad ");
        // An empty or null result renders nothing and schedules no retry.
        if (ads == null || ads.size() == 0) {
            return;
        }

        // Only the first ad is used. It is bound before render() so the render and show callbacks
        // reach this listener.
        mTTAd = ads.get(0);
        bindAdListener(mTTAd);
        startTime = System.currentTimeMillis();
        mTTAd.render();
    }


}
