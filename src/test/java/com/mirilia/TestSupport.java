/*
 * Holds static helpers shared by the Robolectric tests. They snapshot and restore the static
 * settings in Parms and Params, read and write private static fields by reflection, and advance
 * the simulated main looper in timed steps. They also read log messages by tag and find, click and
 * inspect views, dialogs and started activities. The snapshot is taken in the static initializer,
 * so it holds the values from when TestSupport was first loaded, before any test changed them.
 * Test setups call restoreSettings first and then reset the static fields it does not cover, such
 * as those in noPangleVideoLeft.
 */
package com.mirilia;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import com.mirilia.runtime.chuanshanjia.runtime.FullScreenVideoActivity;
import com.mirilia.runtime.chuanshanjia.runtime.NewInterAd;
import com.mirilia.runtime.chuanshanjia.runtime.RewardVideoActivity;
import com.mirilia.runtime.chuanshanjia.utils.Params;
import com.mirilia.utils.Parms;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Helpers of the tests: simulated time, the log, static state of the placements, views. */
public final class TestSupport {
    /**
     * Maps each non-final static field of Parms and Params to its value when the class was loaded;
     * fields of other classes are not covered.
     */
    private static final Map<Field, Object> settings = new HashMap<>();

    static {
        for (Class<?> cls : new Class<?>[]{Parms.class, Params.class}) {
            for (Field field : cls.getDeclaredFields()) {
                // Final fields are skipped because they cannot be set back, and instance fields
                // have no value to read with a null target.
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    try {
                        settings.put(field, field.get(null));
                    } catch (IllegalAccessException e) {
                        // An access failure here would leave every later restore incomplete, so it
                        // stops the test run instead.
                        throw new AssertionError(e);
                    }
                }
            }
        }
    }

    /** Puts Parms and Params back as they were before the first test: call it first in @Before. */
    public static void restoreSettings() throws Exception {
        for (Map.Entry<Field, Object> entry : settings.entrySet()) {
            // Values are put back by reference, so a mutable object held in a field comes back as
            // the same object, with any changes made to it.
            entry.getKey().set(null, entry.getValue());
        }
    }

    /** No full screen, reward or new interstitial video left loaded or showing by an earlier test. */
    public static void noPangleVideoLeft() throws Exception {
        setStatic(FullScreenVideoActivity.class, "mttFullVideoAd", null);
        // full_video_showed is set directly, while the three ad fields are set by name through
        // reflection.
        FullScreenVideoActivity.full_video_showed = false;
        setStatic(RewardVideoActivity.class, "mttRewardVideoAd", null);
        setStatic(NewInterAd.class, "mttFullVideoAd", null);
    }

    /** Lets simulated time pass, running each task at its own time. */
    public static void idle(long millis) {
        ShadowLooper looper = shadowOf(getMainLooper());
        // Ready tasks run first, then the clock jumps to each scheduled task's time in turn, so
        // tasks posted along the way still run at their own time and in order; a next time of 0
        // means nothing is queued. Example: idle(500) with tasks due at +100 and +300 advances 100
        // and runs, advances 200 and runs, and the final step covers the last 200.
        long end = SystemClock.uptimeMillis() + millis;
        looper.idle();
        long next = looper.getNextScheduledTaskTime().toMillis();
        while (next != 0 && next <= end) {
            // Math.max keeps the duration from going negative when a task's time has already
            // passed.
            looper.idleFor(Duration.ofMillis(Math.max(0, next - SystemClock.uptimeMillis())));
            next = looper.getNextScheduledTaskTime().toMillis();
        }
        // The clock always ends exactly at end, even with nothing queued, so consecutive calls add
        // up: idle(4900) then idle(200) reaches 5100 ms.
        looper.idleFor(Duration.ofMillis(Math.max(0, end - SystemClock.uptimeMillis())));
    }

    /**
     * Returns only the message text of the entries ShadowLog holds for the tag, in log order.
     */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    public static Object getStatic(Class<?> cls, String name) throws Exception {
        // getDeclaredField sees only fields declared in cls itself, not inherited ones; a wrong
        // name throws NoSuchFieldException and fails the test.
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    public static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The first view under root that shows this text, or null. */
    public static View findText(View root, String text) {
        // contentEquals compares the characters of the view's CharSequence, so styled text still
        // matches; the search is depth-first with children in index order.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void click(View root, String text) {
        // Throws NullPointerException when no view shows the text, which fails the test at the
        // click.
        findText(root, text).performClick();
    }

    /** The latest dialog while it is showing, else null. */
    public static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, so assertNull(showingDialog()) holds after a close.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static String nextStarted(Activity activity) {
        // getNextStartedActivity consumes the intent, so a second call returns the following start
        // or null; the tests call it once for each expected start.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
