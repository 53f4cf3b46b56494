/*
 * Calls WeatherManager.updateWeather when the alarm's update action arrives and when connectivity
 * changes while Wi-Fi or mobile data is connected. Both action checks run for every intent.
 */
package com.fentalix.weathersdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class WeatherReceiver extends BroadcastReceiver {
    private ConnectivityManager connectivityManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals("define_weather_updatetime_action_on")) 
        {
            try {
                // An exception from the alarm-driven update is caught and dropped, so one failed
                // update ends quietly.
                WeatherManager.getInstance(context).updateWeather();
            } catch (Exception e) {
            }
        }

        if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            NetworkInfo mobNetInfo;
            NetworkInfo.State mobile;
            NetworkInfo wifiNetInfo;
            NetworkInfo.State wifi;

            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            wifi = wifiNetInfo.getState();

            mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // A device without mobile data, such as a Wi-Fi-only tablet, has no mobile network info.
            mobile = mobNetInfo == null ? null : mobNetInfo.getState();

            // Either network connected is enough; a null mobile state never equals CONNECTED, so
            // in that case Wi-Fi alone decides.
            if (NetworkInfo.State.CONNECTED == wifi || NetworkInfo.State.CONNECTED == mobile) {
                WeatherManager.getInstance(context).updateWeather();
            }
        }
    }
}
