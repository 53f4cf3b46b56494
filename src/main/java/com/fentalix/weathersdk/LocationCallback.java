/*
 * Handles the result after WeatherManager.updateWeather starts a location request: it passes the
 * province, city, district and description to LocationResolver for a city code and asks the
 * manager to fetch weather for that code. It then clears manager.locationClient, so the next
 * stale-location update builds a new instance.
 */
package com.fentalix.weathersdk;

import com.fentalix.screensaver.ResourceHelper;

/* Package private */
final class LocationCallback implements com.baidu.location.c {
    final WeatherManager manager;

    LocationCallback(WeatherManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(final com.baidu.location.a result) {
        LocationResolver locationResolver;
        String cityName;
        String districtName;
        String location;
        String provinceName;
        String cityCode = null;

        WeatherLog.log(this, manager.context.getString(ResourceHelper.getStringId(manager.context, "weather_location_start")));
        // A null result only logs the start message; nothing is fetched and the client field stays
        // as it is.
        if (result != null) {
            provinceName = result.b.a; // 省份
            cityName = result.b.b; // 城市
            districtName = result.b.c ; // 地区
            location = result.b.g; // 位置详细描述

            locationResolver = new LocationResolver(manager.context);
            cityCode = locationResolver.resolveCity(provinceName, cityName, districtName, location);

            manager.fetchWeather(cityCode);

            if (manager.locationClient != null && manager.locationClient.b()) {
                manager.locationClient.d();
                manager.locationClient = null;
            }
        }
    }
}
