/*
 * Drives FullVideoAd on a Robolectric GameActivity and checks it through log lines, dialogs and
 * the show count file. Before each test, the shared static settings are restored, the cached id
 * list is cleared and ad_show_count is reset to zero, because all of these outlive a single test.
 */
package com.mirilia;

import static com.mirilia.TestSupport.*;
import static org.junit.Assert.*;

import android.view.View;

import com.mirilia.runtime.FullVideoAd;
import com.mirilia.utils.GameActivity;
import com.mirilia.utils.Parms;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FullVideoAdTest {

    @Before
    public void restore() throws Exception {
        restoreSettings();
        setStatic(FullVideoAd.class, "id_list", null);
        FullVideoAd.ad_show_count = 0;
    }

    private static long count(String tag, String message) {
        return logs(tag).stream().filter(m -> m.equals(message)).count();
    }

    @Test
    public void loadedVideoShowsCountsItsShowsAndReloadsOnClose() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Lets the delayed start-up loads run before the first show.
        idle(1500);
        File count = new File(game.getExternalFilesDir("full_video"), "full_video_show_cnt.txt");
        for (int show = 1; show <= 2; show++) {
            FullVideoAd.show_ad_delay(0);
            idle(100);
            View video = showingDialog().getWindow().getDecorView();
            assertNotNull(findText(video, "vivo video ad"));
            // The file holds the number of shows so far as plain text, "1" after the first show
            // and "2" after the second.
            assertEquals("" + show, Files.readString(count.toPath()));
            click(video, "关闭");
            // Closing the video schedules a reload. The idle time lets it run, so the count of
            // load_ad lines reaches show + 1: the start-up load plus one per close.
            idle(5100);
            assertEquals(show + 1, count("FullVideoAd_xyz", "load_ad"));
        }
        assertEquals(2, count("AdManager", "report ===> " + Parms.AD_Full_Video_Close + " : "));
    }

    @Test
    public void notReadyReportsReloadsAndOnChannelTwoHandsTheTurnToNewInterAd() {
        // An empty position id leaves no video ready, so the show fails and is reported.
        Parms.INTERSTITIAL_VIDEO_POS_ID = "";
        Parms.game_channel = "2";
        Parms.need_show_inter_type_2 = 2;
        Robolectric.buildActivity(GameActivity.class).setup();
        idle(1500);
        FullVideoAd.show_ad_delay(0);
        idle(600);
        assertEquals(1, count("AdManager", "report ===> " + Parms.AD_Full_Video_show_fail + " : "));
        assertEquals(2, count("FullVideoAd_xyz", "load_ad"));
        // With channel "2" and need_show_inter_type_2 at 2, the failed turn goes to NewInterAd.
        assertTrue(logs("NewInterAd2_xyz").contains("NewInterAd show"));
    }

    @Test
    public void reviewModeSkipsLoadingUnlessShowInterAnyway() {
        Parms.is_in_shenhe = "1";
        Robolectric.buildActivity(GameActivity.class).setup();
        idle(1500);
        FullVideoAd.show_ad_delay(0);
        idle(100);
        // In review mode nothing was loaded, so there is no dialog and no load success report.
        assertNull(showingDialog());
        assertEquals(0, count("AdManager", "report ===> " + Parms.AD_Full_Video_Load_succ + " : "));

        Parms.show_inter_anyway = "1";
        FullVideoAd.load_ad_delay(0);
        idle(100);
        assertEquals(1, count("AdManager", "report ===> " + Parms.AD_Full_Video_Load_succ + " : "));
    }
}
