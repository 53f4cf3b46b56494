/*
 * Reads a weather response stream on an AsyncTask worker thread, parses its weatherinfo JSON
 * object into a WeatherInfo, stamps update and expire times, saves the result through the
 * manager's weather store and broadcasts the show-weather action. WeatherManager.fetchWeather
 * opens the stream and passes it to execute; the finally block closes it whether parsing succeeds
 * or fails.
 */
package com.fentalix.weathersdk;

import com.fentalix.screensaver.ResourceHelper;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public final class WeatherFetchTask extends AsyncTask<InputStream, Integer, WeatherInfo> {
	private Context context;

	public WeatherFetchTask(Context context) {
		this.context = context;
	}

	private WeatherInfo parseWeather(InputStream... params) {
		InputStream in = params[0];
		BufferedReader reader = null;
		WeatherInfo weatherInfo = null;

		weatherInfo = new WeatherInfo();
		try {

			reader = new BufferedReader(new InputStreamReader(in));

			// Lines are joined without their breaks, which the JSON parser does not need between
			// tokens.
			String read = "";
			String line = "";
			line = reader.readLine();
			while (line != null) {
				read += line;
				line = reader.readLine();
			}

			JSONObject weatherJsonObject = new JSONObject(read);
			JSONObject infoJson = weatherJsonObject.getJSONObject("weatherinfo");
			String city = infoJson.getString("city");
			weatherInfo.setCity(city);
			WeatherLog.log(this, city);
			String cityid = infoJson.getString("cityid");
			weatherInfo.setCityId(cityid);
			String temp1 = infoJson.getString("temp1");
			String temp2 = infoJson.getString("temp2");
			WeatherLog.log(this, temp1);
			WeatherLog.log(this, temp2);
			// isHigher sets the order: true makes temp1 the high and temp2 the low, false the
			// reverse.
			if (WeatherIconMapper.isHigher(temp1, temp2)) {
				weatherInfo.setTempHigh(temp1);
				weatherInfo.setTempLow(temp2);
			} else {
				weatherInfo.setTempHigh(temp2);
				weatherInfo.setTempLow(temp1);
			}
			String weather = infoJson.getString("weather");
			weatherInfo.setWeather(weather);
			WeatherLog.log(this, weather);
			String image1 = infoJson.getString("img1");
			weatherInfo.setImage1(image1);
			WeatherLog.log(this, image1);
			String image2 = infoJson.getString("img2");
			weatherInfo.setImage2(image2);
			WeatherLog.log(this, image2);
			String pTime = infoJson.getString("ptime");
			weatherInfo.setPublishTime(pTime);
			WeatherLog.log(this, pTime);
                        weatherInfo.setUpdateTime(Long.toString(System.currentTimeMillis()));
                        // Expiry is 3,600,000 ms after parsing; updateWeather fetches again only
                        // once this time has passed.
                        weatherInfo.setExpireTime(Long.toString(System.currentTimeMillis() + 60 * 60 * 1000));

			WeatherManager.getInstance(this.context).getWeatherStore().saveWeather(weatherInfo);

			WeatherLog.log(this, this.context.getString(ResourceHelper.getStringId(this.context, "weather_weatherIf_stop")));

			// Saving happens before the broadcast, so receivers that read the store see the new
			// report.
			Intent intent = new Intent("show_weather_action_on");
			this.context.sendBroadcast(intent);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
		return weatherInfo;
	}

	@Override
	protected WeatherInfo doInBackground(InputStream... params) {
		return this.parseWeather(params);
	}
}
