/*
 * Persists one LocationInfo in the private "location" preferences file with one string key per
 * field; saveLocation writes all eight keys and loadLocation reads them back, so the key names in
 * the two methods must stay identical.
 */
package com.fentalix.weathersdk;

import android.content.Context;
import android.content.SharedPreferences;

public final class LocationStore {
	private SharedPreferences preferences;

	public LocationStore(Context context) {
		this.preferences = context.getApplicationContext().getSharedPreferences("location", Context.MODE_PRIVATE);
	}

	/**
	 * Returns a new object on each call; keys never saved come back null, which
	 * WeatherCacheChecker reads as an expired location.
	 */
	public LocationInfo loadLocation() {
		LocationInfo locationInfo = new LocationInfo();
		try {
			locationInfo.setCountry(this.preferences.getString("Country", null));
			locationInfo.setProvince(this.preferences.getString("Province", null));
			locationInfo.setCity(this.preferences.getString("City", null));
			locationInfo.setDistrict(this.preferences.getString("District", null));
			locationInfo.setLocationInfo(this.preferences.getString("LocationIf", null));
			locationInfo.setCityCode(this.preferences.getString("CityCode", null));
			locationInfo.setValidateTime(this.preferences.getString("ValidateTime", null));
			locationInfo.setCurrentTime(this.preferences.getString("CurrentTime", null));

			WeatherLog.log(this, "getLocationMemory");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return locationInfo;
	}

	public void saveLocation(LocationInfo locationInfo) {
		SharedPreferences.Editor editor = this.preferences.edit();

		editor.putString("Country", locationInfo.getCountry());
		editor.putString("Province", locationInfo.getProvince());
		editor.putString("City", locationInfo.getCity());
		editor.putString("District", locationInfo.getDistrict());
		editor.putString("LocationIf", locationInfo.getLocationInfo());
		editor.putString("CityCode", locationInfo.getCityCode());
		editor.putString("ValidateTime", locationInfo.getValidateTime());
		editor.putString("CurrentTime", locationInfo.getCurrentTime());

		// commit writes synchronously, so the values are on disk when this method returns.
		editor.commit();

		WeatherLog.log(this, "setLocationMemory");
	}
}
