/*
 * Checks that a screen-off broadcast starts ScreenSaverActivity with tag 0 only when
 * "screen_switcher" is on and no call is off hook. The started activity must lay out the applied
 * pack's modules at the screen's scale. setUp applies the bundled pack first. The last test
 * deletes that pack's file to show the activity then finishes at once.
 */
package com.fentalix.screensaver.saver;

import static com.fentalix.screensaver.saver.LockScreenFixture.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.content.model.PathHelper;
import com.fentalix.screensaver.saver.module.BaseModule;
import com.fentalix.settings.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 7, start: screen off -> ScreenSaverActivity (tag 0) with the applied pack's screen. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenScreenOffTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		LockScreenFixture.applyBundledPack(app);
	}

	@Test
	public void screenOffWithSettingOnShowsTheAppliedPack() {
		SettingsStore.getInstance(app).putBoolean("screen_switcher", true);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		// The shadow records the intent the receiver started, and the test then builds the
		// activity from that same intent.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(ScreenSaverActivity.class.getName(), started.getComponent().getClassName());
		// The default of -1 tells a missing extra apart from tag 0.
		assertEquals(0, started.getIntExtra("screen.saver.tag", -1));

		ScreenSaverActivity lock = Robolectric.buildActivity(ScreenSaverActivity.class, started).setup().get();
		assertFalse(lock.isFinishing());
		// the pack's drag handle, laid out at the screen's scale with its image from the pack
		BaseModule handle = LockScreenFixture.module(lock.screenLayout, "unlock_handle");
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) handle.getLayoutParams();
		// px converts the pack's reference-screen units into this screen's pixels. The pack places
		// the handle at x 190 with width 100.
		assertEquals(LockScreenFixture.px(190), lp.x);
		assertEquals(LockScreenFixture.px(100), lp.width);
		ImageView image = (ImageView) handle.findViewById(ResourceHelper.getId(app, "module_base_image_img"));
		assertNotNull(image.getDrawable());
	}

	@Test
	public void screenOffWithSettingOffDoesNothing() {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		// A null next intent means the receiver started nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void screenOffDuringACallDoesNothing() {
		SettingsStore.getInstance(app).putBoolean("screen_switcher", true);
		// An off-hook call state has to suppress the lock even though the setting is on.
		shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void lockWithoutAnAppliedPackCloses() {
		SettingsStore.getInstance(app).putBoolean("screen_switcher", true);
		String applied = new PathHelper().getResourceDir(app, 0);
		// Removes the applied pack's resource file, leaving the lock screen nothing to show.
		new java.io.File(applied).delete();
		com.a.a.a.a.a(applied);
		ScreenSaverActivity lock = Robolectric.buildActivity(ScreenSaverActivity.class,
				new Intent().putExtra("screen.saver.tag", 0)).setup().get();
		assertTrue(lock.isFinishing());
	}
}
