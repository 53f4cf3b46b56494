package com.fentalix.screensaver.saver;

import static com.fentalix.screensaver.saver.LockScreenFixture.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fentalix.screensaver.saver.module.BaseModule;
import com.fentalix.settings.SettingsStore;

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
		settings.putString("lock_pattern", "0124");
		MakeActivity make = Robolectric.buildActivity(MakeActivity.class).setup().get();
		assertNotNull(LockScreenFixture.module(make.screenLayout, "unlock_handle"));
		drag(make.screenLayout, 240, 730, 430, 730);
		assertTrue(make.isFinishing());
	}

	@Test
	public void testActivityAddsTheAssetsScreenToItsOwnModule() {
		TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
		assertEquals("clock", ((BaseModule) test.screenSaverLayout.getChildAt(0)).getName());
		assertNotNull(LockScreenFixture.module(test.screenSaverLayout, "unlock_handle"));
		drag(test.screenSaverLayout, 240, 730, 430, 730);
		assertTrue(test.isFinishing());
	}
}
