/*
 * Deprecated interstitial slot whose static handler debounces load and show requests, but whose
 * load_ad only checks the position id and never creates an ad. Because of that, mVivoInterstialAd
 * stays null here, so show_ad always takes its not-ready path and schedules another load 1 s
 * later. The SDK listener callbacks record readiness, report events to AdManager and queue reloads
 * whenever an ad instance delivers them.
 */
package com.mirilia.runtime;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mirilia.utils.AdManager;
import com.mirilia.utils.MainUtils;
import com.mirilia.utils.Parms;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

@Deprecated
public class InterstitialAD implements UnifiedVivoInterstitialAdListener {

    private static final String TAG = "InterstitialAD";

    private static InterstitialAD mListener;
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
        // The listener is created here, before init schedules the first load 1 s later.
        mListener = new InterstitialAD();
        init();
    }

    private static void init() {
        try {
            load_ad_delay(1000);

        } catch (Exception e) {
            MainUtils.showExceptionLog(TAG, e);
        }
    }


    /**
     * Bound to the looper of the thread that first initialises this class; load and show requests
     * run there one at a time.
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
        // A new request cancels any pending load, so at most one load is queued.
        mHandler.removeMessages(LOAD_AD);
        mHandler.sendEmptyMessageDelayed(LOAD_AD, delay_time);
    }

    /**
     * Takes ids in rotation from the comma-separated Parms.INTERSTITIAL_POS_ID, splitting it only
     * on first use, so "a,b" gives a, b, a on successive calls.
     */
    private static String get_id()
    {
        if(id_list == null)
        {
            id_list = Parms.INTERSTITIAL_POS_ID.split(",");
            MainUtils.show_log(TAG, "get_id ===> id_list is null");
        }
        int cur_id_index = id_index % id_list.length;
        String result = id_list[cur_id_index];
        id_index = id_index + 1;
        MainUtils.show_log(TAG, "get_id ===> " + result);

        return result;
    }

    // Loading is disabled for this deprecated class; only the id check remains.
    private static void load_ad() {
        if(Parms.INTERSTITIAL_POS_ID.equals("0"))
        {
            return;
        }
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
        // Without a ready ad, a load is queued 1 s later and nothing is shown. The show request is
        // not kept for after that load.
        if(!isReady || mVivoInterstialAd==null) {
            load_ad_delay(1000);
            return;
        }
        // A failed rate check skips the show silently and leaves isReady set.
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
     * the second price; a price of 300 sends 1. Only a negative price reports a loss, with reason
     * 1.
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
        AdManager.onInterAdLoadSucc(Parms.AD_Normal_INTER_Load_succ, "");
        MainUtils.show_log(TAG, "onAdReady");
        // Set last, after the bidding report and the success event.
        InterstitialAD.isReady = true;
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        InterstitialAD.isReady = false;
        MainUtils.show_log(TAG,"onAdFailed === > reason: "+vivoAdError.getMsg());
        // A failed load retries after a fixed 10 s.
        load_ad_delay(10*1000);
        AdManager.onInterAdLoadFail(Parms.AD_Normal_INTER_Load_fail, ""+vivoAdError.getCode());
    }

    @Override
    public void onAdShow() {
        MainUtils.show_log(TAG,"onAdShow");
        AdManager.onInterAdShow(Parms.AD_Normal_INTER_show, "");
    }

    @Override
    public void onAdClose() {
        MainUtils.show_log(TAG,"onAdClose");
        AdManager.onInterAdClose(Parms.AD_INTER_CLOSE, "");
        // Reloads almost at once, 10 ms after close, so an ad can be ready for the next show.
        load_ad_delay(10);
    }

    @Override
    public void onAdClick() {
        MainUtils.show_log(TAG,"onAdClick");
        AdManager.onInterAdClick(Parms.AD_Normal_INTER_click, "normal");
    }
}
