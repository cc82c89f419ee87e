/*
 * Keeps a bytedance openadsdk express banner in its own overlay window on an activity and reloads
 * it on a timer. onCreate, unless Params.NEED_BANNER_EXPRESS is "0", creates the shared listener,
 * the ad loader and a full-width container window at the top or bottom, then schedules the first
 * load after 5 s. Each load is a LOAD_AD message on mHandler; the SDK callbacks show the rendered
 * view and re-post LOAD_AD with a delay, so the cycle runs until onDestroy clears the handler. All
 * state is static, so there is one banner per process, and the context given to onCreate must be
 * an Activity.
 */
package com.mirilia.runtime.chuanshanjia.runtime;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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

public class BannerExpress implements TTAdNative.NativeExpressAdListener, TTNativeExpressAd.ExpressAdInteractionListener, TTAppDownloadListener, TTAdDislike.DislikeInteractionCallback {

    private static TTAdNative mTTAdNative;
    /**
     * One instance receives every SDK callback, since the entry points are static.
     */
    private static BannerExpress mListenner;
    private static TTNativeExpressAd mTTAd;
    /**
     * Set when rendering starts; the render callbacks log the elapsed time.
     */
    private static long startTime = 0; //用来判断, 加载了多久
    private static final int SHOW_AD = 0;
    private static final int LOAD_AD = 1;
    private static final String TAG = "BannerExpress_xyz";
    private static boolean mHasShowDownloadActive = false;
    /**
     * Layout of the overlay window; banner_param is the container's own layout inside it.
     */
    private static WindowManager.LayoutParams params;
    public static FrameLayout.LayoutParams banner_param;
    public static Context mContext;
    private static FrameLayout mExpressContainer;

    /**
     * mContext is stored before the "0" check, but the container and loader exist only when the
     * check passes, and hide_ad needs them.
     */
    public static void onCreate(Context context){
        mContext = context;
        if(Params.NEED_BANNER_EXPRESS.equals("0")) {
            Log.e(TAG, "do not need BANNER_EXPRESS");
            return;
        }
        mListenner = new BannerExpress();
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
        bannerLayout();
        post_load_ad_delay(5000);
    }


    public static void onResume(){
    }

    public static void onPause(){
    }

    /**
     * Stops the refresh loop and takes the banner's window off the activity.
     */
    public static void onDestroy(){
        mHandler.removeCallbacksAndMessages(null);
        if (mExpressContainer != null) {
            ((Activity)mContext).getWindow().getWindowManager().removeViewImmediate(mExpressContainer);
        }
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    public static void post_show_ad_delay(long delay_time){
        mHandler.removeMessages(SHOW_AD);
        mHandler.sendEmptyMessageDelayed(SHOW_AD, delay_time);
    }

    /**
     * Removing a pending LOAD_AD first keeps a single reload queued, so the last call's delay
     * wins.
     */
    public static void post_load_ad_delay(long delay_time){
        mHandler.removeMessages(LOAD_AD);
        mHandler.sendEmptyMessageDelayed(LOAD_AD, delay_time);
    }

    /**
     * Created with no explicit looper, so it uses the one of the thread that first initializes the
     * class; only LOAD_AD is acted on.
     */
    private static Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case LOAD_AD:
                    loadExpressAd();
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Empties the container (ad and close button) and schedules a reload: with
     * BANNER_SHOW_INTERNAL "30000" and a random 4, the delay is 34000 ms. BANNER_SHOW_INTERNAL
     * must parse as a long.
     */
    public static void hide_ad() {
        mExpressContainer.removeAllViews();
        post_load_ad_delay(Long.parseLong(Params.BANNER_SHOW_INTERNAL) + MainUtils.get_random_int(0, 10) * 1000);
    }

    /**
     * Adds a 20x20 close image at the top right; it is added after the ad view, so it draws above
     * it. If the asset cannot be opened, the banner simply has no close button.
     */
    public static void add_close_btn() {
        try{
            InputStream inputStream = mContext.getAssets().open("native_ad_close_btn.png");
            ImageView close_view = ViewUtils.getImageView(mContext, inputStream, 20, 20, Gravity.RIGHT | Gravity.TOP, new int[]{5, 5, 0, 0}, null);
            close_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e(TAG, "close native inter ad");
                    hide_ad();
                }
            });
            mExpressContainer.addView(close_view);
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    /**
     * The container is added to the activity's WindowManager as an application window sized to its
     * content, with its width set to the phone width.
     */
    private static void bannerLayout(){

        mExpressContainer = new FrameLayout(mContext);
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager window = ((Activity)mContext).getWindow().getWindowManager();

        banner_param = new FrameLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

        //banner 广告的位置设置
        if(Params.BANNER_IN_TOP.equals("0")){
            banner_param.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }else{
            banner_param.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }

        banner_param.width = ViewUtils.getPhoneWidth(mContext);

        mExpressContainer.setLayoutParams(banner_param);
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;

        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSPARENT;
        // Not focusable and not touch-modal, so keys and touches outside the banner still reach
        // the activity below.
        params.flags =  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        window.addView(mExpressContainer, params);
    }


    /**
     * Gates before loading: has_been_mod ends the cycle with no reload posted, no-ad time retries
     * after 2000 ms plus random(5000, 15000), and the block case also stops without rescheduling.
     */
    private static void loadExpressAd() {

        if (Params.has_been_mod){
            Log.i(TAG,"包被修改了, 不在加载广告");
            return;
        }

        if(Params.is_no_ad_time()){
            MainUtils.show_log(TAG, "Params.is_no_ad_time() : "+ Params.is_no_ad_time());
            post_load_ad_delay(2000 + MainUtils.get_random_int(5000, 15000));
            return;
        }

        if(Params.need_block_ad && Params.CITY_NEED_BANNER_EXPRESS.equals("1")){
            Log.e(TAG, "do not need ExpressAd");
            Params.BANNER_ID="456454";
            return;
        }

        // Clears the old banner and queues a fallback reload, which stays in effect if the load
        // ends with no callback that reschedules, such as an empty ad list.
        hide_ad();

        // Requested express view size is 350 x 60 dp.
        float width = 350;
        float height = 60;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(Params.BANNER_ID) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height) //期望模板广告view的size
                .setImageAcceptedSize(640,320)
                .build();

        mTTAdNative.loadBannerExpressAd(adSlot, mListenner);
    }

    /**
     * The interaction and dislike callbacks are always bound; the download listener is set only
     * for download-type ads.
     */
    private static void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(mListenner);
        //使用默认模板中默认dislike弹出样式
        boolean customStyle = false;
        bindDislike(ad, customStyle);

        int interaction_type=ad.getInteractionType();
        if(interaction_type != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {//只有下载类广告需要下载监听
            return;
        }
        ad.setDownloadListener(mListenner);
    }

    /**
     * The only caller passes false, so the default SDK dislike popup is used with mListenner as
     * the callback.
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

            final DislikeDialog dislikeDialog = new DislikeDialog(mContext, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    Log.e(TAG, "点击 " + filterWord.getName());
                    //用户选择不喜欢原因后，移除广告展示
                    hide_ad();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback((Activity)mContext, mListenner);
    }

    @Override
    public void onError(int code, String message) {
        // Marks the flag that makes the next loadExpressAd return without rescheduling, so the
        // reload posted below is the last one.
        if(code == 40021){
            Params.has_been_mod = true;
        }
        Log.e(TAG, "load error : " + code + ", " + message);
        // hide_ad's reload is replaced by the 30–40 s delay posted next.
        hide_ad();
        post_load_ad_delay(30000 + MainUtils.get_random_int(0, 10) * 1000);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // Nothing is rescheduled here; the reload queued by hide_ad in loadExpressAd still stands.
        if (ads == null || ads.size() == 0){
            return;
        }
        // Only the first ad is used. Rendering finishes in onRenderSuccess or onRenderFail. The
        // previous ad, already cleared from the container, is destroyed.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        mTTAd = ads.get(0);
        bindAdListener(mTTAd);
        startTime = System.currentTimeMillis();
        mTTAd.render();
    }

    @Override
    public void onAdClicked(View view, int type) {
        Log.e(TAG, "广告被点击");
        // A click brings the next load forward to 2 s.
        post_load_ad_delay(2000);
    }

    @Override
    public void onAdShow(View view, int type) {
        add_close_btn();
        Log.e(TAG, "广告展示");
        post_load_ad_delay(Long.parseLong(Params.BANNER_SHOW_INTERNAL) + MainUtils.get_random_int(0, 10) * 1000);
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        // The container was already cleared when the load started; a new load follows in 30–40 s.
        Log.e("ExpressView","render fail:"+(System.currentTimeMillis() - startTime));
        Log.e(TAG, msg + " code:" + code);
        post_load_ad_delay(30000 + MainUtils.get_random_int(0, 10) * 1000);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        Log.e("ExpressView","render suc:"+(System.currentTimeMillis() - startTime));
        Log.e(TAG, "渲染成功");
        // Clears the old view and close button first; hide_ad's reload is replaced by a 60–70 s
        // one.
        hide_ad();
        //返回view的宽高 单位 dp
        mExpressContainer.addView(view);
        post_load_ad_delay(60000 + MainUtils.get_random_int(0, 10) * 1000);
    }

    @Override
    public void onIdle() {
        Log.e(TAG, "点击开始下载");
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // Logged only once per process, since the flag is never reset.
        if (!mHasShowDownloadActive) {
            mHasShowDownloadActive = true;
            Log.e(TAG, "下载中，点击暂停");

        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        Log.e(TAG, "下载暂停，点击继续");
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        Log.e(TAG, "下载失败，点击重新下载");
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        Log.e(TAG, "安装完成，点击图片打开");
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        Log.e(TAG, "点击安装");
    }

    @Override
    public void onShow() {
        Log.e(TAG, "onShow");
        // Opening the dislike popup pushes the next reload to the show interval.
        post_load_ad_delay(Long.parseLong(Params.BANNER_SHOW_INTERNAL) + MainUtils.get_random_int(0, 10) * 1000);
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        Log.e(TAG, "点击 " + value);
        //用户选择不喜欢原因后，移除广告展示
        hide_ad();
        // hide_ad already queued a reload of this form; this call replaces it with a fresh random
        // value.
        post_load_ad_delay(Long.parseLong(Params.BANNER_SHOW_INTERNAL) + MainUtils.get_random_int(0, 10) * 1000);
    }

    @Override
    public void onCancel() {
        Log.e(TAG, "点击取消 ");
        // Cancelling the dislike popup keeps the banner and pushes the next reload to the show
        // interval.
        post_load_ad_delay(Long.parseLong(Params.BANNER_SHOW_INTERNAL) + MainUtils.get_random_int(0, 10) * 1000);
    }
}
