/*
 * Runs GameActivity and checks the Pangle full-screen, reward and new interstitial videos. It
 * covers when the full-screen loop shows, what a close reloads and stamps, and which settings
 * refuse a show. It also covers the reward dialog and the reward index passed to the game. Each
 * video shows as a dialog found by its label, and closing it is a click on 关闭. What the game
 * receives is read from the "Unity" log tag as AdCallback calls, so an empty list means no reward
 * message. fresh and restore reset the static settings, loaded ads, show times and error code.
 */
package com.mirilia.pangle;

import static com.mirilia.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdStandIn;
import com.mirilia.runtime.chuanshanjia.runtime.FullScreenVideoActivity;
import com.mirilia.runtime.chuanshanjia.runtime.InteractionExpress;
import com.mirilia.runtime.chuanshanjia.runtime.NativeInterBanner;
import com.mirilia.runtime.chuanshanjia.runtime.NewInterAd;
import com.mirilia.runtime.chuanshanjia.runtime.RewardVideoActivity;
import com.mirilia.runtime.chuanshanjia.utils.Params;
import com.mirilia.utils.GameActivity;
import com.mirilia.utils.Parms;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The Pangle full-screen, reward and interstitial videos, and the rewards they hand the game. */
@RunWith(RobolectricTestRunner.class)
public class PangleVideoTest {

    @Before
    public void fresh() throws Exception {
        restoreSettings();
        noPangleVideoLeft();
        // A last_show_time of 0 keeps the interval check from refusing the first show.
        FullScreenVideoActivity.last_show_time = 0;
        setStatic(NewInterAd.class, "id_list", null);
        // Reset so that a reward index from an earlier test is not carried into this one.
        setStatic(NewInterAd.class, "which_reward", -1);
        // No random hand-over of the full screen turn to the reward video.
        Params.need_block_ad = true;
        // With both city settings at "0", the full-screen and reward videos are allowed to show;
        // the refusal test sets the first to "1".
        Params.CITY_NEED_FULL_SCREEN_VIDEO = "0";
        Params.CITY_NEED_REWARD_VIDEO = "0";
    }

    @After
    public void restore() throws Exception {
        restoreSettings();
        AdStandIn.nextLoadError = 0;
    }

    private static View shown(String label) {
        Dialog dialog = showingDialog();
        View decor = dialog == null ? null : dialog.getWindow().getDecorView();
        // Returns the decor only when it holds exactly this label, so "Video Ad" does not match
        // the reward video's "Reward Video Ad".
        return decor != null && findText(decor, label) != null ? decor : null;
    }

    /** Closes the video on show once it has played. */
    private static void closeVideo(String label) {
        // The first idle lets the show's posted callbacks run before the click; the second lets
        // the close callbacks report any reward. A missing dialog makes click throw.
        idle(10);
        click(shown(label), "关闭");
        idle(10);
    }

    /**
     * Gives the expected Unity messages as a list, so it compares with logs("Unity") by equals.
     */
    private static List<String> unity(String... messages) {
        return Arrays.asList(messages);
    }

    @Test
    public void fullScreenLoopShowsTheVideoAndItsCloseReloadsAndStampsTheOthers() {
        Params.FULL_SCREEN_VIDEO_LOOP_TIME = "20000";
        Params.FULL_SCREEN_VIDEO_SHOW_INTERNAL = "0";
        Robolectric.buildActivity(GameActivity.class).setup();
        // With FULL_SCREEN_VIDEO_LOOP_TIME at 20000, the first loop show comes between 19900 ms
        // and 20100 ms.
        idle(19900);
        assertNull(showingDialog());
        idle(200);
        Dialog first = showingDialog();
        assertNotNull(shown("Video Ad"));
        // The other two placements' show times are zeroed, so the checks after the close prove the
        // close stamped them with the current time.
        NewInterAd.last_show_time = 0;
        NativeInterBanner.last_show_time = 0;
        long closed = System.currentTimeMillis();
        closeVideo("Video Ad");
        assertTrue(NewInterAd.last_show_time >= closed);
        assertTrue(NativeInterBanner.last_show_time >= closed);
        // A loop show carries no reward, so nothing reaches Unity.
        assertEquals(unity(), logs("Unity"));
        idle(30000);
        assertNotNull(shown("Video Ad"));
        // Thirty seconds later another loop show opens a new dialog, so the close reloaded the ad.
        assertNotSame(first, showingDialog());
    }

    @Test
    public void fullScreenShowAskedWithARewardGivesItOnCloseAndTheLoopShowAfterGivesNone() {
        Params.FULL_SCREEN_VIDEO_SHOW_INTERNAL = "0";
        Robolectric.buildActivity(GameActivity.class).setup();
        idle(2000);
        // This asks for a show with reward index 6. Its close sends OnRewardSuccess(6), and the
        // loop show that follows within 70 s sends nothing more.
        FullScreenVideoActivity.post_show_ad_delay(0, 6);
        idle(100);
        closeVideo("Video Ad");
        assertEquals(unity("AdCallback.OnRewardSuccess(6)"), logs("Unity"));
        idle(70000);
        closeVideo("Video Ad");
        assertEquals(unity("AdCallback.OnRewardSuccess(6)"), logs("Unity"));
    }

    @Test
    public void fullScreenShowIsRefusedInNoAdTimeWithinTheIntervalAndInABlockedCity() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        idle(2000);
        // Each block sets one refusal and then removes it: the no-ad time from now, a
        // last_show_time of now within the interval, and the blocked city. Only the fourth show,
        // with all three cleared, opens the video.
        setStatic(Params.class, "game_start_time", System.currentTimeMillis());
        Params.NO_AD_TIME = "3600000";
        FullScreenVideoActivity.show_ad();
        idle(100);
        assertNull(showingDialog());
        Params.NO_AD_TIME = "0";

        FullScreenVideoActivity.last_show_time = System.currentTimeMillis();
        FullScreenVideoActivity.show_ad();
        idle(100);
        assertNull(showingDialog());

        FullScreenVideoActivity.last_show_time = 0;
        Params.CITY_NEED_FULL_SCREEN_VIDEO = "1";
        FullScreenVideoActivity.show_ad();
        idle(100);
        assertNull(showingDialog());

        FullScreenVideoActivity.last_show_time = 0;
        Params.CITY_NEED_FULL_SCREEN_VIDEO = "0";
        FullScreenVideoActivity.show_ad();
        idle(100);
        assertNotNull(shown("Video Ad"));
    }

    @Test
    public void fullScreenTurnGoesToTheRewardVideoOnADrawBelowTheSetting() {
        // With this setting at "101", the loop turn at 20 s shows the reward video instead, even
        // with need_block_ad set in fresh.
        Params.SHOW_REWARD_VIDEO_IN_FULL_VIDEO = "101";
        Params.FULL_SCREEN_VIDEO_LOOP_TIME = "20000";
        Robolectric.buildActivity(GameActivity.class).setup();
        idle(20200);
        assertNotNull(shown("Reward Video Ad"));
    }

    @Test
    public void rewardDialogNoReportsFailureAndYesPlaysTheVideoThenRewards() {
        Robolectric.buildActivity(GameActivity.class).setup();
        idle(1000);
        // The question text is the label the dialog is found by. 不了 reports OnRewardFailed(2) at
        // once, and 好 plays the reward video, whose close sends OnRewardSuccess(3).
        RewardVideoActivity.post_show_dialog_video("看视频领奖励？", 2);
        idle(600);
        click(shown("看视频领奖励？"), "不了");
        idle(10);
        assertEquals(unity("AdCallback.OnRewardFailed(2)"), logs("Unity"));

        RewardVideoActivity.post_show_dialog_video("看视频领奖励？", 3);
        idle(600);
        click(shown("看视频领奖励？"), "好");
        idle(600);
        closeVideo("Reward Video Ad");
        assertEquals(unity("AdCallback.OnRewardFailed(2)", "AdCallback.OnRewardSuccess(3)"), logs("Unity"));
    }

    @Test
    public void rewardVideoSkippedBeforeItsRewardIsVerifiedReportsFailure() {
        Robolectric.buildActivity(GameActivity.class).setup();
        idle(1000);
        // nextVideoSkipped makes the next video end as skipped, so its close reports failure for
        // index 7.
        AdStandIn.nextVideoSkipped = true;
        RewardVideoActivity.post_show_ad_delay(0, 7);
        idle(100);
        closeVideo("Reward Video Ad");
        assertEquals(unity("AdCallback.OnRewardFailed(7)"), logs("Unity"));
    }

    @Test
    public void rewardVideoWithNothingLoadedReportsFailureAndReloads() {
        AdStandIn.nextLoadError = 40001; // the first Pangle load: the reward video's, at 0.5 s
        Robolectric.buildActivity(GameActivity.class).setup();
        idle(1000);
        // With no reward ad loaded, the show fails at once with OnRewardFailed(4) and no dialog.
        // 10 s later, before the error's own retry, an ad is ready, so the failed show itself
        // asked for a load.
        RewardVideoActivity.post_show_ad_delay(0, 4);
        idle(100);
        assertNull(showingDialog());
        assertEquals(unity("AdCallback.OnRewardFailed(4)"), logs("Unity"));
        idle(10000); // before the 11-15 s retry of the load error
        RewardVideoActivity.post_show_ad_delay(0, 4);
        idle(100);
        assertNotNull(shown("Reward Video Ad"));
    }

    @Test
    public void interstitialShowsTheLoadedAdAndAfterCloseReloadsForTheNextWithItsReward() {
        Robolectric.buildActivity(GameActivity.class).setup();
        idle(2000);
        // InteractionExpress shows the same "Video Ad" dialog and sends no reward.
        InteractionExpress.post_show_ad_delay(0);
        idle(100);
        Dialog first = showingDialog();
        closeVideo("Video Ad");
        assertEquals(unity(), logs("Unity"));

        idle(1100);
        // Zeroed so the check after the close shows that NewInterAd's close stamped the
        // full-screen time.
        FullScreenVideoActivity.last_show_time = 0;
        // The show with index 5 uses a new dialog, not the first one, and its close sends
        // OnRewardSuccess(5).
        NewInterAd.post_show_ad_delay(0, 5);
        idle(100);
        assertNotSame(first, showingDialog());
        closeVideo("Video Ad");
        assertEquals(unity("AdCallback.OnRewardSuccess(5)"), logs("Unity"));
        assertTrue(FullScreenVideoActivity.last_show_time > 0);
    }

    @Test
    public void interstitialShowsNothingInReviewModeAndLoadsNothingForIdZero() {
        // INTERSTITIAL_ID "0" at start means nothing is loaded; with a real id back, the refused
        // show asks for a load, which is ready 10 s later.
        Params.INTERSTITIAL_ID = "0";
        Robolectric.buildActivity(GameActivity.class).setup();
        idle(2000);
        Params.INTERSTITIAL_ID = "interstitial_id_1";
        NewInterAd.post_show_ad();
        idle(100);
        assertNull(showingDialog());

        idle(10000); // the show asked for a load
        // is_in_shenhe "1" refuses the show even with an ad loaded, and set back to "0" the same
        // ad shows.
        Parms.is_in_shenhe = "1";
        NewInterAd.post_show_ad();
        idle(100);
        assertNull(showingDialog());
        Parms.is_in_shenhe = "0";
        NewInterAd.post_show_ad();
        idle(100);
        assertNotNull(shown("Video Ad"));
    }

    @Test
    public void rewardIndexZeroReachesTheGameAndBelowZeroTellsItNothing() {
        Robolectric.buildActivity(GameActivity.class).setup();
        idle(1000);
        // post_show_ad() without an index sends nothing to Unity on close, while index 0 sends
        // OnRewardSuccess(0).
        RewardVideoActivity.post_show_ad();
        idle(600);
        closeVideo("Reward Video Ad");
        assertEquals(unity(), logs("Unity"));

        idle(1100);
        RewardVideoActivity.post_show_ad_delay(0, 0);
        idle(100);
        closeVideo("Reward Video Ad");
        assertEquals(unity("AdCallback.OnRewardSuccess(0)"), logs("Unity"));
    }
}
