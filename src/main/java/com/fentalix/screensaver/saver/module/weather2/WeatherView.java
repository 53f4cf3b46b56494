/*
 * Shows a city, temperature range and weather description as three lines in a text module. The
 * text is reloaded from the weather library's stores whenever window focus changes and whenever
 * the custom show-weather broadcast arrives. The receiver for that broadcast is registered on
 * attach and unregistered on detach.
 */
package com.fentalix.screensaver.saver.module.weather2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.widget.TextView;

import com.fentalix.screensaver.AppConfig;
import com.fentalix.screensaver.DebugLog;
import com.fentalix.screensaver.saver.module.text.BaseTextModule;
import com.fentalix.weathersdk.LocationInfo;
import com.fentalix.weathersdk.LocationStore;
import com.fentalix.weathersdk.WeatherCache;
import com.fentalix.weathersdk.WeatherInfo;
import com.fentalix.weathersdk.WeatherManager;

public final class WeatherView extends BaseTextModule {
	
	private BroadcastReceiver receiver = new WeatherReceiver(this);
	
	private Context context;
	
	private LocationInfo location;
	
	private TextView textView;
	
	private WeatherInfo weatherData;
	
	public WeatherView(Context context) {
		super(context);
		this.context = context;
		textView = getTextView();
	}
	
	public final void applyLayout() {
		WeatherManager manager = WeatherManager.getInstance(context);
		WeatherCache weatherStore = manager.getWeatherStore();
		weatherData = weatherStore.readWeather();
		LocationStore locationStore = manager.getLocationStore();
		location = locationStore.loadLocation();
		// Both stores must return non-null objects; only the four strings are null-checked below.
		String city = location.getCity();
		String tempHigh = weatherData.getTempHigh();
		String tempLow = weatherData.getTempLow();
		String weather = weatherData.getWeather();
		// With source type 0, a missing value leaves the previous text unchanged. Source type 1
		// shows fixed text, and any other value changes nothing.
		if (AppConfig.sourceType == 0) {
			if (!(city == null || tempHigh == null || tempLow == null || weather == null)) {
				// The high temperature comes first, for example "30~20" on the middle line.
				textView.setText(city + "\n" + tempHigh + "~" + tempLow + "\n" + weather);
				DebugLog.log(this, "\n" + city + "\n" + tempHigh + "~" + tempLow + "\n" + weather);
			}
		} else if (AppConfig.sourceType == 1) {
			textView.setText("北京 21℃~22℃ 晴转多云");
			DebugLog.log(this, "北京 21’C~22‘C 晴转多云");
		}
	}
	
	@Override
	protected final void onAttachedToWindow() {
		super.onAttachedToWindow();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("show_weather_action_on");
		context.registerReceiver(receiver, intentFilter);
	}
	
	@Override
	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		context.unregisterReceiver(receiver);
	}
	
	/**
	 * Reloads on both focus gain and focus loss, because hasWindowFocus is not checked.
	 */
	@Override
	public final void onWindowFocusChanged(boolean hasWindowFocus) {
		applyLayout();
	}
}
