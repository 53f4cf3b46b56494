/*
 * Robolectric end-to-end test of the weather job. It writes an applied resource pack with weather
 * modules, opens the lock screen, fires the scheduled alarm by hand and waits until the weather is
 * cached. It then checks the cached city code, the lock screen's texts and icon, and the server's
 * request count, and finally checks that a second alarm broadcasts the cached weather without a
 * new request. startServer and waitForWeather are also used by WeatherRulesTest.
 */
package com.fentalix.weathersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.e;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.content.model.PathHelper;
import com.fentalix.screensaver.saver.ScreenSaverActivity;
import com.fentalix.screensaver.saver.module.weather2.WeatherView;
import com.fentalix.settings.SettingsStore;
import com.fentalix.stubs.weatherserver.WeatherServer;
import com.resource.pack.io.PackedResources;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 11: the alarm -> location -> city code -> stand-in weather server -> cache -> the lock
 * screen's weather modules; a second alarm within the hour uses the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherJobTest {
	/**
	 * Replaced in every setUp and stopped in tearDown; its request count shows whether a fetch
	 * reached it.
	 */
	static WeatherServer server;
	Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = startServer(app);
	}

	@After
	public void tearDown() {
		server.stop();
		e.setAddress(null, null, null, null);
	}

	/** A fresh WeatherManager for this test's application, pointed at a new stand-in server. */
	static WeatherServer startServer(Context app) throws Exception {
		// Clearing the private static instance field by reflection makes the next
		// WeatherManager.getInstance build a new manager for this test's application.
		Field f = WeatherManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		WeatherServer s = new WeatherServer(0, WeatherServer.DATA);
		// The manager is expected to take the server address from the settings store, so this must
		// happen before getInstance is called.
		SettingsStore.getInstance(app).putString("weather_server", s.address());
		return s;
	}

	/** Runs main-looper work until the weather task has saved a city (or 5 s pass). */
	static WeatherInfo waitForWeather(Context app) throws Exception {
		WeatherCache cache = WeatherManager.getInstance(app).getWeatherStore();
		// Polls at most 100 times with 50 ms sleeps, so for about 5 s at most, and stops as soon
		// as the cached weather has a city.
		for (int i = 0; i < 100 && cache.readWeather().getCity() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// One more idle runs the main-looper work posted after the city was saved, such as
		// updating the views.
		shadowOf(Looper.getMainLooper()).idle();
		return cache.readWeather();
	}

	private static void writeAppliedPack(Context app) throws Exception {
		// The returned path is used as the zip file itself, so its parent directories are created
		// first.
		String zip = new PathHelper().getResourceDir(app, 0);
		new File(zip).getParentFile().mkdirs();
		// Drops any PackedResources state held for this path before the file is rewritten.
		PackedResources.forget(zip);
		ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip));
		z.putNextEntry(new ZipEntry("rects.xml"));
		z.write("<rects/>".getBytes("UTF-8"));
		z.putNextEntry(new ZipEntry("modules.xml"));
		// Places three modules: weather (300x90) at the top left, weather_details (300x120) below
		// it at y 100, and weather_icon (100x100) to the right at x 300. The folder_name values
		// point at the entries written below.
		z.write(("<modules><weather folder_name=\"w\" show_x=\"0\" show_y=\"0\" show_width=\"300\" show_height=\"90\"/>"
				+ "<weather_details show_x=\"0\" show_y=\"100\" show_width=\"300\" show_height=\"120\"/>"
				+ "<weather_icon folder_name=\"weather_icon\" show_x=\"300\" show_y=\"0\" show_width=\"100\" show_height=\"100\"/>"
				+ "</modules>").getBytes("UTF-8"));
		// Icon i is i + 1 pixels wide, so the width tells which one is shown.
		for (int i = 0; i < 6; i++) {
			z.putNextEntry(new ZipEntry("weather_icon/0" + i + ".png"));
			ImageIO.write(new BufferedImage(i + 1, 1, BufferedImage.TYPE_INT_RGB), "png", z);
		}
		z.close();
	}

	@Test
	public void alarmBringsTheCitysWeatherToTheLockScreenAndReusesItWithinTheHour() throws Exception {
		writeAppliedPack(app);
		SettingsStore.getInstance(app).putBoolean("screen_switcher", true);
		// The extra 0 opens the lock screen the way a screen-off start does.
		ScreenSaverActivity lock = Robolectric.buildActivity(ScreenSaverActivity.class,
				new Intent().putExtra("screen.saver.tag", 0)).setup().get();
		e.setAddress("广东省", "广州市", "番禺区", "广东省广州市番禺区市桥街道");

		// Registers the alarm whose PendingIntent is sent by hand on the next lines, so the test
		// never waits for the alarm time.
		WeatherManager.getInstance(app).scheduleUpdates();
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		shadowOf(am).peekNextScheduledAlarm().operation.send();
		WeatherInfo cached = waitForWeather(app);

		assertEquals("101280102", cached.getCityId());
		assertEquals("101280102", WeatherManager.getInstance(app).getLocationStore().loadLocation().getCityCode());
		assertEquals("番禺", text(lock, "weather_details_txt_city"));
		assertEquals("阵雨转多云", text(lock, "weather_details_txt_weather"));
		assertEquals("25℃", text(lock, "weather_details_txt_temp_l"));
		assertEquals("30℃", text(lock, "weather_details_txt_temp_h"));
		// d3.gif is icon 3, the fourth picture of the folder.
		ImageView icon = (ImageView) lock.findViewById(ResourceHelper.getId(lock, "module_weather_img"));
		assertEquals(4, icon.getDrawable().getIntrinsicWidth());
		WeatherView weatherView = null;
		// Walks up from the icon one parent at a time, scanning each parent's children for a
		// WeatherView, and stops at the first level that has one.
		for (android.view.View v = icon; weatherView == null; v = (android.view.View) v.getParent()) {
			android.view.ViewGroup screen = (android.view.ViewGroup) v.getParent();
			for (int i = 0; i < screen.getChildCount(); i++) {
				if (screen.getChildAt(i) instanceof WeatherView) {
					weatherView = (WeatherView) screen.getChildAt(i);
				}
			}
		}
		assertEquals("广州\n30℃~25℃\n阵雨转多云", weatherView.getTextView().getText().toString());
		// One request so far; the second alarm below must leave the count at 1.
		assertEquals(1, server.requests());

		// Within the hour the next alarm only re-broadcasts the cached weather.
		shadowOf(app).clearBroadcastIntents();
		shadowOf(am).peekNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, server.requests());
		assertTrue(shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> "show_weather_action_on".equals(i.getAction())));
	}

	private static String text(ScreenSaverActivity a, String id) {
		return ((TextView) a.findViewById(ResourceHelper.getId(a, id))).getText().toString();
	}
}
