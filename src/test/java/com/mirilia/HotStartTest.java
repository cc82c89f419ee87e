/*
 * Follows one hot start: the game's pause and resume, the SplashActivity that opens, and the
 * return to the game. It checks that the splash opens once per pause, skips the cold start setup,
 * reloads the float icon and leaves NativeInterSplash's container cleared.
 */
package com.mirilia;

import static com.mirilia.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mirilia.runtime.SplashActivity;
import com.mirilia.runtime.chuanshanjia.runtime.NativeInterSplash;
import com.mirilia.utils.GameActivity;
import com.mirilia.utils.Parms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HotStartTest {

    @Test
    public void gameResumedAfterAPauseShowsTheSplashAgainOnce() throws Exception {
        Parms.game_channel = "2";
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        idle(1500);
        assertEquals(1, logs("FloatIconAd").stream().filter(m -> m.equals("onAdReady")).count());
        // A fresh start opens nothing; only a pause followed by a resume does.
        assertNull(nextStarted(game.get()));

        game.pause().resume();
        Intent intent = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(Parms.launchPause);

        // This pause comes while in_hot_splash is set, so it leaves has_paused false.
        game.pause();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        idle(100);
        assertNotNull(findText(splash.get().getWindow().getDecorView(), "vivo splash ad"));
        assertTrue(logs("MainApi").isEmpty());
        assertTrue(logs("AdManager").stream().noneMatch(m -> m.equals("onCreate")));

        click(splash.get().getWindow().getDecorView(), "跳过");
        idle(7000);
        assertTrue(splash.get().isFinishing());
        assertNull(nextStarted(splash.get()));
        // The float icon reaches onAdReady a second time, so the hot start loaded it again.
        assertEquals(2, logs("FloatIconAd").stream().filter(m -> m.equals("onAdReady")).count());
        assertNull(getStatic(NativeInterSplash.class, "mExpressContainer"));

        game.resume();
        // The resume that ends the splash opens nothing, but the next pause and resume open the
        // splash again.
        assertNull(nextStarted(game.get()));
        game.pause().resume();
        assertEquals(SplashActivity.class.getName(), nextStarted(game.get()));
    }
}
