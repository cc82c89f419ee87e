/*
 * Shows one native express ad from the bytedance open ad SDK, centred in its own window over the
 * splash activity, then moves on to the main activity. onCreate sets the static context, the
 * shared listener and the TTAdNative, and schedules a load after 500 ms. loadExpressAd checks the
 * Params gates, creates and attaches the container and requests one ad, and onNativeExpressAdLoad
 * binds callbacks and renders it. On render success the ad and a close button go into the
 * container and a hide is scheduled for 5000 ms. That timer, the close button or a dislike choice
 * runs hide_ad, which clears the container and calls SplashActivity.mActivity.goToMainActivity,
 * while load or render failures jump there at once.
 */
package com.mirilia.runtime.chuanshanjia.runtime;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.mirilia.runtime.SplashActivity;
import com.mirilia.runtime.chuanshanjia.utils.Params;
import com.mirilia.utils.MainUtils;
import com.mirilia.utils.ViewUtils;
import com.union_test.toutiao.config.TTAdManagerHolder;
import com.union_test.toutiao.dialog.DislikeDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * One instance serves as the SDK's load, interaction, download and dislike listener; its methods
 * act only on the static fields.
 */
public class NativeInterSplash implements TTAdNative.NativeExpressAdListener, TTNativeExpressAd.ExpressAdInteractionListener, TTAppDownloadListener, TTAdDislike.DislikeInteractionCallback{
    /**
     * Cast to Activity for the window manager and default dislike callback, so onCreate must be
     * given an Activity.
     */
    public static Context mContext;
    private static NativeInterSplash mListenner;
    private static final String TAG = "NativeInterSplash_xyz";

    // 持有唯一的可控对象mTTAdNative
    private static TTAdNative mTTAdNative;
    /**
     * Holds the latest ad; a new load overwrites it without destroying the old one, and onDestroy
     * destroys only the one held.
     */
    private static TTNativeExpressAd mTTAd;
    // 控制该view的显示/隐藏
    private static FrameLayout mExpressContainer;
    private static WindowManager.LayoutParams params;

    private static final int SHOW_AD = 0;
    private static final int LOAD_AD = 1;
    private static final int HIDE_AD = 2;
    /**
     * Each post_* method removes pending messages of its own code before sending, so a newer post
     * replaces an older delay. SHOW_AD runs show_ad and then loads.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_AD:
                    show_ad();
                    loadExpressAd();
                    break;
                case LOAD_AD:
                    loadExpressAd();
                    break;
                case HIDE_AD:
                    hide_ad();
                    break;
                default:
                    break;
            }
        }
    };


    public static void onCreate(Context context) {
        mContext = context;
        // The first load makes a container for this activity.
        mExpressContainer = null;
        mListenner = new NativeInterSplash();
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
        // Only onCreate schedules LOAD_AD in this class, so there is no automatic retry or
        // refresh.
        post_load_ad_delay(500);
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    /**
     * Drops pending messages and takes the container's window off the splash. Only the most
     * recently loaded ad is destroyed.
     */
    public static void onDestroy() {
        // Clearing the queue first stops a pending hide from calling goToMainActivity after the
        // splash is torn down.
        mHandler.removeCallbacksAndMessages(null);
        if (mExpressContainer != null) {
            ((Activity)mContext).getWindow().getWindowManager().removeViewImmediate(mExpressContainer);
        }
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    public static void post_show_ad_delay(long delay_time) {
        mHandler.removeMessages(SHOW_AD);
        mHandler.sendEmptyMessageDelayed(SHOW_AD, delay_time);
    }

    /**
     * Does nothing but log when NEED_NATIVE_INTER_SPLASH is "0"; loadExpressAd checks the flag
     * again.
     */
    public static void show_ad() {
        if (Params.NEED_NATIVE_INTER_SPLASH.equals("0")) {
            MainUtils.show_log(TAG, "loadInteractionAd, do not need NATIVE_EXPRESS");
            return;
        }
    }

    public static void post_hide_ad(long delay_time) {
        mHandler.removeMessages(HIDE_AD);
        mHandler.sendEmptyMessageDelayed(HIDE_AD, delay_time);
    }

    /**
     * Every hide ends the splash: the ad view is removed and control passes to
     * SplashActivity.mActivity, which must be non-null.
     */
    public static void hide_ad() {
        if (mExpressContainer != null) {
            mExpressContainer.removeAllViews();
        }
        SplashActivity.mActivity.goToMainActivity();
    }

    public static void post_load_ad_delay(long delay_time) {
        mHandler.removeMessages(LOAD_AD);
        mHandler.sendEmptyMessageDelayed(LOAD_AD, delay_time);
    }

    /**
     * mExpressContainer must already be non-null. The window is centred over the activity and
     * added through its window's WindowManager.
     */
    private static void add_ad_container() {
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager windowManager = ((Activity)mContext).getWindow().getWindowManager();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSPARENT;
        // NOT_FOCUSABLE leaves key input with the splash, and NOT_TOUCH_MODAL sends touches
        // outside the ad to the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        windowManager.addView(mExpressContainer, params);
    }

    private static long last_show_time = 0;
    /**
     * Returns true and records the time only when at least interval_time ms have passed since the
     * last true result. For example, last 1000, now 3000 and interval 5000 gives false.
     */
    private static boolean can_show_ad(long interval_time) {
        long now_time = System.currentTimeMillis();

        if (now_time - last_show_time < interval_time) {
            return false;
        }

        last_show_time = System.currentTimeMillis();
        return true;
    }

    /**
     * None of the early returns below set mHasLoaded or call goToMainActivity.
     */
    private static void loadExpressAd() {
        if (Params.has_been_mod ) {
            MainUtils.show_log(TAG, "包被修改了, 不在加载广告");
            return;
        }
        if (Params.is_no_ad_time()) {
            MainUtils.show_log(TAG, "in no ad time, dont show ad");
            return;
        }
        if (Params.need_block_ad && Params.CITY_NEED_SPLASH.equals("1")) {
            MainUtils.show_log(TAG, "do not need loadExpressAd");
            // Overwrites SPLASH_ID with a fixed code and returns without sending a request.
            Params.SPLASH_ID = "565465";
            return;
        }
        if (Params.NEED_NATIVE_INTER_SPLASH.equals("0")) {
            MainUtils.show_log(TAG, "loadInteractionAd, do not need NATIVE_EXPRESS");
            return;
        }
        // The container is created and attached once for each onCreate, then reused.
        if (mExpressContainer == null) {
            mExpressContainer = new FrameLayout(mContext);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            mExpressContainer.setBackgroundColor(Color.WHITE);
            mExpressContainer.setLayoutParams(layoutParams);
            add_ad_container();
        }
        // The container stays empty until a rendered ad arrives.
        mExpressContainer.removeAllViews();

        float expressViewWidth = 350;
        // Requests a template 350 dp wide with a height of 0, and an image size of 640×320.
        float expressViewHeight = 0;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(Params.SPLASH_ID) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();

        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadNativeExpressAd(adSlot, mListenner);
    }

    //为模板广告绑定交互回调
    private static void bindAdListener(TTNativeExpressAd ad) {
        //设置广告交互回调
        ad.setExpressInteractionListener(mListenner);
        //使用自定义的不喜欢弹窗
        bindDislike(ad, true);
        // Only download-type ads get the download listener.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(mListenner); //适用于下载类型的广告

    }

    /**
     * bindAdListener always passes true. Without DislikeInfo or filter words, it returns early and
     * the ad gets no custom dialog.
     */
    private static void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            if (dislikeInfo == null) {
                return;
            }
            List<FilterWord> words = dislikeInfo.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }
            DislikeDialog dislikeDialog = new DislikeDialog(mContext, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    MainUtils.show_log(TAG, "点击 " + filterWord.getName());
                    // Choosing a dislike word ends the splash 500 ms later through hide_ad.
                    post_hide_ad(500);
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            mExpressContainer.removeAllViews();
        } else {
            //使用默认样式
            ad.setDislikeCallback((Activity) mContext, mListenner);
            mExpressContainer.removeAllViews();
        }
    }

    //添加关闭按钮
    public static void add_close_btn() {
        // If the asset cannot be opened, the IOException is printed and the ad has no close
        // button, so only the 5000 ms timer or a dislike choice ends it.
        try {
            InputStream inp_file = mContext.getAssets().open("native_ad_close_btn.png");
            ImageView close_btn = ViewUtils.getImageView(mContext, inp_file, 25, 25, Gravity.TOP | Gravity.RIGHT, new int[]{5, 5, 0, 0}, null);
            close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainUtils.show_log(TAG, "close native inter ad");
                    post_hide_ad(500);
                }
            });
            // Added after the ad view, so FrameLayout draws the button on top.
            mExpressContainer.addView(close_btn);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int code, String message) {
        // has_been_mod makes every later loadExpressAd return before requesting.
        if (code == 40021 ) {
            Params.has_been_mod = true;
        }
        MainUtils.show_log(TAG, "load error : " + code + ", " + message);
        mExpressContainer.removeAllViews();
        // Marks loading as finished before leaving, the same as onRenderFail.
        SplashActivity.mActivity.mHasLoaded = true;
        SplashActivity.mActivity.goToMainActivity();
    }

    private static long startTime = 0;
    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // An empty or null result returns without going to the main activity.
        if (ads == null || ads.size() == 0) {
            return;
        }

        mTTAd = ads.get(0);
        bindAdListener(mTTAd);
        // Start time for the render-duration logs.
        startTime = System.currentTimeMillis();
        mTTAd.render();

    }

    @Override
    public void onAdClicked(View view, int type) {
        MainUtils.show_log(TAG, "广告被点击");
    }

    @Override
    public void onAdShow(View view, int type) {
        MainUtils.show_log(TAG, "广告展示");
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        MainUtils.show_log("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
        MainUtils.show_log(TAG, msg + " code:" + code);
        // A render failure leaves the splash at once instead of retrying.
        SplashActivity.mActivity.mHasLoaded = true;
        SplashActivity.mActivity.goToMainActivity();
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        MainUtils.show_log("ExpressView","render suc:"+(System.currentTimeMillis() - startTime));

        MainUtils.show_log(TAG, "渲染成功");
        // mHasLoaded is set before the view is shown, and the splash then closes 5000 ms later
        // unless a close or dislike action reschedules it sooner.
        SplashActivity.mActivity.mHasLoaded = true;
        mExpressContainer.removeAllViews();
        mExpressContainer.addView(view);
        add_close_btn();
        post_hide_ad(5000);
    }

    // 在用户点击“下载”按钮后回调
    @Override
    public void onIdle() {
        // Starting a download also marks the splash as loaded.
        SplashActivity.mActivity.mHasLoaded = true;
        MainUtils.show_log(TAG, "点击开始下载");

    }

    /**
     * Static and never reset, so the log in onDownloadActive appears once per process.
     */
    private static boolean mHasShowDownloadActive = false;
    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        if (!mHasShowDownloadActive) {
            mHasShowDownloadActive = true;
            MainUtils.show_log(TAG, "下载中，点击暂停");
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        MainUtils.show_log(TAG, "下载暂停，点击继续");
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        MainUtils.show_log(TAG, "下载失败，点击重新下载");
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        MainUtils.show_log(TAG, "安装完成，点击图片打开");
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        MainUtils.show_log(TAG, "点击安装");
    }

    @Override
    public void onShow() {
        MainUtils.show_log(TAG, "onShow");
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        MainUtils.show_log(TAG, "点击 " + value);
        // Removes the ad view but does not leave the splash; only hide_ad, onError and
        // onRenderFail call goToMainActivity here.
        mExpressContainer.removeAllViews();
        //用户选择dislike原因后，remove广告展示
    }

    @Override
    public void onCancel() {
        MainUtils.show_log(TAG, "点击取消 ");
    }
}
