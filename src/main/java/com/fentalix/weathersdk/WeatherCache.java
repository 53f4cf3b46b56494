/*
 * Persists one weather snapshot in a private SharedPreferences file named "weather" and rebuilds a
 * WeatherInfo from it. saveWeather writes each field under a fixed key and commits; readWeather
 * reads the same keys, so the key strings in both methods must stay in step. Icons are stored
 * after WeatherIconMapper.mapIcon, so readWeather returns the mapped values.
 */
package com.fentalix.weathersdk;

import android.content.Context;
import android.content.SharedPreferences;

public final class WeatherCache {
	private SharedPreferences prefs;
	
	public WeatherCache(Context context){
		// The application context keeps the cache from holding on to the caller's Activity.
		prefs = context.getApplicationContext().getSharedPreferences("weather", Context.MODE_PRIVATE);
	}

	public final void saveWeather(WeatherInfo weatherinfo) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("City", weatherinfo.getCity());
		editor.putString("CityCode", weatherinfo.getCityId());
		// The low temperature goes under "TempHigh" and the high under "TempLow"; readWeather
		// crosses them back the same way, so a save then read returns each value to its own field.
		editor.putString("TempHigh", weatherinfo.getTempLow());
		editor.putString("TempLow", weatherinfo.getTempHigh());
		editor.putString("WeatherStr", weatherinfo.getWeather());
		editor.putString("DayWeatherImage",
				WeatherIconMapper.mapIcon(weatherinfo.getImage1()));
		editor.putString("NightWeatherImage",
				WeatherIconMapper.mapIcon(weatherinfo.getImage2()));
		editor.putString("PublishTime", weatherinfo.getPublishTime());//发布时间
		editor.putString("ValidateTime", weatherinfo.getExpireTime());//有效时间
		editor.putString("CurrentTime", weatherinfo.getUpdateTime());//天气更新时间
		// commit() writes synchronously, so a readWeather right after sees the new values.
		editor.commit();
		WeatherLog.log(this, "setWeatherMemory");
	}
	
	public final WeatherInfo readWeather() {
		WeatherInfo weatherinfo = new WeatherInfo();
		try {
				// A key never saved yields null, so before any save every field comes back null.
				weatherinfo.setCity(prefs.getString("City", null));
				weatherinfo.setCityId(prefs.getString("CityCode", null));
				weatherinfo.setTempLow(prefs.getString("TempHigh", null));
				weatherinfo.setTempHigh(prefs.getString("TempLow", null));
				weatherinfo.setWeather(prefs.getString("WeatherStr", null));
				weatherinfo.setImage1(prefs.getString("DayWeatherImage", null));
				weatherinfo.setImage2(prefs.getString("NightWeatherImage", null));
				
				weatherinfo.setPublishTime(prefs.getString("PublishTime", null));//发布时间
				weatherinfo.setExpireTime(prefs.getString("ValidateTime", null));//有效时间
				weatherinfo.setUpdateTime(prefs.getString("CurrentTime", null));//天气更新时间
				WeatherLog.log(this, "getWeatherMemory");
		}catch(NumberFormatException e) {
			e.printStackTrace();
		}catch(Exception e) {
			e.printStackTrace();
		}
		return weatherinfo;
	}
	
}
