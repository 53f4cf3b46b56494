/*
 * Builds MakeActivity and TestActivity with Robolectric and checks that each shows a screen
 * holding an "unlock_handle" module. In each, dragging the handle from (240, 730) to (430, 730)
 * finishes the activity. The first test switches the lock pattern on to show that this drag still
 * unlocks without asking for it. The second test first runs a real lock screen over an applied
 * pack and then deletes that pack's file, so everything TestActivity shows must come from its
 * assets.
 */
package com.fentalix.screensaver.saver;

import static com.fentalix.screensaver.saver.LockScreenFixture.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ImageView;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.content.model.PathHelper;
import com.fentalix.screensaver.saver.module.BaseModule;
import com.fentalix.settings.SettingsStore;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 13: MakeActivity and TestActivity build their screen from assets/rects.xml and assets/modules.xml. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenMakeTest {

	@Test
	public void makeActivityShowsTheAssetsScreenAndUnlocksWithoutThePattern() {
		SettingsStore settings = SettingsStore.getInstance(RuntimeEnvironment.getApplication());
		settings.putBoolean("lock_pattern_switcher", true);
		// On the real lock screen "0124" would have to be drawn before unlocking; here the drag
		// alone must finish the activity.
		settings.putString("lock_pattern", "0124");
		MakeActivity make = Robolectric.buildActivity(MakeActivity.class).setup().get();
		assertNotNull(LockScreenFixture.module(make.screenLayout, "unlock_handle"));
		// The same drag the unlock tests use to reach the close hot spot: from the handle at x 240
		// across to x 430, along y 730.
		drag(make.screenLayout, 240, 730, 430, 730);
		assertTrue(make.isFinishing());
	}

	@Test
	public void testActivityAfterALockScreenAddsTheAssetsScreenToItsOwnModule() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// a lock screen runs over an applied pack, and that pack is gone by the time TestActivity opens
		LockScreenFixture.applyBundledPack(app);
		SettingsStore.getInstance(app).putBoolean("screen_switcher", true);
		Robolectric.buildActivity(ScreenSaverActivity.class,
				new Intent(app, ScreenSaverActivity.class).putExtra("screen.saver.tag", 0)).setup();
		String applied = new PathHelper().getResourceDir(app, 0);
		// Removes the applied pack's resource file that the lock screen read, so TestActivity
		// cannot draw on it.
		new File(applied).delete();
		com.a.a.a.a.a(applied);

		TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
		// The assets screen's "clock" module has to be the first child of TestActivity's own
		// layout.
		assertEquals("clock", ((BaseModule) test.screenSaverLayout.getChildAt(0)).getName());
		BaseModule handle = LockScreenFixture.module(test.screenSaverLayout, "unlock_handle");
		// A non-null drawable on the handle shows that its image was resolved from the assets
		// screen and not from the deleted pack.
		assertNotNull(((ImageView) handle.findViewById(ResourceHelper.getId(app, "module_base_image_img"))).getDrawable());
		// Draws the whole layout once at 480x854 with the pack gone, so drawing must work before
		// the drag is tried.
		test.screenSaverLayout.draw(new Canvas(Bitmap.createBitmap(480, 854, Bitmap.Config.ARGB_8888)));
		drag(test.screenSaverLayout, 240, 730, 430, 730);
		assertTrue(test.isFinishing());
	}
}
