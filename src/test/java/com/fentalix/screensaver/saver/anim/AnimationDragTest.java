/*
 * Builds a ScreenSaverLayout inside a plain activity from inline rect and module XML. It then
 * dispatches touches at y 780 and advances the main looper to check a module's anim_control.
 * Touching down inside rect 1's down_rect at x 50 runs the down animation on target 5. Moving
 * applies gesture animations to x (target 0) and alpha (target 4). Releasing runs up animations
 * that bring x back to 10 and alpha back to 255. AppConfig is first set to the reference screen
 * size, so the XML coordinates come out as the pixel values asserted.
 */
package com.fentalix.screensaver.saver.anim;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;

import com.fentalix.screensaver.AppConfig;
import com.fentalix.screensaver.ReferenceScreen;
import com.fentalix.screensaver.saver.ScreenSaverLayout;
import com.fentalix.screensaver.saver.module.BaseModule;
import com.fentalix.screensaver.saver.xml.ModuleXmlParser;
import com.fentalix.screensaver.saver.xml.RectXmlParser;

import java.io.ByteArrayInputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The job: a pack's anim_control moves and fades a module while it is dragged, and brings it back. */
@RunWith(RobolectricTestRunner.class)
public class AnimationDragTest {
	/**
	 * A touch has to start inside down_rect, (0, 700) to (100, 854), to activate the anim_control
	 * with rect_id 1. up_rect, with id 0, covers the right edge.
	 */
	static final String RECTS = "<rects><rect id=\"1\"><down_rect l=\"0\" t=\"700\" r=\"100\" b=\"854\"/>"
			+ "<up_rect n=\"u\" l=\"380\" t=\"700\" r=\"480\" b=\"854\" id=\"0\"/></rect></rects>";
	/**
	 * The x gesture has multiple 1, so the module follows the finger. The alpha gesture has
	 * multiple -1 and is kept between 0 and 255, so it fades as the finger moves right.
	 */
	static final String MODULES = "<modules><base_image_module folder_name=\"ring\" show_x=\"10\" show_y=\"720\""
			+ " show_width=\"80\" show_height=\"80\"><anim_control rect_id=\"1\">"
			+ "<down_anim><time_anim change_target=\"5\" target_value=\"3\" multiple=\"0.1\" method=\"0\"/></down_anim>"
			+ "<move_anim><gesture_anim according=\"0\" change_target=\"0\" method=\"0\" multiple=\"1\"/>"
			+ "<gesture_anim according=\"0\" change_target=\"4\" method=\"0\" multiple=\"-1\" max=\"255\" min=\"0\"/></move_anim>"
			+ "<up_anim><time_anim change_target=\"0\" target_value=\"10\" multiple=\"5\" method=\"0\"/>"
			+ "<time_anim change_target=\"4\" target_value=\"255\" multiple=\"0.5\" method=\"1\"/></up_anim>"
			+ "</anim_control></base_image_module></modules>";

	@Test
	public void dragMovesAndFadesModuleAndReleaseBringsItBack() {
		AppConfig.sourceType = 1;
		AppConfig.screenWidth = ReferenceScreen.width;
		AppConfig.screenHeight = ReferenceScreen.height;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ScreenSaverLayout layout = new ScreenSaverLayout(activity, null);
		activity.setContentView(layout);
		RectXmlParser.parseRects(new ByteArrayInputStream(RECTS.getBytes()), layout);
		new ModuleXmlParser().parseLayout(new ByteArrayInputStream(MODULES.getBytes()), layout, activity);
		// The modules are laid out before ticking starts; the ticks are what drive the time
		// animations checked below.
		layout.updateModules();
		layout.startTicking();
		BaseModule module = (BaseModule) layout.getChildAt(0);

		touch(layout, MotionEvent.ACTION_DOWN, 50);
		idle(400);
		// 400 ms of ticks lets the down animation with multiple 0.1 reach target_value 3 on
		// change_target 5.
		assertEquals("down anim runs the image sequence to index 3", 3, module.getAppliedRotation());

		touch(layout, MotionEvent.ACTION_MOVE, 250);
		// Moving from x 50 to 250 is +200: x becomes 10 + 200 = 210 and alpha 255 - 200 = 55.
		assertEquals(210, ((AbsoluteLayout.LayoutParams) module.getLayoutParams()).x);
		assertEquals(55, module.getOpacity());

		touch(layout, MotionEvent.ACTION_UP, 250);
		// The up animations step x back toward 10 by multiple 5 and, with method 1, move alpha
		// half the remaining way to 255. Two seconds of ticks let both settle on their targets.
		idle(2000);
		assertEquals(10, ((AbsoluteLayout.LayoutParams) module.getLayoutParams()).x);
		assertEquals(255, module.getOpacity());
	}

	private static void touch(ScreenSaverLayout layout, int action, int x) {
		long t = SystemClock.uptimeMillis();
		// y stays at 780, inside the vertical range of both rects, so only x changes between
		// events.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, 780, 0);
		layout.dispatchTouchEvent(e);
		// The event is recycled once dispatch returns, since nothing uses it after that.
		e.recycle();
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
