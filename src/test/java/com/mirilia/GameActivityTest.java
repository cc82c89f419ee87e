/*
 * Checks on Robolectric that GameActivity becomes UnityPlayer's current activity and that every
 * vivo and Pangle placement loads after start-up. It also checks that VivoApi sees the lifecycle
 * in order, that the back key asks before leaving, and that a float icon id of "0" keeps the icon
 * off.
 */
package com.mirilia;

import static com.mirilia.TestSupport.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.view.KeyEvent;

import com.mirilia.utils.GameActivity;
import com.mirilia.utils.Parms;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @Before
    public void restore() throws Exception {
        restoreSettings();
    }

    @Test
    public void gameHandsItsLifecycleOnAndThePlacementsStart() {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        assertSame(game.get(), UnityPlayer.currentActivity);
        // Six seconds of idle time let every placement's delayed first load finish before the log
        // checks.
        idle(6000);
        assertTrue(logs("InterstitialAD2").contains("onAdReady"));
        assertTrue(logs("FullVideoAd_xyz").contains("onAdReady"));
        // The shown float icon is found as a view with the text "icon" inside the activity's
        // content.
        assertNotNull(findText(game.get().findViewById(android.R.id.content), "icon"));
        assertTrue(logs("BannerExpress_xyz").contains("渲染成功"));
        assertTrue(logs("NativeInterBanner_xyz").contains("渲染成功"));
        assertTrue(logs("NewInterAd2_xyz").contains("NewInterAd loaded"));
        assertTrue(logs("FullScreenVideo_xyz").contains("FullVideoAd loaded"));
        assertTrue(logs("RewardVideoActivity_xyz").contains("rewardVideoAd loaded"));

        game.pause().stop().destroy();
        assertEquals(Arrays.asList("onCreate", "onResume", "onPause", "onDestroy"), logs("VivoApi"));
    }

    @Test
    public void backKeyAsksWhetherToLeaveAndLeavingClosesTheGame() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // onKeyDown returns false while it opens the dialog. The negative button must leave the
        // game running.
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        ((AlertDialog) showingDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertFalse(game.isFinishing());

        game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        ((AlertDialog) showingDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        // The positive button finishes the game through UnityPlayer.currentActivity.
        assertTrue(game.isFinishing());
    }

    @Test
    public void floatIconPositionZeroTurnsItOff() {
        Parms.FLOAT_ICON_POS_ID = "0";
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle(2000);
        assertNull(findText(game.findViewById(android.R.id.content), "icon"));
        // No FloatIconAd log at all shows that load_ad returned before get_id, which always logs.
        assertTrue(logs("FloatIconAd").isEmpty());
    }
}
