/*
 * Snapshots the stored location and weather once, at construction, and answers whether each is
 * still before its expiry time and which city code was saved. WeatherManager.updateWeather builds
 * a fresh checker for each update, so an existing instance does not see values saved after it was
 * created.
 */
package com.fentalix.weathersdk;

import android.content.Context;

public final class WeatherCacheChecker {
     private WeatherCache weatherStore = null;
     private LocationInfo locationInfo = null;
     private WeatherInfo weatherInfo = null;
     private LocationStore locationStore =null;
     private String tag = "CompareValidate";

     public WeatherCacheChecker(Context context) {
          locationStore = WeatherManager.getInstance(context).getLocationStore();
          weatherStore = WeatherManager.getInstance(context).getWeatherStore();
          
          locationInfo = locationStore.loadLocation();
          weatherInfo = weatherStore.readWeather();
     }

     /**
      * Fresh only while the stored expiry is strictly after now; a missing or empty value counts
      * as expired, and non-numeric text makes parseLong throw NumberFormatException.
      */
     public boolean isLocationValid() {
          String  validateTime = locationInfo.getValidateTime();

          if (validateTime == null || validateTime.equals("")) {
               return false;
          }
          long currentTime = System.currentTimeMillis();
          long validateTimeLong = Long.parseLong(validateTime);
          
          if (validateTimeLong > currentTime) {
               return true;
          } else {
               return false;
          }
     }
  

     /**
      * Same test against the weather's expire time, which WeatherFetchTask sets one hour after
      * parsing.
      */
     public boolean isWeatherValid() {
          String  validateTime = weatherInfo.getExpireTime();
          if (validateTime == null || validateTime.equals("")) {
               return false;
          }
          long currentTime = System.currentTimeMillis();
          long validateTimeLong = Long.parseLong(validateTime);
          
          if (validateTimeLong > currentTime) {
               return true;
          } else {
               return false;
          }
     }
     
     public String getCityCode() {
         return locationInfo.getCityCode();
     }
}
