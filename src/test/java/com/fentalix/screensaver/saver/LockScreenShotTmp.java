package com.fentalix.screensaver.saver;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.fentalix.settings.SettingsStore;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LockScreenShotTmp {
	static void shot(Activity a, String name) throws Exception {
		org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		View v = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream("/tmp/lockshots/" + name + ".png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void shots() throws Exception {
		new java.io.File("/tmp/lockshots").mkdirs();
		android.app.Application app = RuntimeEnvironment.getApplication();
		LockScreenFixture.applyBundledPack(app);
		SettingsStore s = SettingsStore.getInstance(app);
		s.putBoolean("screen_switcher", true);
		s.putBoolean("lock_pattern_switcher", true);
		s.putString("lock_pattern", "0124");
		ScreenSaverActivity lock = Robolectric.buildActivity(ScreenSaverActivity.class,
				new Intent().putExtra("screen.saver.tag", 0)).setup().get();
		shot(lock, "lock");
		LockScreenFixture.touch(lock.screenLayout, 0, LockScreenFixture.px(240), LockScreenFixture.py(730));
		LockScreenFixture.touch(lock.screenLayout, 2, LockScreenFixture.px(330), LockScreenFixture.py(700));
		shot(lock, "lock_drag");
		LockScreenFixture.touch(lock.screenLayout, 2, LockScreenFixture.px(430), LockScreenFixture.py(730));
		LockScreenFixture.touch(lock.screenLayout, 1, LockScreenFixture.px(430), LockScreenFixture.py(730));
		shot(lock, "pattern");
		LockPatternLayout pl = (LockPatternLayout) lock.findViewById(com.fentalix.screensaver.ResourceHelper.getId(app, "screen_saver_layout_lock_pattern"));
		float c = pl.patternModule.getWidth() / 3f;
		LockScreenFixture.touch(pl.patternModule, 0, c / 2, c / 2);
		LockScreenFixture.touch(pl.patternModule, 2, c * 1.5f, c / 2);
		LockScreenFixture.touch(pl.patternModule, 2, c * 1.5f, c * 1.5f);
		LockScreenFixture.touch(pl.patternModule, 2, c * 2f, c * 2.2f);
		shot(lock, "pattern_drawing");
		LockScreenFixture.touch(pl.patternModule, 1, c * 2f, c * 2.2f);
		shot(lock, "pattern_wrong");
		MakeActivity make = Robolectric.buildActivity(MakeActivity.class).setup().get();
		shot(make, "make");
	}
}
