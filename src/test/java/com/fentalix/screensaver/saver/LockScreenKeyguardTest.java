/*
 * Checks that broadcasts to the screen-saver receiver switch the system keyguard off while
 * "screen_switcher" is true and back on when that key is refreshed to false. A boot broadcast, a
 * user-present broadcast or a refresh of some other key leaves it enabled. Every broadcast goes
 * through send, which drains the main looper so the receiver has run before keyguardEnabled reads
 * the state.
 */
package com.fentalix.screensaver.saver;

import static com.fentalix.screensaver.saver.LockScreenFixture.idle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;

import com.fentalix.settings.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 8: ScreenSaverReceiver keeps the system keyguard off while "screen_switcher" is on. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenKeyguardTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private boolean keyguardEnabled() {
		// A new lock is requested on every call, so the assertions depend on its shadow reporting
		// the enabled state the receiver last set, whatever tag is used.
		return shadowOf(app.getSystemService(KeyguardManager.class).newKeyguardLock("test")).isEnabled();
	}

	private void send(Intent intent) {
		app.sendBroadcast(intent);
		// Broadcast delivery is queued on the main looper, so the receiver only acts once the
		// looper is idled, before the caller asserts.
		idle();
	}

	@Test
	public void keyguardFollowsTheSetting() {
		SettingsStore settings = SettingsStore.getInstance(app);
		settings.putBoolean("screen_switcher", true);
		send(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertFalse(keyguardEnabled());

		settings.putBoolean("screen_switcher", false);
		// The refresh names the changed key in "key_settings_refresh". Naming "screen_switcher"
		// makes the receiver reread it, and false turns the keyguard back on.
		send(new Intent("action_settings_refresh").putExtra("key_settings_refresh", "screen_switcher"));
		assertTrue(keyguardEnabled());
	}

	@Test
	public void withTheSettingOffOrAnotherKeyRefreshedTheKeyguardStays() {
		send(new Intent(Intent.ACTION_USER_PRESENT));
		assertTrue(keyguardEnabled());
		SettingsStore.getInstance(app).putBoolean("screen_switcher", true);
		// The setting is now true but the refresh names "sound_switcher", so the keyguard staying
		// enabled shows the receiver acts only on refreshes of "screen_switcher".
		send(new Intent("action_settings_refresh").putExtra("key_settings_refresh", "sound_switcher"));
		assertTrue(keyguardEnabled());
	}
}
