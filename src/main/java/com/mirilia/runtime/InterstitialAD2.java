/*
 * Deprecated interstitial slot that loads and shows vivo interstitial ads through a static
 * Handler, rotating position ids from Parms.INTERSTITIAL_POS_ID2. onCreate must run with an
 * Activity context before any load fires, because load_ad casts it. load_ad creates a new ad each
 * time, onAdReady marks it ready after reporting the bid, and show_ad shows it only when ready,
 * otherwise queuing a load. Showing hides the banner and schedules it back, and closing queues the
 * next load within 10 ms, which keeps the cycle going.
 */
package com.mirilia.runtime;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mirilia.utils.AdManager;
import com.mirilia.utils.MainUtils;
import com.mirilia.utils.Parms;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

@Deprecated
public class InterstitialAD2 implements UnifiedVivoInterstitialAdListener {

    private static final String TAG = "InterstitialAD2";


    public static Context mContext;

    private static UnifiedVivoInterstitialAd mVivoInterstialAd;
    private static boolean isReady;
    private static int reward_type = -1;
    private static String[] id_list;
    private static int id_index = 0;

    private static final int LOAD_AD = 1;
    private static final int SHOW_AD = 0;

    public static void onCreate(Context context) {
        mContext = context;
        init();
    }

    /**
     * Schedules a single show three minutes later.
     */
    private static void test()
    {
        show_ad_delay(180000);
    }

    private static void init() {
        try {
            load_ad_delay(1000);

        } catch (Exception e) {
            MainUtils.showExceptionLog(TAG, e);
        }
    }


    /**
     * Bound to the looper of the thread that initialises this class; load and show requests run
     * there one at a time.
     */
    private static Handler mHandler = new Handler(Looper.myLooper())
    {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // handle message
            switch (msg.what)
            {
                case LOAD_AD:
                    load_ad();
                    break;
                case SHOW_AD:
                    show_ad();
                    break;
                default:break;
            }
        }
    };

    public static void load_ad_delay(long delay_time) {
        // A new request cancels any pending load, so a burst of calls results in a single load.
        mHandler.removeMessages(LOAD_AD);
        mHandler.sendEmptyMessageDelayed(LOAD_AD, delay_time);
    }

    /**
     * Takes ids in rotation from the comma-separated list, splitting it only on first use, so
     * "a,b" gives a, b, a.
     */
    private static String get_id()
    {
        if(id_list == null)
        {
            id_list = Parms.INTERSTITIAL_POS_ID2.split(",");
            MainUtils.show_log(TAG, "get_id ===> id_list is null");
        }
        int cur_id_index = id_index % id_list.length;
        String result = id_list[cur_id_index];
        id_index = id_index + 1;
        MainUtils.show_log(TAG, "get_id ===> " + result);

        return result;
    }

    private static void load_ad() {
        // "0" disables this slot: no ad is created and isReady keeps its old value.
        if(Parms.INTERSTITIAL_POS_ID2.equals("0"))
        {
            return;
        }
        AdParams.Builder vivoAdParamsBuilder = new AdParams.Builder(get_id());
        AdParams vivoAdParams = vivoAdParamsBuilder.build();
        // Each load passes a new listener object. All the state it touches is static, so any
        // instance updates the same fields.
        mVivoInterstialAd = new UnifiedVivoInterstitialAd((Activity) mContext, vivoAdParams, new InterstitialAD2());
        // Cleared after the ad is replaced, so the new instance is never treated as ready before
        // it has loaded.
        InterstitialAD2.isReady = false;
        mVivoInterstialAd.loadAd();
    }

    public static void show_ad_delay(long delay_time) {
        mHandler.removeMessages(SHOW_AD);
        mHandler.sendEmptyMessageDelayed(SHOW_AD, delay_time);
    }

    public static void show_ad_delay(int video_ad_type, long delay_time) {

        reward_type = video_ad_type;
        show_ad_delay(delay_time);
    }


    private static void show_ad()
    {
        MainUtils.show_log(TAG, "show_ad");
        // Without a ready ad, a load is queued 1 s later and this show request is dropped.
        if(!isReady || mVivoInterstialAd==null) {
            load_ad_delay(1000);
            return;
        }
        // isReady is not cleared after a show; the reload that onAdClose queues resets it.
        if(MainUtils.can_show_ad_by_rate(100))
            mVivoInterstialAd.showAd();

    }


    public static void onResume() {


    }

    public static void onPause() {

    }

    public static void onDestroy() {

    }


    /**
     * otherAdPrice is fixed at 0, so any non-negative vivo price wins and sends min(1, price) as
     * the second price; a price of 200 sends 1 and a price of 0 sends 0. Only a negative price
     * reports a loss, with reason 1.
     */
    private static void handlerBidding(){
        if(mVivoInterstialAd!=null){
            int otherAdPrice = 0;
            MainUtils.show_log(TAG, "vivo ad price: "+mVivoInterstialAd.getPrice());
            // 此处根据各自的参竞逻辑自行修改是否优先展示。大于0为竞价广告价格
            if(mVivoInterstialAd.getPrice()>=otherAdPrice ){
                // 发送竞胜方
                int secondaryBiddingPrice = otherAdPrice+1;
                if(secondaryBiddingPrice>mVivoInterstialAd.getPrice()){
                    secondaryBiddingPrice = mVivoInterstialAd.getPrice();
                }
                // 如果有其他第三方,竞胜时传入第二竞胜方价格,否则不传
                mVivoInterstialAd.sendWinNotification(secondaryBiddingPrice);
            }else{
                // 发送竞败方
                // 参数一：(广告方)竞败原因 参数二：竞胜方出价/第三第渠道竞胜时的出价
                mVivoInterstialAd.sendLossNotification(1, otherAdPrice);
            }
        }
    }

    @Override
    public void onAdReady() {
        handlerBidding();
        MainUtils.show_log(TAG, "onAdReady");
        // The ad is marked ready only after the bid outcome has been reported.
        InterstitialAD2.isReady = true;
        AdManager.onInterAdLoadSucc(Parms.AD_Normal_INTER_Load_succ, "");
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        InterstitialAD2.isReady = false;
        MainUtils.show_log(TAG,"onAdFailed === > reason: "+vivoAdError.getMsg());
        // A failed load retries after a fixed 10 s.
        load_ad_delay(10*1000);
        AdManager.onInterAdLoadFail(Parms.AD_Normal_INTER_Load_fail, ""+vivoAdError.getCode());
    }

    @Override
    public void onAdShow() {
        MainUtils.show_log(TAG,"onAdShow");
        AdManager.onInterAdShow(Parms.AD_Normal_INTER_show, "");

        // While the interstitial is on screen the banner is hidden, and a banner show is queued
        // after Parms.BANNER_SHOW_INTERVAL.
        AdManager.post_hide_banner_invisible(-1, 1);
        AdManager.post_show_banner(-1, Parms.BANNER_SHOW_INTERVAL);
    }

    @Override
    public void onAdClose() {
        MainUtils.show_log(TAG,"onAdClosed");
        AdManager.onInterAdClose(Parms.AD_INTER_CLOSE, "");
        // Queues the next ad 10 ms after close, then schedules the banner to come back.
        load_ad_delay(10);
        AdManager.post_show_banner(-1, Parms.BANNER_SHOW_INTERVAL);

    }

    @Override
    public void onAdClick() {
        MainUtils.show_log(TAG,"onAdClick");
        AdManager.onInterAdClick(Parms.AD_Normal_INTER_click, "normal");
    }
}
