/*
 * Runs GameActivity and SplashActivity and checks where the Pangle ad windows appear and when the
 * banners load and refresh. It also checks how the close button and the dislike dialog clear them,
 * and what stops them: error 40021, the no-ad time and the activity's destruction. The tests read
 * each placement's static mExpressContainer, a FrameLayout whose window layout params give the
 * gravity. Its child count shows whether an ad is up: 2 means the ad view and its close ImageView,
 * and 0 means none. fresh nulls those containers and has_intent and clears the Pangle videos;
 * restore puts back the settings and the AdStandIn error codes after each test.
 */
package com.mirilia.pangle;

import static com.mirilia.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.AdStandIn;
import com.mirilia.runtime.SplashActivity;
import com.mirilia.runtime.chuanshanjia.runtime.BannerExpress;
import com.mirilia.runtime.chuanshanjia.runtime.NativeInterBanner;
import com.mirilia.runtime.chuanshanjia.runtime.NativeInterSplash;
import com.mirilia.runtime.chuanshanjia.utils.Params;
import com.mirilia.utils.AdManager;
import com.mirilia.utils.GameActivity;
import com.mirilia.utils.Parms;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The Pangle banners and the native splash ad, as the player sees them. */
@RunWith(RobolectricTestRunner.class)
public class PangleBannerTest {
    private static final String GAME = GameActivity.class.getName();
    /**
     * The gravity a bottom window must have, compared with the container's
     * WindowManager.LayoutParams.
     */
    private static final int BOTTOM = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

    @Before
    public void fresh() throws Exception {
        restoreSettings();
        setStatic(NativeInterBanner.class, "mExpressContainer", null);
        setStatic(NativeInterSplash.class, "mExpressContainer", null);
        setStatic(SplashActivity.class, "has_intent", false);
        noPangleVideoLeft();
    }

    @After
    public void restore() throws Exception {
        restoreSettings();
        // Both error codes are static and would make a load in a later test fail, so they are
        // zeroed after every test.
        AdStandIn.nextLoadError = 0;
        AdStandIn.nextRenderError = 0;
    }

    private static FrameLayout box(Class<?> placement) throws Exception {
        return (FrameLayout) getStatic(placement, "mExpressContainer");
    }

    private static int gravity(View window) {
        // Works only on a view that is the root of its own window; a view inside another layout
        // would fail the cast.
        return ((WindowManager.LayoutParams) window.getLayoutParams()).gravity;
    }

    private static void game() {
        Robolectric.buildActivity(GameActivity.class).setup();
    }

    /**
     * has_intent and the native splash container are cleared first, so splash() can be called
     * twice in one test and each activity builds its own ad.
     */
    private static SplashActivity splash() throws Exception {
        setStatic(SplashActivity.class, "has_intent", false);
        setStatic(NativeInterSplash.class, "mExpressContainer", null);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void bannerLoadsAtTheBottomAfterFiveSecondsWithItsCloseButtonAndRefreshes() throws Exception {
        game();
        FrameLayout banner = box(BannerExpress.class);
        // The window is added at once with no children, and the ad arrives between 4900 ms and
        // 5100 ms.
        assertEquals(BOTTOM, gravity(banner));
        idle(4900);
        assertEquals(0, banner.getChildCount());
        idle(200);
        assertEquals(2, banner.getChildCount());
        View ad = banner.getChildAt(0);
        assertNotNull(findText(ad, "Ad"));
        assertTrue(banner.getChildAt(1) instanceof ImageView);
        // Forty seconds later the container holds a different ad view, so the banner refreshed in
        // that time.
        idle(40000);
        assertEquals(2, banner.getChildCount());
        assertNotSame(ad, banner.getChildAt(0));
    }

    @Test
    public void bannerCloseButtonAndDislikeClearItUntilTheReload() throws Exception {
        // BANNER_IN_TOP "1" moves the window to the top centre.
        Params.BANNER_IN_TOP = "1";
        game();
        FrameLayout banner = box(BannerExpress.class);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, gravity(banner));
        idle(5100);
        // Child 1 is the close ImageView. Clicking it at 5100 ms empties the container at once,
        // and the ad returns between 29900 ms and 39100 ms after the click.
        banner.getChildAt(1).performClick();
        assertEquals(0, banner.getChildCount());
        idle(29900);
        assertEquals(0, banner.getChildCount());
        idle(9200);
        assertEquals(2, banner.getChildCount());

        click(banner, "×");
        // The × view opens an AlertDialog of reasons, and choosing item 0 clears the banner, which
        // returns within 39200 ms.
        shadowOf((AlertDialog) showingDialog()).clickOnItem(0);
        idle(10);
        assertEquals(0, banner.getChildCount());
        idle(39200);
        assertEquals(2, banner.getChildCount());
    }

    @Test
    public void bannerError40021StopsItForGood() throws Exception {
        game();
        idle(4900);
        // The error is set at 4900 ms, so the first banner load, due by 5100 ms, fails with 40021.
        // has_been_mod turns true and no banner appears in the next 80 s.
        AdStandIn.nextLoadError = 40021;
        idle(200);
        assertTrue(Params.has_been_mod);
        idle(80000);
        assertEquals(0, box(BannerExpress.class).getChildCount());
    }

    @Test
    public void adManagerShowsTheWhiteNativeBannerAndHidesItUntilTheReload() throws Exception {
        game();
        // The test expects this call to show the native banner by 300 ms, with a white background,
        // at the bottom, with its close button.
        AdManager.post_show_banner(-1, 100);
        idle(300);
        FrameLayout banner = box(NativeInterBanner.class);
        assertEquals(Color.WHITE, ((ColorDrawable) banner.getBackground()).getColor());
        assertEquals(BOTTOM, gravity(banner));
        assertEquals(2, banner.getChildCount());
        assertTrue(banner.getChildAt(1) instanceof ImageView);

        // The hide asked at 300 ms empties the container, and the ad is back between 29900 ms and
        // 30100 ms after the call.
        AdManager.post_hide_banner_invisible(-1, 1);
        idle(100);
        assertEquals(0, banner.getChildCount());
        idle(29800);
        assertEquals(0, banner.getChildCount());
        idle(200);
        assertEquals(2, banner.getChildCount());
    }

    @Test
    public void nativeBannerCloseButtonAndDislikeReasonHideIt() throws Exception {
        game();
        idle(5100);
        FrameLayout banner = box(NativeInterBanner.class);
        // The native banner came up on its own by 5100 ms, and its close button hides it within
        // 600 ms.
        banner.getChildAt(1).performClick();
        idle(600);
        assertEquals(0, banner.getChildCount());

        // Shown again, it is hidden this time through the dislike reason 不感兴趣 in the dialog.
        AdManager.post_show_banner(-1, 0);
        idle(100);
        click(banner, "×");
        click(showingDialog().getWindow().getDecorView(), "不感兴趣");
        idle(600);
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void splashNativeAdShowsCentredForFiveSecondsThenTheGameOpens() throws Exception {
        SplashActivity splash = splash();
        idle(1000);
        FrameLayout ad = box(NativeInterSplash.class);
        // The native splash window is centred and holds the ad and its close button. It is cleared
        // between 5400 ms and 5600 ms, and the game starts within the following 500 ms.
        assertEquals(Gravity.CENTER, gravity(ad));
        assertEquals(2, ad.getChildCount());
        idle(4400);
        assertEquals(2, ad.getChildCount());
        idle(200);
        assertEquals(0, ad.getChildCount());
        idle(500);
        assertEquals(GAME, nextStarted(splash));
    }

    @Test
    public void splashDestroyedRemovesItsNativeAdWindowAndTheNextSplashGetsItsOwn() throws Exception {
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        // By 6100 ms the splash has ended but its ad window is still attached; only destroying the
        // activity detaches it, and the next splash gets a new container.
        idle(6100);
        FrameLayout ad = box(NativeInterSplash.class);
        assertTrue(ad.isAttachedToWindow());
        first.pause().stop().destroy();
        assertFalse(ad.isAttachedToWindow());

        setStatic(SplashActivity.class, "has_intent", false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle(1000);
        assertNotSame(ad, box(NativeInterSplash.class));
        assertTrue(box(NativeInterSplash.class).isAttachedToWindow());
    }

    @Test
    public void splashNativeAdCloseButtonOrDislikeReasonOpensTheGameAtOnce() throws Exception {
        Parms.SPLASH_POS_ID = "0"; // the vivo part alone would move on at 2 s
        SplashActivity closed = splash();
        idle(600);
        // The close button clicked at 600 ms empties the window and starts the game within 1100
        // ms, before the 2 s the vivo part would take.
        box(NativeInterSplash.class).getChildAt(1).performClick();
        idle(1100);
        assertEquals(0, box(NativeInterSplash.class).getChildCount());
        assertEquals(GAME, nextStarted(closed));

        SplashActivity disliked = splash();
        idle(600);
        click(box(NativeInterSplash.class), "×");
        click(showingDialog().getWindow().getDecorView(), "不感兴趣");
        idle(1100);
        assertEquals(GAME, nextStarted(disliked));
    }

    @Test
    public void splashNativeLoadErrorOrRenderFailureOpensTheGameAtOnce() throws Exception {
        Parms.SPLASH_POS_ID = "0";
        // A load error of 40001 leaves has_been_mod false, unlike 40021, and a render failure also
        // moves on within 1100 ms.
        AdStandIn.nextLoadError = 40001;
        SplashActivity failed = splash();
        idle(1100);
        assertEquals(GAME, nextStarted(failed));
        assertFalse(Params.has_been_mod);

        AdStandIn.nextRenderError = 1;
        SplashActivity unrendered = splash();
        idle(1100);
        assertEquals(GAME, nextStarted(unrendered));
    }

    @Test
    public void gameDestroyedRemovesBothBannerWindowsAndStopsTheirLoads() throws Exception {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        idle(5100);
        FrameLayout banner = box(BannerExpress.class);
        FrameLayout nativeBanner = box(NativeInterBanner.class);
        assertTrue(banner.isAttachedToWindow() && nativeBanner.isAttachedToWindow());
        // The log count under both banner tags is taken after destruction and must not grow in 80
        // s, so no load ran after the activity was gone.
        game.pause().stop().destroy();
        int logged = logs("BannerExpress_xyz").size() + logs("NativeInterBanner_xyz").size();
        idle(80000);
        assertFalse(banner.isAttachedToWindow());
        assertFalse(nativeBanner.isAttachedToWindow());
        assertEquals(logged, logs("BannerExpress_xyz").size() + logs("NativeInterBanner_xyz").size());

        // A new GameActivity adds both windows again and loads both banners by 5100 ms.
        game();
        idle(5100);
        assertTrue(box(BannerExpress.class).isAttachedToWindow());
        assertEquals(2, box(NativeInterBanner.class).getChildCount());
        assertTrue(box(NativeInterBanner.class).isAttachedToWindow());
    }

    @Test
    public void noBannerLoadsInNoAdTimeAndBothComeOnceItEnds() throws Exception {
        // With game_start_time at now and NO_AD_TIME at one hour, the banner stays empty and the
        // native banner container is never created within 20 s.
        setStatic(Params.class, "game_start_time", System.currentTimeMillis());
        Params.NO_AD_TIME = "3600000";
        game();
        idle(20000);
        assertEquals(0, box(BannerExpress.class).getChildCount());
        assertNull(box(NativeInterBanner.class));
        // Setting NO_AD_TIME to "0" lets both banners load within the next 17100 ms without a new
        // activity.
        Params.NO_AD_TIME = "0";
        idle(17100);
        assertEquals(2, box(BannerExpress.class).getChildCount());
        assertEquals(2, box(NativeInterBanner.class).getChildCount());
    }

    @Test
    public void error40021OfAnyPlacementStopsEveryBannerAndTheFullScreenVideo() throws Exception {
        AdStandIn.nextLoadError = 40021; // the first Pangle load: the reward video's, at 0.5 s
        game();
        idle(70000);
        // A 40021 from the reward video load also stops both banners and the full-screen video:
        // after 70 s none has shown.
        assertTrue(Params.has_been_mod);
        assertEquals(0, box(BannerExpress.class).getChildCount());
        assertNull(box(NativeInterBanner.class));
        assertNull(showingDialog());
    }
}
