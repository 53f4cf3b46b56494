package com.fentalix.screensaver.saver.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.WindowManager;

import com.fentalix.screensaver.AppConfig;
import com.fentalix.screensaver.LauncherFinder;
import com.fentalix.screensaver.ReferenceScreen;
import com.fentalix.settings.SettingsStore;

import java.util.List;

/**
 * 屏幕相关辅助工具集合
 */
public final class ScreenUtils {
	/**
	 * convert longitudinal node in design scene to real pixel point
	 * 将设计图的纵坐标转化为屏幕坐标
	 * @param y   纵坐标
	 */
	public static int scaleY(int y) {
		// The result is y * screenHeight / ReferenceScreen.height, truncated. Example:
		// screenHeight 1708, height 854, y 400 gives 800. Multiplying first keeps precision.
		return AppConfig.screenHeight * y / ReferenceScreen.height;
	}

	/**
	 *  convert horizontal node in design scene to real pixel point.
	 *  将设计图的横坐标转化为屏幕坐标
	 */
	public static int scaleX(int x) {
		return AppConfig.screenWidth * x / ReferenceScreen.width;
	}

	/**
	 *  get screen's height
	 *  获得屏幕高度
	 */
	@SuppressWarnings("deprecation")
	public static int getScreenHeight(Context c) {
		WindowManager windowManager = (WindowManager) c
				.getSystemService(Context.WINDOW_SERVICE);
		return windowManager.getDefaultDisplay()
				.getHeight();
	}

	/**
	 * get screen's width
	 * 获得屏幕宽度
	 */
	@SuppressWarnings("deprecation")
	public static int getScreenWidth(Context c) {
		WindowManager windowManager = (WindowManager) c
				.getSystemService(Context.WINDOW_SERVICE);
		return windowManager.getDefaultDisplay()
				.getWidth();
	}

	/**
	 * convert real screen  pixel point  to horizontal  node.
	 * 将屏幕的横坐标转化为虚拟横坐标
	 */
	public static int unscaleX(int x) {
		// This inverts scaleX: with width 480 and screenWidth 720, x 360 gives 240.
		return ReferenceScreen.width * x / AppConfig.screenWidth;
	}

	/**
	 * convert real screen  pixel point  to longitudinal  node.
	 * 将屏幕的纵坐标转化为虚拟纵坐标
	 */
	public static int unscaleY(int y) {
		return ReferenceScreen.height * y / AppConfig.screenHeight;
	}
    /**
     *  set launcher activity start.
     *  从待机屏幕进入Launcher界面
     */
    public static void openLauncher(Context context) {
        SettingsStore ss = SettingsStore.getInstance(context);
        // The launcher package chosen in settings takes priority over the other found launchers.
        String packageName = ss.getString("set_launcher");

        List list = LauncherFinder.findLaunchers(context);
        String className = "";
        for (int i = 0; i < list.size(); i++) {
            ResolveInfo ri = (ResolveInfo) list.get(i);
            ActivityInfo ai = ri.activityInfo;
            String testPackage = ai.applicationInfo.packageName;
            if (testPackage.equals(packageName)) {
                className = ai.name;
                break;
            }
        }
        // If no installed launcher matches the setting, the first found is used; the list must not
        // be empty.
        if ("".equals(className)) {
            ResolveInfo ri = (ResolveInfo) list.get(0);
            ActivityInfo ai = ri.activityInfo;
            packageName = ai.applicationInfo.packageName;
            className = ai.name;
        }

        // When a match was found, packageName still holds the setting, which equals the matched
        // package.
        ComponentName component = new ComponentName(packageName, className);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setComponent(component);
        context.startActivity(intent);
    }
}
