/*
 * Shows a native express banner ad from the bytedance open ad SDK inside a FrameLayout that sits
 * in its own window over the activity, and refreshes it on a timer. All state is static, so
 * onCreate must run first: it sets the context, the shared listener and the TTAdNative, then
 * schedules the first load after 5000 ms. loadExpressAd checks the Params gates, attaches the
 * container on first use and requests one ad. onNativeExpressAdLoad binds callbacks and renders
 * the ad, and onRenderSuccess shows it with a close button and schedules the next load. Closing
 * the ad or picking a dislike word posts HIDE_AD, which clears the container and schedules a load
 * after BANNER_SHOW_INTERNAL ms, while errors retry after 10000 ms.
 */
package com.mirilia.runtime.chuanshanjia.runtime;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
public class NativeInterBanner implements TTAdNative.NativeExpressAdListener, TTNativeExpressAd.ExpressAdInteractionListener, TTAppDownloadListener, TTAdDislike.DislikeInteractionCallback{
    /**
     * Cast to Activity in onDestroy, add_ad_container and the default dislike path, so onCreate
     * must be given an Activity.
     */
    public static Context mContext;
    private static NativeInterBanner mListenner;
    private static final String TAG = "NativeInterBanner_xyz";

    // 持有唯一的可控对象mTTAdNative
    private static TTAdNative mTTAdNative;
    /**
     * Newest loaded ad; the next successful load destroys it before replacing it, and onDestroy
     * destroys it.
     */
    private static TTNativeExpressAd mTTAd;
    // 控制该view的显示/隐藏
    private static FrameLayout mExpressContainer;
    /**
     * Rebuilt on every add_ad_container call.
     */
    private static WindowManager.LayoutParams params;

    private static final int SHOW_AD = 0;
    private static final int LOAD_AD = 1;
    private static final int HIDE_AD = 2;
    /**
     * Each post_* method removes pending messages of its own code before sending, so at most one
     * message per code waits and a newer post replaces an older delay. SHOW_AD runs show_ad and
     * then loads.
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
        mListenner = new NativeInterBanner();
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
        // The first request goes out 5000 ms after onCreate.
        post_load_ad_delay(5000);
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    /**
     * Stops pending loads and takes the container's window off the activity. Only the most recently
     * loaded ad is destroyed, since mTTAd holds just one.
     */
    public static void onDestroy() {
        // Clearing the queue first stops a pending load or hide from running against the container
        // after its window is removed.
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
     * Does nothing but log when NEED_NATIVE_INTER_BANNER is "0"; the load that SHOW_AD runs
     * afterwards checks the same flag again.
     */
    public static void show_ad() {
        if (Params.NEED_NATIVE_INTER_BANNER.equals("0")) {
            MainUtils.show_log(TAG, "loadInteractionAd, do not need NATIVE_EXPRESS");
            return;
        }
    }

    public static void post_hide_ad(long delay_time) {
        mHandler.removeMessages(HIDE_AD);
        mHandler.sendEmptyMessageDelayed(HIDE_AD, delay_time);
    }

    /**
     * Empties the container but leaves it attached to the window, so the next load reuses it.
     */
    public static void hide_ad() {
        if (mExpressContainer != null) {
            mExpressContainer.removeAllViews();
        }
        // Long.parseLong throws NumberFormatException if BANNER_SHOW_INTERNAL is not a plain
        // integer string.
        post_load_ad_delay(Long.parseLong(Params.BANNER_SHOW_INTERNAL));
    }

    public static void post_load_ad_delay(long delay_time) {
        mHandler.removeMessages(LOAD_AD);
        mHandler.sendEmptyMessageDelayed(LOAD_AD, delay_time);
    }

    /**
     * mExpressContainer must already be non-null. The window is added through the activity
     * window's WindowManager as TYPE_APPLICATION.
     */
    private static void add_ad_container() {
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager windowManager = ((Activity)mContext).getWindow().getWindowManager();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // "0" puts the banner at the bottom centre; any other value puts it at the top centre.
        if (Params.BANNER_IN_TOP.equals("0")) {
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        } else {
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSPARENT;
        // NOT_FOCUSABLE leaves key input with the activity, and NOT_TOUCH_MODAL sends touches
        // outside the banner to the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        windowManager.addView(mExpressContainer, params);
    }

    public static long last_show_time = 0;
    /**
     * Returns true and records the current time only when at least interval_time ms have passed
     * since the last true result. For example, with last 10000, now 12000 and interval 5000, it
     * returns false and keeps 10000.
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
     * Gates run in order, and only the no-ad-time gate reschedules, so the other early returns
     * stop the cycle until some other code posts a load.
     */
    private static void loadExpressAd() {
        if (Params.has_been_mod ) {
            Log.i(TAG, "包被修改了, 不在加载广告");
            return;
        }
        if (Params.is_no_ad_time()) {
            MainUtils.show_log(TAG, "Params.is_no_ad_time() : " + Params.is_no_ad_time());
            // Retry delay is get_random_int(5000, 15000) + 2000; a draw of 8000 gives 10000 ms.
            post_load_ad_delay(MainUtils.get_random_int(5000, 15000) + 2000);
            return;
        }
        if (Params.need_block_ad && Params.CITY_NEED_BANNER_EXPRESS.equals("1")) {
            MainUtils.show_log(TAG, "do not need loadExpressAd");
            // Overwrites BANNER_ID with a fixed code and returns without sending a request.
            Params.BANNER_ID = "565465";
            return;
        }
        if (Params.NEED_NATIVE_INTER_BANNER.equals("0")) {
            MainUtils.show_log(TAG, "do not need native inter banner");
            return;
        }
        // The container is created and added to the window once for each onCreate; later loads
        // reuse it.
        if (mExpressContainer == null) {
            mExpressContainer = new FrameLayout(mContext);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            mExpressContainer.setBackgroundColor(Color.WHITE);
            mExpressContainer.setLayoutParams(layoutParams);
            add_ad_container();
        }
        // The previous ad view is removed here, so the container stays empty while the request is
        // pending.
        mExpressContainer.removeAllViews();

        //创建广告请求参数AdSlot
        float expressViewWidth = 350;
        // Asks for a 350×60 dp template view.
        float expressViewHeight = 60;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(Params.BANNER_ID) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(350, 60)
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
     * bindAdListener always passes true. With no DislikeInfo or no filter words, it returns before
     * removeAllViews and the ad gets no custom dialog.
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
                    // Hiding also schedules the next load through hide_ad.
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
        // If the asset cannot be opened, the IOException is printed and the ad stays up with no
        // close button.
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
            // The button is added after the ad view, and FrameLayout draws later children on top.
            mExpressContainer.addView(close_btn);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int code, String message) {
        // Once has_been_mod is set, every later loadExpressAd returns at once, including the
        // reload posted below.
        if (code == 40021 ) {
            Params.has_been_mod = true;
        }
        MainUtils.show_log(TAG, "load error : " + code + ", " + message);
        // Safe to dereference because loadExpressAd creates the container before any request
        // reaches the SDK.
        mExpressContainer.removeAllViews();
        post_load_ad_delay(10000);
    }

    private static long startTime = 0;
    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // An empty or null result returns without scheduling another load.
        if (ads == null || ads.size() == 0) {
            return;
        }

        // The previous ad was cleared from the container when this load began.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        mTTAd = ads.get(0);
        bindAdListener(mTTAd);
        // Start time for the render-duration logs in onRenderFail and onRenderSuccess.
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
        // Render failures retry the whole load after 10000 ms.
        post_load_ad_delay(10000);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        MainUtils.show_log("ExpressView","render suc:"+(System.currentTimeMillis() - startTime));

        MainUtils.show_log(TAG, "渲染成功");
        mExpressContainer.removeAllViews();
        mExpressContainer.addView(view);
        add_close_btn();
        // The next refresh comes after 60000 + get_random_int(0, 10000) ms; a draw of 4000 gives
        // 64000 ms.
        post_load_ad_delay(60000 + MainUtils.get_random_int(0, 10000));

    }

    // 在用户点击“下载”按钮后回调
    @Override
    public void onIdle() {
        MainUtils.show_log(TAG, "点击开始下载");

    }

    /**
     * Static and never reset, so the log in onDownloadActive appears once per process across all
     * ads.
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
        // Clears the ad without posting a load; any LOAD_AD still pending from onRenderSuccess
        // keeps its delay.
        mExpressContainer.removeAllViews();
        //用户选择dislike原因后，remove广告展示
    }

    @Override
    public void onCancel() {
        MainUtils.show_log(TAG, "点击取消 ");
    }
}
