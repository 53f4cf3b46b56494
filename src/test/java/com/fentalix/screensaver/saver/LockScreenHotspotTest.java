/*
 * Loads the app's rects.xml asset into a ScreenSaverLayout on a half-size screen, drags across it
 * with LockScreenFixture, and records every action number the layout reports. AppConfig's screen
 * size is static and shared, so setUp shrinks it before parsing and tearDown restores 480x854.
 */
package com.fentalix.screensaver.saver;

import static com.fentalix.screensaver.saver.LockScreenFixture.drag;
import static com.fentalix.screensaver.saver.LockScreenFixture.px;
import static com.fentalix.screensaver.saver.LockScreenFixture.py;
import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.fentalix.screensaver.AppConfig;
import com.fentalix.screensaver.saver.xml.RectXmlParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules under the unlock drag: rects.xml scaled to the screen, down_rect, up_rect hit tests, actions. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenHotspotTest {

	private final List<Integer> actions = new ArrayList<Integer>();

	private ScreenSaverLayout layout;

	@Before
	public void setUp() throws Exception {
		// a screen of half the design size: every rect must shrink with it
		AppConfig.screenWidth = 240;
		// 427 is 854 / 2 rounded down.
		AppConfig.screenHeight = 427;
		layout = new ScreenSaverLayout(RuntimeEnvironment.getApplication(), null);
		RectXmlParser.parseRects(RuntimeEnvironment.getApplication().getAssets().open("rects.xml"), layout);
		// Each action the layout fires is appended, so both order and count can be compared.
		layout.setListener(actions::add);
	}

	@After
	public void tearDown() {
		AppConfig.screenWidth = 480;
		AppConfig.screenHeight = 854;
	}

	@Test
	public void releaseOnAHotspotRunsItsAction() {
		drag(layout, 240, 730, 430, 730);
		drag(layout, 240, 730, 50, 730);
		drag(layout, 240, 730, 240, 550);
		// Right, left and up from the same press point give actions 0, 1 and 2, in that order.
		assertEquals(List.of(0, 1, 2), actions);
	}

	@Test
	public void noActionOutsideTheHotspotsOrFromOutsideTheDownRect() {
		drag(layout, 240, 730, 300, 300);
		// pressed on the close hot spot itself, not in the group's down_rect
		drag(layout, 430, 730, 430, 730);
		// released on the close hot spot's unscaled place: on this screen it lies elsewhere
		LockScreenFixture.touch(layout, MotionEvent.ACTION_DOWN, px(240), py(730));
		// The up event uses raw 430, 730 rather than px and py, while the scaled place of that
		// point on this screen is 215, 365.
		LockScreenFixture.touch(layout, MotionEvent.ACTION_UP, 430, 730);
		assertEquals(List.of(), actions);
	}
}
