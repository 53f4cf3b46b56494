/*
 * Builds a lock screen over the applied bundled pack, then drags its handle from (240, 730) with
 * the fixture's drag. Where the drag is released decides the outcome: x 430 finishes the activity,
 * x 50 opens messaging, y 550 opens the dialer, and any other spot keeps the lock. The back key is
 * consumed and does not close the lock. The last test builds the activity with no tag to check the
 * home start, which opens the launcher named in "set_launcher" and finishes.
 */
package com.fentalix.screensaver.saver;

import static com.fentalix.screensaver.saver.LockScreenFixture.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.fentalix.settings.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 7: the lock screen is left by dragging its handle onto a hot spot; keys are blocked. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenUnlockTest {

	private Application app;

	private ScreenSaverActivity lock;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		LockScreenFixture.applyBundledPack(app);
		SettingsStore.getInstance(app).putBoolean("screen_switcher", true);
		lock = Robolectric.buildActivity(ScreenSaverActivity.class,
				new Intent().putExtra("screen.saver.tag", 0)).setup().get();
	}

	@Test
	public void dragOntoTheCloseHotspotUnlocksWithAVibration() {
		// With "shake_switcher" on, unlocking also vibrates, and the shadow vibrator records 30
		// ms.
		SettingsStore.getInstance(app).putBoolean("shake_switcher", true);
		drag(lock.screenLayout, 240, 730, 430, 730);
		assertTrue(lock.isFinishing());
		assertEquals(30, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
	}

	@Test
	public void dragReleasedElsewhereAndKeysKeepTheLock() {
		// A release at (240, 300) hits no hot spot, so nothing is started or finished.
		drag(lock.screenLayout, 240, 730, 240, 300);
		// onKeyDown returning true means the back key is consumed rather than passed on to close
		// the activity.
		assertTrue(lock.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(lock.isFinishing());
	}

	@Test
	public void smsAndDialHotspotsOpenMessagesAndDialer() {
		drag(lock.screenLayout, 240, 730, 50, 730);
		// Messaging is started by its MIME type rather than by a component, so the intent's type
		// is what identifies it.
		assertEquals("vnd.android-dir/mms-sms", shadowOf(app).getNextStartedActivity().getType());
		drag(lock.screenLayout, 240, 730, 240, 550);
		assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void homeStartOpensTheChosenLauncher() {
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		// Two launchers resolve for HOME and the chosen one is listed second, so picking it proves
		// the choice comes from "set_launcher" and not from the first match.
		for (String pkg : new String[] {"com.first.home", "com.chosen.home"}) {
			ResolveInfo ri = new ResolveInfo();
			ri.activityInfo = new ActivityInfo();
			ri.activityInfo.packageName = pkg;
			ri.activityInfo.name = pkg + ".Home";
			ri.activityInfo.applicationInfo = new ApplicationInfo();
			ri.activityInfo.applicationInfo.packageName = pkg;
			shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, ri);
		}
		SettingsStore.getInstance(app).putString("set_launcher", "com.chosen.home");
		// Without a "screen.saver.tag" extra the activity acts as a home start: it starts the
		// launcher and finishes.
		ScreenSaverActivity homeStart = Robolectric.buildActivity(ScreenSaverActivity.class, new Intent()).setup().get();
		assertEquals("com.chosen.home.Home", shadowOf(homeStart).getNextStartedActivity().getComponent().getClassName());
		assertTrue(homeStart.isFinishing());
	}
}
