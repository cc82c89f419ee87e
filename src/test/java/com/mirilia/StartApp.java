/*
 * Follows the app from launch as far as it goes without input. The first activity gets eight
 * simulated seconds and each later one fifteen, and the chain ends at the first activity that
 * starts nothing.
 */
package com.mirilia;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mirilia.runtime.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start: Robolectric stands for the device. It launches the launcher activity, lets simulated
 * time run so that the splash ad shows and ends, follows the started activity into the game, and
 * prints the log and the activities that ran. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // This must be set before the activity is built, so that log lines from onCreate onward
        // reach the console.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("== activity started: " + activity.getClass().getName());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(8));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The loop stops only when an activity starts no other one.
        while (next != null) {
            // The next activity is built from the class name in the started intent, and that
            // intent is passed on so its extras reach the new activity.
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, next).setup().get();
            System.out.println("== activity started: " + cls.getName());
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
            next = shadowOf(activity).getNextStartedActivity();
        }
        // This line always names SplashActivity first and then the last activity built; activities
        // in between are printed only by the loop.
        System.out.println("== activities that ran: SplashActivity, then " + activity.getClass().getSimpleName());
    }
}
