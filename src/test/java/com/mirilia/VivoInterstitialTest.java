/*
 * Checks the vivo interstitial placements inside GameActivity. InterstitialAD2 loads the ids from
 * INTERSTITIAL_POS_ID2 one after another and shows a ready ad in a dialog along with its price
 * notice, and it hides and restores the native banner. It loads instead of showing when nothing is
 * ready, and it sends loss notices for a negative price. The older InterstitialAD is checked to
 * create no ad. Ids are read back from the "get_id ===> " lines InterstitialAD2 logs, and notices
 * from AdStandIn.notices. fresh resets the static id_list and id_index so each test starts from
 * the first id.
 */
package com.mirilia;

import static com.mirilia.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import com.mirilia.runtime.InterstitialAD;
import com.mirilia.runtime.InterstitialAD2;
import com.mirilia.runtime.chuanshanjia.runtime.NativeInterBanner;
import com.mirilia.utils.GameActivity;
import com.mirilia.utils.Parms;
import com.vivo.mobilead.unified.base.AdStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class VivoInterstitialTest {

    @Before
    public void fresh() throws Exception {
        restoreSettings();
        // price is static and carries over between tests, so it is reset to 0 before the tests
        // that set it.
        AdStandIn.price = 0;
        setStatic(InterstitialAD2.class, "id_list", null);
        setStatic(InterstitialAD2.class, "id_index", 0);
        AdStandIn.notices.clear();
    }

    private static Object[] ids() {
        // Keeps only the id lines for ids beginning with "inter", in the order they were logged.
        return logs("InterstitialAD2").stream().filter(m -> m.startsWith("get_id ===> inter")).toArray();
    }

    @Test
    public void readyAdShowsWithItsNoticeHidesTheBannerAndReloadsOnClose() throws Exception {
        Parms.INTERSTITIAL_POS_ID2 = "inter_a,inter_b";
        AdStandIn.price = 30;
        Robolectric.buildActivity(GameActivity.class).setup();
        // By 6000 ms only the first id, inter_a, has been used, and the native banner holds its ad
        // view.
        idle(6000);
        assertArrayEquals(new Object[]{"get_id ===> inter_a"}, ids());
        FrameLayout banner = (FrameLayout) getStatic(NativeInterBanner.class, "mExpressContainer");
        assertNotEquals(0, banner.getChildCount());

        // show_ad_delay(0) posts the show, and idle(100) lets it run and open the dialog.
        InterstitialAD2.show_ad_delay(0);
        idle(100);
        Dialog dialog = showingDialog();
        View content = dialog.getWindow().getDecorView();
        assertNotNull(findText(content, "vivo interstitial ad"));
        // With price 30 the show sends "win 1", and the banner container is emptied while the
        // dialog is up.
        assertTrue(AdStandIn.notices.contains("win 1"));
        assertTrue(logs("AdManager").contains("report ===> " + Parms.AD_Normal_INTER_show + " : "));
        assertEquals(0, banner.getChildCount());

        click(content, "关闭");
        idle(100);
        // Closing moves on to the next id in the list, inter_b.
        assertArrayEquals(new Object[]{"get_id ===> inter_a", "get_id ===> inter_b"}, ids());
        // The banner comes back only after BANNER_SHOW_INTERVAL; the extra second covers its load
        // and render, and the second 渲染成功 line shows a second render.
        idle(Parms.BANNER_SHOW_INTERVAL + 1000);
        assertNotEquals(0, banner.getChildCount());
        assertEquals(2, logs("NativeInterBanner_xyz").stream().filter(m -> m.equals("渲染成功")).count());
    }

    @Test
    public void askedBeforeAnyAdIsReadyItLoadsInstead() {
        AdStandIn.nextLoadError = 40001;
        Robolectric.buildActivity(GameActivity.class).setup();
        idle(1500);
        assertTrue(logs("AdManager").contains("report ===> " + Parms.AD_Normal_INTER_Load_fail + " : 40001"));

        // After the failed first load, a show at 0 ms opens nothing and starts a load, seen as a
        // second id line within 1100 ms; once that load succeeds, an immediate show opens the
        // dialog.
        InterstitialAD2.show_ad_delay(0);
        idle(1100);
        assertNull(showingDialog());
        assertEquals(2, ids().length);
        InterstitialAD2.show_ad_delay(0);
        idle(10);
        assertNotNull(showingDialog());
    }

    @Test
    public void negativePriceSendsALoss() {
        // A price of -5 leads to exactly two "loss 1 0" notices within 1500 ms and no win.
        AdStandIn.price = -5;
        Robolectric.buildActivity(GameActivity.class).setup();
        idle(1500);
        assertEquals(Arrays.asList("loss 1 0", "loss 1 0"), AdStandIn.notices);
    }

    @Test
    public void deprecatedInterstitialOnlySchedulesALoadThatCreatesNoAd() {
        // InterstitialAD is given the application context directly, with no activity built; three
        // seconds after show_ad_delay(0), its only log line is "show_ad" and no dialog shows.
        InterstitialAD.onCreate(RuntimeEnvironment.getApplication());
        InterstitialAD.show_ad_delay(0);
        idle(3000);
        assertNull(showingDialog());
        assertEquals(Arrays.asList("show_ad"), logs("InterstitialAD"));
    }
}
