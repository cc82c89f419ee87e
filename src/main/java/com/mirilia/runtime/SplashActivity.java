/*
 * Shows a full-screen vivo splash ad at launch and then leaves for the next screen. onCreate does
 * one-time SDK setup unless Parms.launchPause is set, hides the system bars, and requests an ad
 * whose slot id rotates through the comma-separated Parms.SPLASH_POS_ID. The exits (ad skipped,
 * timed out or failed, a "0" slot, an exception while building the ad, NativeInterSplash calling
 * goToMainActivity, or a later resume) go through toNextActivity, which posts one delayed
 * FINISH_ACTIVITY message. The handler then clears the window and either just finishes
 * (launchPause) or starts the main activity once per process.
 */
package com.mirilia.runtime;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.mirilia.runtime.chuanshanjia.runtime.NativeInterSplash;
import com.mirilia.utils.AdManager;
import com.mirilia.utils.GameActivity;
import com.mirilia.utils.MainApi;
import com.mirilia.utils.MainUtils;
import com.mirilia.utils.Parms;
import com.mirilia.utils.ReflectUtils;
import com.mirilia.utils.ViewUtils;
import com.vivo.ic.BaseLib;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity implements UnifiedVivoSplashAdListener {
    private static final String TAG = "SplashActivity";
    /**
     * Message code on mHandler that runs toNextActivity2.
     */
    private static final int FINISH_ACTIVITY = 0;  //闪屏页跳转到主页面
    /**
     * Reset to false in onCreate and set true by every onResume, so the first resume only arms it
     * and any later resume (coming back to this screen) jumps on after 500 ms through next.
     */
    public static boolean canJump = false;
    /**
     * Parsed lazily from Parms.SPLASH_POS_ID and kept static, so the rotation carries over to
     * later splash instances in the same process.
     */
    private static String[] id_list = null;
    private static int id_index = 0;
    /**
     * Static guard so the main activity is started at most once per process, even if
     * FINISH_ACTIVITY is handled twice.
     */
    private static boolean has_intent = false;
    private UnifiedVivoSplashAd unifiedVivoSplashAd;
    /**
     * The running splash, for NativeInterSplash, which sets mHasLoaded and moves on through
     * goToMainActivity.
     */
    public static SplashActivity mActivity;
    public boolean mHasLoaded = false;

    /**
     * Bound to the looper of the thread creating the activity, so toNextActivity2 runs there and
     * may touch views.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FINISH_ACTIVITY:
                    toNextActivity2();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        canJump = false;

        // Skipped on the launchPause path, like init() and NativeInterSplash, so only the ad
        // request below runs on that path.
        if(!Parms.launchPause)
            BaseLib.init(SplashActivity.this, "vivo");

        init();
        //隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            //设置状态栏、导航栏沉浸的地方。
            Window window = getWindow();
            //设置全屏flags
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    //设置隐藏导航栏flag
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    //设置隐藏状态栏flag
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    //设置沉浸效果，会在你滑动出现栏的情况下自动隐藏（如果需要一直隐藏还是用IMMERSIVE）
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        // The ad request is made on both paths; the SDK init callback only logs, so loading does
        // not wait for it.
        fetchSplashAD(this, Parms.SPLASH_POS_ID, this);
        if (!Parms.launchPause)
            NativeInterSplash.onCreate(this);
    }

    /**
     * One-time setup of the app helpers and the vivo ad SDK; returns at once when launchPause is
     * set.
     */
    private void init(){
        if (Parms.launchPause)
            return;

        MainUtils.if_no_net_close_app(this);
        MainApi.onCreate(this);
        AdManager.onCreate(this);
        VivoAdManager.getInstance().init(getApplication(), Parms.APP_ID, new VInitCallback() {
            @Override
            public void suceess() {
                MainUtils.show_log(TAG, "init suceess");
            }

            @Override
            public void failed(VivoAdError vivoAdError) {
                MainUtils.show_log(TAG, "init failed : " + vivoAdError.getMsg());
                MainUtils.show_log(TAG, "init failed : " + vivoAdError.getCode());
            }
        });
    }

    private void checkAndRequestPermission() {

        List<String> lackedPermission = new ArrayList<>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            this.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1025);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (lackedPermission.size() == 0) {
            // 如果权限全部申请了，那就直接跳过
            fetchSplashAD(this, Parms.SPLASH_POS_ID, this);
        } else {
            // 请求权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            this.requestPermissions(requestPermissions, 1024);
        }
    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Requests the ad whatever the request code or grant results are.
        fetchSplashAD(this, Parms.SPLASH_POS_ID, this);

    }

    /**
     * Returns the next slot id round-robin: for "a,b" successive calls give a, b, a, because
     * id_index keeps growing and is taken modulo the list length.
     */
    private static String get_id(){
        if(id_list == null){
            id_list = Parms.SPLASH_POS_ID.split(",");
            MainUtils.show_log(TAG, "get_id ===> id_list is null");
        }
        String id = id_list[(id_index++) % id_list.length];
        MainUtils.show_log(TAG, "get_id ===> "+id);
        return id;
    }

    /**
     * Each call advances the id rotation; the SDK gets 3000 ms to fetch, and the splash
     * orientation is 2 in landscape and 1 otherwise.
     */
    private AdParams initProtraitParams() {
        String codeId = get_id();
        AdParams.Builder builder = new AdParams.Builder(codeId);
        builder.setFetchTimeout(3000);
        boolean is_land= ViewUtils.get_orientation_is_land(this);
        if (is_land) {
            builder.setSplashOrientation(2);
        } else {
            builder.setSplashOrientation(1);
        }
        return builder.build();
    }

    /**
     * 拉取开屏广告，通过loadAd()得到广告素材。
     * 广告位为"0"时不拉取，直接跳转。
     */
    private void fetchSplashAD(Activity activity, String code, UnifiedVivoSplashAdListener listener) {
        try {
            // Tests the whole configured string, not a rotated id, so only an exact "0" skips the
            // ad, jumping after 2000 ms.
            if(code.equals("0")){
                toNextActivity(2000);
                return;
            }
            MainUtils.show_log(TAG, "Parms.SPLASH_SCREEN_ORIENTATION is : "+ Parms.SPLASH_SCREEN_ORIENTATION);
            unifiedVivoSplashAd = new UnifiedVivoSplashAd(activity, listener, initProtraitParams());
            unifiedVivoSplashAd.loadAd();
        } catch (Exception e) {
            MainUtils.showExceptionLog(TAG, e);
            e.printStackTrace();
            toNextActivity(2000);
        }
    }

    /**
     * Reports the bid result with a floor of 0: a price of 5 sends a win at 0 + 1 = 1, a price of
     * 0 sends a win capped to 0, and only a negative price sends a loss with reason 1.
     */
    private void handlerBidding() {
        if (unifiedVivoSplashAd != null) {
            int myPrice = 0;
            MainUtils.show_log(TAG, "vivo ad price: " + unifiedVivoSplashAd.getPrice());
            if (unifiedVivoSplashAd.getPrice() >= myPrice) {
                int priceForVivo = myPrice + 1;
                if (priceForVivo > unifiedVivoSplashAd.getPrice()) {
                    priceForVivo = unifiedVivoSplashAd.getPrice();
                }
                unifiedVivoSplashAd.sendWinNotification(priceForVivo);
            } else {
                unifiedVivoSplashAd.sendLossNotification(1, myPrice);
            }
        }
    }

    /**
     * Jumps only once canJump is already set; otherwise it just arms the flag for the next call.
     */
    private void next() {
        MainUtils.show_log(TAG, "next");
        if (canJump) {
            toNextActivity(500);
        } else {
            canJump = true;
        }
    }

    /**
     * Dropping any pending FINISH_ACTIVITY first makes the latest call's delay win, e.g. a 500 ms
     * skip replaces an earlier 2000 ms fallback, and several callbacks collapse into one jump.
     */
    private void toNextActivity(long time) {
        MainUtils.show_log(TAG, "toNextActivity");
        mHandler.removeMessages(FINISH_ACTIVITY);
        mHandler.sendEmptyMessageDelayed(FINISH_ACTIVITY, time);
    }

    public void goToMainActivity() {
        toNextActivity(500);
    }

    private void toNextActivity2() {
        MainUtils.show_log(TAG, "toNextActivity");

        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        // Removes the ad view attached in onAdReady, along with the window content, before
        // leaving.
        rootView.removeAllViews();

        // On the launchPause path the screen just finishes back to what lies beneath, scheduling
        // FloatIconAd after 500 ms when game_channel is "2".
        if(Parms.launchPause){
            if(Parms.game_channel.equals("2")){
                FloatIconAd.load_ad_delay(500);
            }
            finish();
        }
        else{
            //防止多次启动主页面
            if (has_intent)
                return;
            else
                has_intent = true;
            // A class name longer than 3 characters counts as configured; AdManager.is_in_shenhe
            // then picks between the tmp and real class names, otherwise GameActivity is started.
            if (Parms.goto_real_main_activity.length() > 3){
                if(AdManager.is_in_shenhe()){
                    Class goto_real_main_activity = ReflectUtils.get_class_by_cls_name(Parms.goto_tmp_main_activity);
                    startActivity(new Intent(this, goto_real_main_activity));
                }else{
                    Class goto_real_main_activity = ReflectUtils.get_class_by_cls_name(Parms.goto_real_main_activity);
                    startActivity(new Intent(this, goto_real_main_activity));
                }
            }
            else
                startActivity(new Intent(this, GameActivity.class));
            finish();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same condition as the NativeInterSplash.onCreate call.
        if (!Parms.launchPause)
            NativeInterSplash.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onresume");
        if (canJump) {
            next();
        }
        canJump = true;
    }

    /**
     * 防止用户返回键退出APP
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so this screen is left only through the handler.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showTip(String msg) {
    }

    @Override
    public void onAdShow() {
        AdManager.onSplashAdShow(Parms.AD_SPLASH_SHOW, "");
        MainUtils.show_log(TAG, "onAdShow");

        showTip("广告展示");
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        // Reports the error code, then leaves after 500 ms.
        AdManager.onSplashAdLoadFail(Parms.AD_SPLASH_Load_fail, ""+vivoAdError.getCode());
        MainUtils.show_log(TAG, "onNoAD:" + vivoAdError.getMsg());
        MainUtils.show_log(TAG, "onNoAD:" + vivoAdError.getMsg());
        showTip("没有广告："+vivoAdError.getMsg());
        toNextActivity(500);
    }

    @Override
    public void onAdReady(View view) {

        // Bidding result is sent before the view is shown; the ad view goes on top of the decor
        // view and stays until toNextActivity2 clears it.
        handlerBidding();
        AdManager.onSplashAdLoadSucc(Parms.AD_SPLASH_Load_succ, "");
        MainUtils.show_log(TAG, "onAdReady");

        showTip("广告准备好");
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        rootView.addView(view);

    }

    @Override
    public void onAdClick() {
        AdManager.onSplashAdClick(Parms.AD_SPLASH_CLICK, "");
        MainUtils.show_log(TAG, "onAdClick");
        showTip("广告被点击");
    }

    @Override
    public void onAdSkip() {
        MainUtils.show_log(TAG, "onAdSkip");
        showTip("广告被跳过");
        // Skip and timeout leave after 500 ms.
        toNextActivity(500);
    }

    @Override
    public void onAdTimeOver() {
        MainUtils.show_log(TAG, "onAdTimeOver");
        showTip("广告加载超时");
        toNextActivity(500);
    }

}
