/*
 * Robolectric tests of the rules the weather job relies on. They cover resolving province, city
 * and district names to city codes, comparing temperatures as numbers, fetching again or locating
 * again when the stored weather or location has expired, and fetching nothing without a network or
 * for an unknown province. Each test gets a new WeatherManager and server from
 * WeatherJobTest.startServer, and store() fills both caches with chosen expiry times.
 */
package com.fentalix.weathersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.baidu.location.e;
import com.fentalix.stubs.weatherserver.WeatherServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the weather job rests on: city codes from the mobi_city database, temperature order,
 * expiry of location and weather, and no fetch without a network.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherRulesTest {
	WeatherServer server;
	Application app;
	WeatherManager manager;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = WeatherJobTest.startServer(app);
		manager = WeatherManager.getInstance(app);
	}

	@After
	public void tearDown() {
		server.stop();
		e.setAddress(null, null, null, null);
	}

	/** Stores a location for Shanghai valid until locationUntil and weather valid until weatherUntil. */
	private void store(long locationUntil, long weatherUntil) {
		LocationInfo location = new LocationInfo();
		location.setCity("上海");
		location.setCityCode("101020100");
		// Expiry times are stored as millisecond timestamps written as strings.
		location.setValidateTime(Long.toString(locationUntil));
		manager.getLocationStore().saveLocation(location);
		WeatherInfo weather = new WeatherInfo();
		weather.setExpireTime(Long.toString(weatherUntil));
		manager.getWeatherStore().saveWeather(weather);
	}

	@Test
	public void aListedDistrictGivesItsOwnCode() {
		assertEquals("101010200", new LocationResolver(app).resolveCity("北京市", "北京市", "海淀区", ""));
		// resolveCity also saves the resolved code in the location store, so a later load returns
		// the same code.
		assertEquals("101010200", manager.getLocationStore().loadLocation().getCityCode());
	}

	@Test
	public void anUnlistedDistrictGivesTheCitysCode() {
		// 白云区 gets no code of its own here, so the code returned is the one for 广州市.
		assertEquals("101280101", new LocationResolver(app).resolveCity("广东省", "广州市", "白云区", ""));
	}

	@Test
	public void anUnknownProvinceFetchesNothing() throws Exception {
		e.setAddress("西藏自治区", "拉萨市", "城关区", "");
		manager.updateWeather();
		shadowOf(Looper.getMainLooper()).idle();
		// With no code resolved, no request is made and no code is saved.
		assertEquals(0, server.requests());
		assertNull(manager.getLocationStore().loadLocation().getCityCode());
	}

	@Test
	public void temperaturesCompareAsNumbers() {
		// 5 against -3 covers a negative value, and 5 against 18 covers a two-digit value, where
		// comparing the first characters would give the wrong answer.
		assertTrue(WeatherIconMapper.isHigher("5℃", "-3℃"));
		assertFalse(WeatherIconMapper.isHigher("5℃", "18℃"));
	}

	@Test
	public void expiredWeatherIsFetchedForTheStoredCityOnANetworkChange() throws Exception {
		// The location stays valid for another minute and the weather expired 1 ms ago, so only
		// the weather has to be fetched, for the stored city 上海.
		store(System.currentTimeMillis() + 60000, System.currentTimeMillis() - 1);
		// The connectivity broadcast alone must start the fetch; updateWeather is never called in
		// this test.
		app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		assertEquals("上海", WeatherJobTest.waitForWeather(app).getCity());
		assertEquals(1, server.requests());
	}

	@Test
	public void aWifiOnlyDeviceFetchesOnANetworkChange() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)).setConnectionStatus(NetworkInfo.State.CONNECTED);
		shadowOf(cm).setActiveNetworkInfo(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI));
		// With the mobile network set to null, the device has wifi only, and the same fetch must
		// still happen.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		expiredWeatherIsFetchedForTheStoredCityOnANetworkChange();
	}

	@Test
	public void anExpiredLocationIsLocatedAgain() throws Exception {
		// Here the location has expired and the weather is still valid. The city changes from 上海
		// to 海淀, which shows that a new location was taken and resolved.
		store(System.currentTimeMillis() - 1, System.currentTimeMillis() + 60000);
		e.setAddress("北京市", "北京市", "海淀区", "北京市海淀区中关村");
		manager.updateWeather();
		assertEquals("海淀", WeatherJobTest.waitForWeather(app).getCity());
		assertEquals("101010200", manager.getLocationStore().loadLocation().getCityCode());
	}

	@Test
	public void withoutANetworkNothingIsFetched() throws Exception {
		store(System.currentTimeMillis() + 60000, System.currentTimeMillis() - 1);
		// A null active network stands for having no connection, so updateWeather must neither
		// send a request nor cache any city.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		manager.updateWeather();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, server.requests());
		assertNull(manager.getWeatherStore().readWeather().getCity());
	}
}
