/*
 * Drives SplashActivity under Robolectric and checks every way it moves on to the game: a skip of
 * the vivo splash ad, a load error, the ad's time running out, a pause and resume, the position id
 * "0" and the configured main activity names. It also checks that the app closes when no network
 * is active. Each test builds the activity, advances the simulated main looper with idle, and
 * reads the result from the next started intent, the log tags and the window's view tree.
 * freshStart must run first because the settings and has_intent are static and would otherwise
 * carry over between tests.
 */
package com.mirilia;

import static com.mirilia.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.mirilia.runtime.SplashActivity;
import com.mirilia.runtime.chuanshanjia.utils.Params;
import com.mirilia.utils.GameActivity;
import com.mirilia.utils.Parms;
import com.vivo.mobilead.unified.base.AdStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void freshStart() throws Exception {
        restoreSettings();
        // has_intent is a static field on SplashActivity, so it outlives each activity and is put
        // back to false before every test.
        setStatic(SplashActivity.class, "has_intent", false);
        // notices is a static list shared by all tests; clearing it lets the cold start test
        // expect exactly one entry, "win 0".
        AdStandIn.notices.clear();
        // This overrides the restored value, so these tests run with the native splash setting at
        // "0"; PangleBannerTest keeps the restored value and sees the native splash ad in the same
        // activity.
        Params.NEED_NATIVE_INTER_SPLASH = "0";
    }

    @Test
    public void coldStartShowsTheSplashAdAndOpensTheGameOnSkip() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idle(100) lets the posted load and show callbacks run, so the ad view is in the decor
        // view before the asserts.
        idle(100);
        View decor = splash.getWindow().getDecorView();
        assertNotNull(findText(decor, "vivo splash ad"));
        assertEquals("[win 0]", AdStandIn.notices.toString());
        assertTrue(logs("AdManager").contains("report ===> " + Parms.AD_SPLASH_SHOW + " : "));

        // No start is seen 400 ms after the skip, but one is seen by 500 ms, so the hand-over
        // waits a time in between; changing that delay moves these two checks.
        click(decor, "跳过");
        idle(400);
        assertNull(nextStarted(splash));
        idle(100);
        assertEquals(GameActivity.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());
        assertNull(findText(decor, "vivo splash ad"));
    }

    @Test
    public void loadFailureOpensTheGame() {
        // nextLoadError makes the next load fail with this code, and the test expects the code
        // after the load-fail event in the AdManager report line.
        AdStandIn.nextLoadError = 40001;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(600);
        assertEquals(GameActivity.class.getName(), nextStarted(splash));
        assertTrue(logs("AdManager").contains("report ===> " + Parms.AD_SPLASH_Load_fail + " : 40001"));
    }

    @Test
    public void timeOverOpensTheGame() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The ad reports onAdTimeOver within 5000 ms, but the game starts only in the following
        // 600 ms.
        idle(5000);
        assertTrue(logs("SplashActivity").contains("onAdTimeOver"));
        assertNull(nextStarted(splash));
        idle(600);
        assertEquals(GameActivity.class.getName(), nextStarted(splash));
    }

    @Test
    public void resumeAfterLeavingOpensTheGame() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(100);
        // A pause and resume while the ad is up counts as leaving and coming back, and the game
        // opens within 600 ms without any click.
        splash.pause().resume();
        idle(600);
        assertEquals(GameActivity.class.getName(), nextStarted(splash.get()));
    }

    @Test
    public void positionZeroOpensTheGameAfterTwoSeconds() {
        // With SPLASH_POS_ID "0" no vivo ad view appears, and the game starts between 1900 ms and
        // 2100 ms.
        Parms.SPLASH_POS_ID = "0";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(1900);
        assertNull(nextStarted(splash));
        idle(200);
        assertEquals(GameActivity.class.getName(), nextStarted(splash));
        assertNull(findText(splash.getWindow().getDecorView(), "vivo splash ad"));
    }

    @Test
    public void configuredMainActivityByNameAndTheReviewOne() throws Exception {
        // The targets are given by class name; the first launch, with is_in_shenhe as restored,
        // opens goto_real_main_activity, and the second, with "1", opens goto_tmp_main_activity.
        Parms.goto_real_main_activity = GameActivity.class.getName();
        Parms.goto_tmp_main_activity = SplashActivity.class.getName();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(100);
        click(splash.getWindow().getDecorView(), "跳过");
        idle(600);
        assertEquals(GameActivity.class.getName(), nextStarted(splash));

        // has_intent is cleared again so the second splash starts as fresh as the first.
        setStatic(SplashActivity.class, "has_intent", false);
        Parms.is_in_shenhe = "1";
        SplashActivity review = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(100);
        click(review.getWindow().getDecorView(), "跳过");
        idle(600);
        assertEquals(SplashActivity.class.getName(), nextStarted(review));
    }

    @Test
    public void withoutNetworkTheAppCloses() {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network reported, the activity is already finishing right after setup and
        // a toast has been shown, so no idle is needed.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
