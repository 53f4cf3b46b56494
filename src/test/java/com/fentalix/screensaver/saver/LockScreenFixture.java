/*
 * Holds the steps the lock screen tests share. applyBundledPack and putBundledPack build pack zips
 * from the files under packs/1001/resource, resolved against the working directory, either into
 * the applied slot or into a zip a test is writing. module looks up a ScreenSaverLayout child by
 * name, and px, py, drag and touch turn design-screen coordinates into touch events at the current
 * screen size.
 */
package com.fentalix.screensaver.saver;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fentalix.screensaver.AppConfig;
import com.fentalix.screensaver.ReferenceScreen;
import com.fentalix.screensaver.content.model.PathHelper;
import com.fentalix.screensaver.saver.module.BaseModule;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** 锁屏测试的共用步骤：应用内置包、在设计坐标上拖动。 */
public final class LockScreenFixture {

	/** 把 packs/1001/resource 打成 zip 放到 .apply/resource，即应用(apply)后的样子 */
	static void applyBundledPack(Context ctx) throws Exception {
		// Slot 0 is where an applied pack lives, and its folder is created first because it may
		// not exist yet.
		String path = new PathHelper().getResourceDir(ctx, 0);
		new File(path).getParentFile().mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(path))) {
			putBundledPack(zip, null);
		}
		com.a.a.a.a.a(path);
	}

	/** 把 packs/1001/resource 的文件（except 除外）写进 zip */
	public static void putBundledPack(ZipOutputStream zip, String except) throws Exception {
		File res = new File("packs/1001/resource");
		// An except of null matches no name, so every file goes in; entry names are relative to
		// the resource folder.
		for (File f : Files.walk(res.toPath()).map(p -> p.toFile()).filter(File::isFile).toArray(File[]::new)) {
			if (!f.getName().equals(except)) {
				zip.putNextEntry(new ZipEntry(res.toPath().relativize(f.toPath()).toString()));
				zip.write(Files.readAllBytes(f.toPath()));
			}
		}
	}

	/** the layout's module with this folder_name, or null */
	static BaseModule module(ScreenSaverLayout layout, String name) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			// Every child is cast to BaseModule, so the layout must hold only modules.
			if (name.equals(((BaseModule) layout.getChildAt(i)).getName())) {
				return (BaseModule) layout.getChildAt(i);
			}
		}
		return null;
	}

	static int px(int x) {
		// Multiplying before dividing keeps integer precision: on a 240-wide screen against a 480
		// design, px(430) is 215.
		return x * AppConfig.screenWidth / ReferenceScreen.width;
	}

	static int py(int y) {
		return y * AppConfig.screenHeight / ReferenceScreen.height;
	}

	/** 按下、移动、抬起，坐标为 480x854 设计屏上的 */
	static void drag(View v, int fromX, int fromY, int toX, int toY) {
		touch(v, MotionEvent.ACTION_DOWN, px(fromX), py(fromY));
		touch(v, MotionEvent.ACTION_MOVE, px((fromX + toX) / 2), py((fromY + toY) / 2));
		touch(v, MotionEvent.ACTION_MOVE, px(toX), py(toY));
		touch(v, MotionEvent.ACTION_UP, px(toX), py(toY));
	}

	static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
