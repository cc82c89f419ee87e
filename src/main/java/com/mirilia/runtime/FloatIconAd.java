/*
 * Loads vivo's floating icon ad on the game activity and keeps retrying after failures. onCreate
 * stores the context and asks for a load one second later. Every load goes through the handler's
 * LOAD_AD message, so load_ad_delay drops any pending load before it posts a new one. load_ad
 * takes the next position id in turn, destroys the previous icon and builds a new one whose
 * listener is a fresh FloatIconAd. All state is static, so every listener instance shows and
 * reloads the same shared icon. onCreate must run first, because load_ad casts mContext to
 * Activity.
 */
package com.mirilia.runtime;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mirilia.utils.MainUtils;
import com.mirilia.utils.Parms;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

/**
 * vivo's floating icon ad on the game activity. A loaded icon shows at once; a new load replaces
 * the icon shown before.
 */
public class FloatIconAd implements UnifiedVivoFloatIconAdListener {

    private static final String TAG = "FloatIconAd";

    public static Context mContext;

    private static UnifiedVivoFloatIconAd mFloatIconAd;
    private static String[] id_list;
    private static int id_index = 0;

    private static final int LOAD_AD = 1;

    public static void onCreate(Context context) {
        mContext = context;
        load_ad_delay(1000);
    }

    /**
     * Created with the looper of the thread that first uses this class. LOAD_AD runs load_ad on
     * that thread, and other messages are ignored.
     */
    private static Handler mHandler = new Handler(Looper.myLooper())
    {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case LOAD_AD:
                    load_ad();
                    break;
                default:break;
            }
        }
    };

    public static void load_ad_delay(long delay_time) {
        // Removing first leaves at most one pending load, so a failure retry and a new request
        // never stack.
        mHandler.removeMessages(LOAD_AD);
        mHandler.sendEmptyMessageDelayed(LOAD_AD, delay_time);
    }

    /**
     * Round-robin over FLOAT_ICON_POS_ID, split once and cached.
     */
    private static String get_id()
    {
        if(id_list == null)
        {
            // The split happens only once, so get_id never sees later changes to
            // FLOAT_ICON_POS_ID.
            id_list = Parms.FLOAT_ICON_POS_ID.split(",");
            MainUtils.show_log(TAG, "get_id ===> id_list is null");
        }
        // The modulo keeps the index in range. With ids "a,b", successive calls give a, b, a, b.
        // id_index is never reset.
        String result = id_list[id_index % id_list.length];
        id_index = id_index + 1;
        MainUtils.show_log(TAG, "get_id ===> " + result);
        return result;
    }

    private static void load_ad() {
        // Only the exact id "0" turns the icon off, and it posts no retry. This check reads the
        // live setting, while get_id uses the cached split.
        if(Parms.FLOAT_ICON_POS_ID.equals("0"))
        {
            return;
        }
        if(mFloatIconAd != null)
        {
            // The old icon is destroyed before it is replaced, so only one icon stays alive.
            mFloatIconAd.destroy();
        }
        AdParams vivoAdParams = new AdParams.Builder(get_id()).build();
        mFloatIconAd = new UnifiedVivoFloatIconAd((Activity) mContext, vivoAdParams, new FloatIconAd());
        mFloatIconAd.loadAd();
    }

    @Override
    public void onAdReady() {
        MainUtils.show_log(TAG, "onAdReady");
        // Shows whichever icon is current when the callback arrives, not necessarily the one this
        // listener was created for.
        mFloatIconAd.showAd((Activity) mContext);
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        MainUtils.show_log(TAG, "onAdFailed === > reason: " + vivoAdError.getMsg());
        // Each failure schedules another try 10 000 ms later. Retries go on until a load succeeds
        // or the id becomes "0".
        load_ad_delay(10*1000);
    }

    @Override
    public void onAdShow() {
        MainUtils.show_log(TAG, "onAdShow");
    }

    @Override
    public void onAdClick() {
        MainUtils.show_log(TAG, "onAdClick");
    }

    @Override
    public void onAdClose() {
        MainUtils.show_log(TAG, "onAdClose");
    }
}
