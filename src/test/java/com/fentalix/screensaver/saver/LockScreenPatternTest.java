/*
 * Runs a lock screen with "lock_pattern_switcher" on and "0124" stored, where dragging the handle
 * onto the close hot spot shows the pattern layout instead of finishing. draw turns point indexes
 * into touch events at cell centres on patternModule. A wrong pattern sets the hint text and keeps
 * the lock, and the matching pattern finishes the activity. An empty stored pattern makes the drag
 * unlock directly and turns the switch off.
 */
package com.fentalix.screensaver.saver;

import static com.fentalix.screensaver.saver.LockScreenFixture.drag;
import static com.fentalix.screensaver.saver.LockScreenFixture.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.saver.password.LockPatternModuleSaver;
import com.fentalix.settings.SettingsStore;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 7 with "lock_pattern_switcher": the unlock waits for the stored pattern. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenPatternTest {

	private Application app;

	private ScreenSaverActivity lock;

	private LockPatternLayout patternLayout;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		LockScreenFixture.applyBundledPack(app);
		SettingsStore settings = SettingsStore.getInstance(app);
		settings.putBoolean("screen_switcher", true);
		settings.putBoolean("lock_pattern_switcher", true);
		settings.putString("lock_pattern", "0124");
		lock = Robolectric.buildActivity(ScreenSaverActivity.class,
				new Intent().putExtra("screen.saver.tag", 0)).setup().get();
		patternLayout = (LockPatternLayout) lock.findViewById(ResourceHelper.getId(app, "screen_saver_layout_lock_pattern"));
	}

	/** draws through the centres of the given points (0-8, by rows) */
	private void draw(LockPatternModuleSaver view, int... points) {
		// A cell is a third of the view's width, and the same size is used for y, so the grid is
		// taken to be square.
		float cell = view.getWidth() / 3f;
		for (int i = 0; i < points.length; i++) {
			// Example: on a 300-px-wide view the cell is 100, and point 4 goes to x = (4 % 3 +
			// 0.5) * 100 = 150 and y = (4 / 3 + 0.5) * 100 = 150, the middle cell.
			touch(view, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
					(points[i] % 3 + 0.5f) * cell, (points[i] / 3 + 0.5f) * cell);
		}
		// The release ends the gesture. The expected results rely on its position at (0, 0) not
		// changing the sequence already drawn.
		touch(view, MotionEvent.ACTION_UP, 0, 0);
	}

	@Test
	public void wrongPatternKeepsTheLockAndTheRightOneUnlocks() {
		drag(lock.screenLayout, 240, 730, 430, 730);
		assertFalse(lock.isFinishing());
		assertEquals(View.VISIBLE, patternLayout.getVisibility());
		// Advances the main looper 100 ms before drawing, so whatever the pattern layout posts
		// when it is shown has run first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		// 0, 1, 2 is only a prefix of the stored "0124", so it has to count as wrong.
		draw(patternLayout.patternModule, 0, 1, 2);
		assertEquals("密码错误，请重新绘制", patternLayout.hintView.getText().toString());
		assertFalse(lock.isFinishing());

		// Points 0, 1, 2, 4 joined as digits give exactly the stored "0124".
		draw(patternLayout.patternModule, 0, 1, 2, 4);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void noStoredPatternTurnsThePatternOffAndUnlocks() {
		// An empty pattern string is treated as no pattern being stored.
		SettingsStore.getInstance(app).putString("lock_pattern", "");
		drag(lock.screenLayout, 240, 730, 430, 730);
		assertTrue(lock.isFinishing());
		// Besides unlocking, the activity writes the switch back to false, so later lock screens
		// skip the pattern.
		assertFalse(SettingsStore.getInstance(app).getBoolean("lock_pattern_switcher"));
	}
}
