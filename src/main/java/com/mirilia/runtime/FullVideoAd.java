/*
 * Loads and shows vivo full-screen video interstitials, keeping all state in static fields driven
 * by one Handler. onCreate stores the context, which must be an Activity because load_ad casts it,
 * and schedules the first load. load_ad builds a new ad each round, taking position ids in
 * rotation, and the SDK callbacks on the shared listener set is_ready and schedule the next load.
 * show_ad uses up a ready ad, and a delayed check reloads if neither onAdShow nor onVideoStart
 * confirmed the show. Close, click and error callbacks each queue a reload, so the cycle keeps
 * itself going.
 */
package com.mirilia.runtime;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.loulan.game.api.Loulan;
import com.mirilia.runtime.chuanshanjia.runtime.NewInterAd;
import com.mirilia.utils.AdManager;
import com.mirilia.utils.FileUtils;
import com.mirilia.utils.MainUtils;
import com.mirilia.utils.Parms;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

public class FullVideoAd implements MediaListener, UnifiedVivoInterstitialAdListener {

    private static final String TAG = "FullVideoAd_xyz";
    public static Context mContext;
    private static UnifiedVivoInterstitialAd vivoInterstitialAd;
    private static FullVideoAd mListener;
    private static String[] id_list;

    private static boolean is_ready = false;
    private static boolean ad_has_showed = false;

    private static int id_index = 0;
    private static final int LOAD_AD = 1;
    private static final int SHOW_AD = 0;
    private static final int CHECK_AD_HAS_SHOWED = 2;

    public static long ad_show_count = 0;

    /**
     * Bound to the looper of the thread that initialises this class.
     */
    private static Handler mHandler = new Handler(Looper.myLooper()) {
        // Each message kind is sent to its static worker on the handler's thread, so queued loads,
        // shows and checks run there one at a time.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_AD:
                    show_ad();
                    break;
                case LOAD_AD:
                    load_ad();
                    break;
                case CHECK_AD_HAS_SHOWED:
                    check_ad_has_showed();
                    break;
            }
        }
    };

    public static void post_check_ad_has_showed(long delay_time)
    {
        // Removing any pending check first keeps at most one scheduled, so a later call replaces
        // the earlier timer instead of adding a second one.
        mHandler.removeMessages(CHECK_AD_HAS_SHOWED);
        mHandler.sendEmptyMessageDelayed(CHECK_AD_HAS_SHOWED, delay_time);
    }

    private static void check_ad_has_showed()
    {
        // ad_has_showed is set by onAdShow or onVideoStart and cleared only by onAdClose; if it is
        // still false when the timer fires, the show did not take and a reload is queued 500 ms
        // later.
        if(ad_has_showed == false)
        {
            load_ad_delay(500);
        }
    }

    public static void onCreate(Context context) {

        mContext = context;
        init();
    }

    /**
     * Returns position ids from the comma-separated Parms.INTERSTITIAL_VIDEO_POS_ID in rotation,
     * so "a,b" gives a, b, a on successive calls. The list is split only on first use, so later
     * changes to that Parms field are not seen.
     */
    private static String get_id()
    {
        if(id_list == null)
        {
            id_list = Parms.INTERSTITIAL_VIDEO_POS_ID.split(",");
            MainUtils.show_log(TAG, "get_id ===> id_list is null");
        }
        int cur_id_index = id_index % id_list.length;
        String result = id_list[cur_id_index];
        id_index = id_index + 1;
        MainUtils.show_log(TAG, "get_id ===> " + result);

        return result;
    }

    /**
     * mListener must exist before the first load fires, because load_ad hands it to the SDK as
     * both the ad listener and the media listener.
     */
    private static void init() {
        mListener = new FullVideoAd();
        try {
            load_ad_delay(1000);

        } catch (Exception e) {
            MainUtils.showExceptionLog(TAG, e);
        }
    }

    private static AdParams initAdParams(){

        String videoPosId = get_id();
        AdParams.Builder vivoAdParamsBuilder = new AdParams.Builder(videoPosId);
        return vivoAdParamsBuilder.build();
    }

    public static void load_ad_delay(long delay_time) {
        // A new request cancels any pending load, so a burst of callbacks results in a single
        // load.
        mHandler.removeMessages(LOAD_AD);
        mHandler.sendEmptyMessageDelayed(LOAD_AD, delay_time);
    }

    private static void load_ad() {
        MainUtils.show_log(TAG, "load_ad");
        // A position id of "0" turns this ad type off, and is_ready keeps its old value in that
        // case.
        if(Parms.INTERSTITIAL_VIDEO_POS_ID.equals("0"))
			return;
        // Cleared before the gate below so that, when loading is skipped, show_ad finds no ready
        // ad and takes its failure path.
        is_ready = false;

        if(AdManager.is_in_shenhe() && Parms.show_inter_anyway.equals("0"))
        {
            return;
        }
        // Each load replaces the previous ad object, and no further calls are made on the old
        // instance.
        vivoInterstitialAd = new UnifiedVivoInterstitialAd((Activity) mContext, initAdParams(), mListener);
        vivoInterstitialAd.setMediaListener(mListener);
        vivoInterstitialAd.loadVideoAd();
    }

    public static void show_ad_delay(long delay_time) {
        mHandler.removeMessages(SHOW_AD);
        mHandler.sendEmptyMessageDelayed(SHOW_AD, delay_time);
    }

    public static void show_ad_delay(int video_ad_type, long delay_time) {

        // video_ad_type is ignored; this overload only forwards the delay.
        show_ad_delay(delay_time);
    }

    private static void show_ad() {

        if (vivoInterstitialAd != null && is_ready) {
            // If the rate check fails, nothing is shown and is_ready stays true, so the same ad
            // can still be shown on a later call.
            if(MainUtils.can_show_ad_by_rate(100) == true)
            {
                vivoInterstitialAd.showVideoAd((Activity) mContext); // activity 为上下文(必传)
                // A shown ad is used up: the next show waits for a fresh load.
                is_ready = false;
                // Gives the SDK 1 s to report onAdShow or onVideoStart before check_ad_has_showed
                // decides whether to reload.
                post_check_ad_has_showed(1000);
            }
        }
        else {

            // No ready ad: queue a load and report the failure. On game channel "2", when
            // Parms.need_show_inter_type_2 is 2 but Loulan.need_show_inter_type is not, the slot
            // is also handed to NewInterAd 50 ms later.
            load_ad_delay(500);
            AdManager.onFullVideoShowFail(Parms.AD_Full_Video_show_fail, "");
            MainUtils.show_log(TAG, "mInterstitialVideoAd is null");
            if(Parms.game_channel.equals("2"))
            {
                if(Loulan.need_show_inter_type != 2 && Parms.need_show_inter_type_2 == 2)
                {
                    NewInterAd.post_show_ad_delay(50, -1);
                }
            }

        }
        MainUtils.show_log(TAG, "show_ad");
    }

    public static void onResume() {

    }

    public static void onPause() {

    }

    public static void onDestroy() {

    }

    /**
     * With otherAdPrice fixed at 0, every non-negative vivo price wins. The second price sent is
     * otherAdPrice + 1 capped at the vivo price, so a price of 500 sends 1 and a price of 0 sends
     * 0. Only a negative price takes the loss branch, with reason 1.
     */
    private static void handlerBidding(){
        if(vivoInterstitialAd!=null){
            int otherAdPrice = 0;
            MainUtils.show_log(TAG, "vivo ad price: "+vivoInterstitialAd.getPrice());
            // 此处根据各自的参竞逻辑自行修改是否优先展示。大于0为竞价广告价格
            if(vivoInterstitialAd.getPrice()>=otherAdPrice ){
                // 发送竞胜方
                int secondaryBiddingPrice = otherAdPrice+1;
                if(secondaryBiddingPrice>vivoInterstitialAd.getPrice()){
                    secondaryBiddingPrice = vivoInterstitialAd.getPrice();
                }
                // 如果有其他第三方,竞胜时传入第二竞胜方价格,否则不传
                vivoInterstitialAd.sendWinNotification(secondaryBiddingPrice);
            }else{
                // 发送竞败方
                // 参数一：(广告方)竞败原因 参数二：竞胜方出价/第三第渠道竞胜时的出价
                vivoInterstitialAd.sendLossNotification(1, otherAdPrice);
            }
        }
    }

    @Override
    public void onAdShow() {

        // The count is kept only in memory and starts at 0 in each process. After every show its
        // current value is written to full_video_show_cnt.txt in the app's external "full_video"
        // directory.
        ad_show_count = ad_show_count + 1;
        ad_has_showed = true;
        MainUtils.show_log(TAG, "onAdShow ===> ad_show_count ==>" + ad_show_count);
        String cnt_str = ad_show_count + "";
        FileUtils.writeTxtToFile(cnt_str, mContext.getExternalFilesDir("full_video").getAbsolutePath(), "full_video_show_cnt.txt");
        AdManager.onFullVideoShow(Parms.AD_Full_Video_SHOW, "");



    }

    @Override
    public void onAdReady() {
        // The win or loss is reported to the SDK before is_ready allows show_ad to use this ad.
        handlerBidding();
        is_ready = true;
        MainUtils.show_log(TAG, "onAdReady");
        AdManager.onFullVideoLoadSucc(Parms.AD_Full_Video_Load_succ, "");
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        AdManager.onFullVideoLoadFail(Parms.AD_Full_Video_Load_Fail, ""+vivoAdError.getCode());
        MainUtils.show_log(TAG, "onVideoError code:" + vivoAdError.getCode() + ", msg:" + vivoAdError.getMsg());
        // Retries after 5 s plus MainUtils.get_random_int(10*1000) ms, so repeated failures are
        // spread out instead of retrying on a fixed beat.
        load_ad_delay(5 * 1000 + MainUtils.get_random_int(10*1000));
    }

    @Override
    public void onAdClick() {
        // Queues a fresh ad 5 s after a click. A later close replaces this pending load with its
        // own 5 s one.
        load_ad_delay(5000);
        MainUtils.show_log(TAG, "onAdClick");
        AdManager.onFullVideoClick(Parms.AD_Full_Video_Click, "");
    }

    @Override
    public void onAdClose() {
        // Resetting here lets the delayed check after the next show detect a failed show again.
        ad_has_showed = false;
        load_ad_delay(5000);
        MainUtils.show_log(TAG, "onAdClose");
        AdManager.onFullVideoClose(Parms.AD_Full_Video_Close, "");
    }
    @Override
    public void onVideoStart() {
        // Either this callback or onAdShow confirms the show for check_ad_has_showed.
        ad_has_showed = true;
        MainUtils.show_log(TAG, "onVideoStart");
    }

    @Override
    public void onVideoPause() {
        MainUtils.show_log(TAG, "onVideoPause");
    }

    @Override
    public void onVideoPlay() {
        MainUtils.show_log(TAG, "onVideoPlay");
    }

    @Override
    public void onVideoError(VivoAdError vivoAdError) {
        MainUtils.show_log(TAG, "onVideoError code:" + vivoAdError.getCode() + ", msg:" + vivoAdError.getMsg());
        // Playback errors reload with the same randomised delay as load failures.
        load_ad_delay(5 * 1000 + MainUtils.get_random_int(10*1000));
    }

    @Override
    public void onVideoCompletion() {
        MainUtils.show_log(TAG, "onVideoCompletion");
    }

    @Override
    public void onVideoCached() {
        MainUtils.show_log(TAG, "onVideoCached");
    }
}
