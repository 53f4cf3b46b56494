/*
 * Maps the province, city and district names of a location result to a weather city code through
 * the city database, and once the district level is reached saves the result through LocationStore
 * with one hour of validity. Each name loses its final character before lookup, then the province
 * is checked, then the city under it; whether the district matches decides which name the posID
 * comes from.
 */
package com.fentalix.weathersdk;

import com.fentalix.screensaver.ResourceHelper;
import android.content.Context;

public final class LocationResolver {
	private Context context = null;
	private LocationInfo locationInfo;

	public LocationResolver(Context context) {
		this.context = context;
		this.locationInfo = new LocationInfo();
	}

	@SuppressWarnings("boxing")
    private void storeLocation(String provinceName, String cityName, String districtName, String location, String cityCode) {
		this.locationInfo.setCountry("中国");

		this.locationInfo.setProvince(provinceName);

		this.locationInfo.setCity(cityName);

		this.locationInfo.setDistrict(districtName);

		this.locationInfo.setLocationInfo(location);

		this.locationInfo.setCityCode(cityCode);

		this.locationInfo.setCurrentTime(Long.toString(System.currentTimeMillis()));

		// Validity is now plus 3,600,000 ms, so a fix taken at 1,000,000 ms stays valid until
		// 3,601,000 ms.
		this.locationInfo.setValidateTime(Long.toString(System.currentTimeMillis() + 60 * 60 * 1000));

		WeatherManager.getInstance(this.context).getLocationStore().saveLocation(this.locationInfo);

		WeatherLog.log(this, "位置" + provinceName + cityName + districtName);
		WeatherLog.log(this, this.context.getString(ResourceHelper.getStringId(this.context, "weather_location_stop")));
	}

	public String resolveCity(String provinceName, String cityName, String districtName, String location) {
		String cityCode = null;
		String district = null;
		String city = null;
		String province = null;

		CityDatabaseHelper cityDatabase = new CityDatabaseHelper(this.context, "mobi_city.db");

		// An empty province, city or district leaves cityCode null and stores nothing;
		// storeLocation runs only when the district name is present.
		if (provinceName == null || provinceName.equals("")) { }
		else
		{
			// Drops the last character, so a three-character name is looked up by its first two.
			province = provinceName.substring(0, provinceName.length() - 1);

			if (cityDatabase.existsRoot(province)) {
				if (cityName != null && !cityName.equals(""))
				{
					if (cityDatabase.existsRootParent(province, cityName.substring(0, cityName.length() - 1))) {
						city = cityName.substring(0, cityName.length() - 1);
						if (districtName != null && !districtName.equals("")) {
							district = districtName.substring(0, districtName.length() - 1);

							if (cityDatabase.existsCity(province, city, district)) {
								cityCode = cityDatabase.findPosId(district);

								storeLocation(province, city, district, location, cityCode);

							} else {
								// Unknown district: take the city's posID instead, but still store
								// the trimmed district name.
								cityCode = cityDatabase.findPosId(city);

								storeLocation(province, city, district, location, cityCode);

							}
						}

					} else {
						WeatherLog.log(this, "不存在" + cityName.substring(0, cityName.length() - 1));
					}
				}
			} else {
			    WeatherLog.log(this, "不存在" + province);
			}
		}

		return cityCode;
	}
}
