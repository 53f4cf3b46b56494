/*
 * Robolectric test that sets a lock pattern through SettingsActivity's dialog, then checks that a
 * LockPatternLayout loading the saved pattern calls its listener only when the full sequence is
 * drawn. draw() sends synthetic touch events on a 3-by-3 grid to any pattern view, so the same
 * helper drives both the dialog and the lock screen.
 */
package com.fentalix.screensaver.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.saver.ActionCallback;
import com.fentalix.screensaver.saver.LockPatternLayout;
import com.fentalix.settings.SettingsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsPatternTest {

    private SettingsActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Clears the saved pattern so that other tests start with no pattern in the singleton
        // store.
        SettingsStore.getInstance(activity).putString("lock_pattern", "");
    }

    @Test
    public void patternDrawnAndConfirmedInSettingsUnlocksTheLockScreen() {
        activity.findViewById(ResourceHelper.getId(activity, "setting_lock_pattern")).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        draw(dialog.findViewById(ResourceHelper.getId(activity, "lock_pattern_set_lock_pattern")), 0, 4, 8, 5);
        dialog.findViewById(ResourceHelper.getId(activity, "lock_pattern_set_button_confirm")).performClick();
        // The confirm click is expected to close the dialog once a pattern has been drawn.
        assertFalse(dialog.isShowing());

        // 锁屏上的图案层：提示文字之后是图案
        LockPatternLayout lock = new LockPatternLayout(activity, null);
        // Reads the pattern that the confirm click just saved, so this must run after the dialog
        // step.
        lock.loadPattern();
        final boolean[] unlocked = {false};
        lock.setListener(new ActionCallback() {
            public void onComplete() {
                unlocked[0] = true;
            }
        });
        // A prefix of the saved pattern (0, 4, 8 without the final 5) must not unlock.
        draw(lock.getChildAt(1), 0, 4, 8);
        assertFalse(unlocked[0]);
        draw(lock.getChildAt(1), 0, 4, 8, 5);
        assertTrue(unlocked[0]);
    }

    /** 在 300x300 的图案上依次经过各点（每格 100） */
    private static void draw(View pattern, int... points) {
        pattern.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pattern.layout(0, 0, 300, 300);
        long t = SystemClock.uptimeMillis();
        // Runs length + 1 steps: DOWN on the first point, MOVE to each later point, then UP
        // repeated on the last point, which the min() clamp picks. For 0, 4, 8, 5 this gives DOWN
        // 0, MOVE 4, MOVE 8, MOVE 5, UP 5.
        for (int i = 0; i <= points.length; i++) {
            int p = points[Math.min(i, points.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Point p sits at column p % 3 and row p / 3, at the centre of its 100-pixel cell; for
            // example, p = 5 gives x = 250 and y = 150. Event times rise by 1 ms per step.
            MotionEvent e = MotionEvent.obtain(t, t + i, action, p % 3 * 100 + 50, p / 3 * 100 + 50, 0);
            pattern.dispatchTouchEvent(e);
            // Recycled because obtain() takes events from a shared pool.
            e.recycle();
        }
    }
}
