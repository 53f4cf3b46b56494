/*
 * Drives AnimControl directly on a ModuleState: ParticleEmitter as a time animation
 * (change_target, target value, multiple, method) and GestureAnimation as a move animation
 * (according, change_target, method, multiple). The controller is used through reset, activate,
 * notifyState, handleTouch and the four check methods. The tests cover which state field each
 * change_target writes and which check reports it, repeat counts and directions, easing, gesture
 * clamping, and the restoring of the first state. They also check that ModuleXmlParser drops a
 * whole anim_control with an invalid animation and logs why. setUp sets the static AppConfig
 * screen values because the parser and layouts read them.
 */
package com.fentalix.screensaver.saver.anim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.AbsoluteLayout;

import com.fentalix.screensaver.AppConfig;
import com.fentalix.screensaver.ReferenceScreen;
import com.fentalix.screensaver.saver.ScreenSaverLayout;
import com.fentalix.screensaver.saver.module.BaseModule;
import com.fentalix.screensaver.saver.module.ModuleState;
import com.fentalix.screensaver.saver.xml.ModuleXmlParser;

import java.io.ByteArrayInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnimationRulesTest {
	@Before
	public void setUp() {
		AppConfig.sourceType = 1;
		AppConfig.screenWidth = ReferenceScreen.width;
		AppConfig.screenHeight = ReferenceScreen.height;
	}

	private static int[] fields(ModuleState s) {
		// The field order matches change_target 0 to 7, so index t of this array is the field
		// target t writes.
		return new int[] { s.x, s.y, s.width, s.height, s.alpha, s.rotation, s.rotationOverride, s.rotationTarget };
	}

	@Test
	public void eachChangeTargetIsItsFieldAndTicksInItsCheck() {
		for (int t = 0; t <= 7; t++) {
			AnimControl c = new AnimControl();
			// A multiple of 1000 lets a single check reach the target 9 from any start.
			c.addInAnimation(new ParticleEmitter(t, 9, 1000f, 0));
			ModuleState s = new ModuleState();
			int[] want = fields(s);
			want[t] = 9;
			c.reset(s);
			boolean[] reported = { c.checkPosition(s), c.checkSize(s), c.checkAlpha(s), c.checkRotation(s) };
			// Targets 0-1 are reported by checkPosition, 2-3 by checkSize, 4 by checkAlpha and 5-7
			// by checkRotation; e.g. target 3 (height) expects only index 1 to be true.
			int check = t < 2 ? 0 : t < 4 ? 1 : t == 4 ? 2 : 3;
			for (int i = 0; i < 4; i++) {
				assertEquals("target " + t + " check " + i, i == check, reported[i]);
			}
			assertArrayEquals("target " + t, want, fields(s));
		}
	}

	/** Runs an x animation 0 -> 2, one unit a tick, and returns x after each of 8 ticks. */
	private static String run(int repeatTimes, int repeatMethod) {
		AnimControl c = new AnimControl();
		// Animates x from 0 toward 2 by one unit a check. checkPosition is called once per tick
		// and its reported value is ignored.
		ParticleEmitter p = new ParticleEmitter(0, 2, 1f, 0);
		p.setRepeatTimes(repeatTimes);
		p.setRepeatMethod(repeatMethod);
		c.addAlwaysRunAnimation(p);
		ModuleState s = new ModuleState();
		c.reset(s);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			c.checkPosition(s);
			b.append(s.x);
		}
		return b.toString();
	}

	@Test
	public void repeatTimesAndMethod() {
		// The string is x after each of 8 ticks. Repeat 0 stops at 2. Repeat 1 with method 1
		// restarts once from 0 ("12" then "012"). Repeat 2 with method -1 runs back and then
		// forward again ("12", "10", "12"). Repeat -1 keeps running back and forth through all 8
		// ticks.
		assertEquals("12222222", run(0, 1));
		assertEquals("12012222", run(1, 1));
		assertEquals("12101222", run(2, -1));
		assertEquals("12101210", run(-1, -1));
	}

	@Test
	public void easeMethodMovesAFractionOfTheRest() {
		AnimControl c = new AnimControl();
		// Method 1 moves alpha half of the remaining distance each check: from 255 toward 0 gives
		// 127.5, rounded to 128, then 64.
		c.addInAnimation(new ParticleEmitter(4, 0, 0.5f, 1));
		ModuleState s = new ModuleState();
		c.reset(s);
		c.checkAlpha(s);
		assertEquals(128, s.alpha);
		c.checkAlpha(s);
		assertEquals(64, s.alpha);
	}

	@Test
	public void gestureKeptWithinMinAndMax() {
		AnimControl c = new AnimControl();
		// Width follows the y distance from the touch-down point with multiple 2, kept within
		// 50-120. The fade follows x with multiple -1 and method 1.
		GestureAnimation g = new GestureAnimation(1, 2, 0, 2f);
		g.setMin(50);
		g.setMax(120);
		c.addMoveAnimation(g);
		GestureAnimation fade = new GestureAnimation(0, 4, 1, -1f);
		c.addMoveAnimation(fade);
		ModuleState s = new ModuleState();
		s.width = 80;
		// Touch-down at (100, 100) is the origin for every later handleTouch. Each move is
		// measured from this point, not from the last move.
		c.activate(s, 100, 100);
		assertTrue(c.handleTouch(100, 110, s));
		// Moving y by +10 gives 80 + 2 * 10 = 100. A move of +40 would give 160, capped at 120,
		// and -40 would give 0, raised to 50.
		assertEquals(100, s.width);
		c.handleTouch(100, 140, s);
		assertEquals(120, s.width);
		c.handleTouch(100, 60, s);
		assertEquals(50, s.width);
		// method 1: either direction of the drag counts the same
		c.handleTouch(70, 60, s);
		// Method 1 uses the absolute distance: x 70 and x 130 are both 30 away, so alpha is 255 -
		// 30 = 225 either way.
		assertEquals(225, s.alpha);
		c.handleTouch(130, 60, s);
		assertEquals(225, s.alpha);
		// Repeating the same position changes nothing, and handleTouch reports false.
		assertFalse(c.handleTouch(130, 60, s));
	}

	@Test
	public void resetRestoresFirstStateAndUpStopsDown() {
		AnimControl c = new AnimControl();
		c.addDownAnimation(new ParticleEmitter(1, 500, 1000f, 0));
		c.addUpAnimation(new ParticleEmitter(0, 50, 1000f, 0));
		ModuleState s = new ModuleState();
		s.x = 10;
		s.y = 20;
		// reset records (10, 20) as the first state that a later reset restores.
		c.reset(s);
		c.activate(s, 0, 0);
		// After notifyState, one check applies the up animation's x of 50 while y stays at 20, so
		// the down animation on y no longer runs.
		c.notifyState(s);
		assertTrue(c.checkPosition(s));
		assertEquals(50, s.x);
		assertEquals(20, s.y);
		c.reset(s);
		assertEquals(10, s.x);
		// Restoring x to 10 counts as a change, so checkPosition reports it and the module is laid
		// out again.
		assertTrue("the restored state is laid out again", c.checkPosition(s));
	}

	private static final String GOOD = "<gesture_anim according=\"0\" change_target=\"0\" method=\"0\" multiple=\"1\"/>";

	/** Parses a module whose anim_control holds a valid gesture and the given anim, in make mode. */
	private static void assertRejected(String anim, String message) {
		ShadowLog.clear();
		// If the anim_control were kept, the valid gesture would move x from 10 to 110 on the
		// touch at x 100. x staying at 10 shows the whole control was dropped, and the log must
		// contain the matching message.
		ScreenSaverLayout layout = new ScreenSaverLayout(RuntimeEnvironment.getApplication(), null);
		String xml = "<modules><base_image_module folder_name=\"ring\" show_x=\"10\" show_y=\"10\" show_width=\"80\""
				+ " show_height=\"80\"><anim_control rect_id=\"1\"><move_anim>" + GOOD + "</move_anim>" + anim
				+ "</anim_control></base_image_module></modules>";
		new ModuleXmlParser().parseLayout(new ByteArrayInputStream(xml.getBytes()), layout,
				RuntimeEnvironment.getApplication());
		BaseModule m = (BaseModule) layout.getChildAt(0);
		m.activateController("1", 0, 0);
		m.handleTouch(100, 0);
		assertEquals(anim, 10, ((AbsoluteLayout.LayoutParams) m.getLayoutParams()).x);
		boolean logged = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			logged |= item.msg.contains(message);
		}
		assertTrue(message, logged);
	}

	private static String time(String attrs) {
		return "<down_anim><time_anim " + attrs + "/></down_anim>";
	}

	private static String gesture(String attrs) {
		return "<move_anim><gesture_anim " + attrs + "/></move_anim>";
	}

	@Test
	public void parserRejectsInvalidAnimsInMakeMode() {
		// Each invalid case breaks one rule: change_target 8 is outside 0-7; repeat_times -2 is
		// below -1; repeat_method 0 is neither 1 nor -1; target_value 256 for alpha is outside
		// 0-255; a rotation target of -1 is too low.
		assertRejected(time("change_target=\"8\" target_value=\"1\" multiple=\"1\" method=\"0\""),
				"change_target的值应该在0-7之间");
		assertRejected(time("change_target=\"0\" target_value=\"1\" multiple=\"1\" method=\"0\" repeat_times=\"-2\""),
				"repeat_times的值应该大于等于-1");
		assertRejected(time("change_target=\"0\" target_value=\"1\" multiple=\"1\" method=\"0\" repeat_method=\"0\""),
				"repeat_method的值应该等于1或者-1");
		assertRejected(time("change_target=\"4\" target_value=\"256\" multiple=\"1\" method=\"0\""),
				"change_target为4时，target_value的值应该在0-255之间");
		assertRejected(time("change_target=\"5\" target_value=\"-1\" multiple=\"1\" method=\"0\""),
				"change_target为5时，target_value的值应该大于0");
		// The gesture cases: according must be 0 or 1; min must be below max; for alpha (target 4)
		// both max and min must stay within 0-255.
		assertRejected(gesture("according=\"2\" change_target=\"0\" method=\"0\" multiple=\"1\""),
				"according的值应该为0或1");
		assertRejected(gesture("according=\"0\" change_target=\"0\" method=\"0\" multiple=\"1\" max=\"1\" min=\"2\""),
				"min的值应该小于max的值");
		assertRejected(gesture("according=\"0\" change_target=\"4\" method=\"0\" multiple=\"1\" max=\"300\" min=\"0\""),
				"change_target为4时，max的值应该在0-255之间");
		assertRejected(gesture("according=\"0\" change_target=\"4\" method=\"0\" multiple=\"1\" max=\"255\" min=\"-1\""),
				"change_target为4时，min的值应该在0-255之间");
	}
}
