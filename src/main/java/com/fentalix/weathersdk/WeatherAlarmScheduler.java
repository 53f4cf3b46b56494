/*
 * Sets a repeating wake-up alarm that broadcasts the action WeatherReceiver handles, first at once
 * and then every 60,000 ms.
 */
package com.fentalix.weathersdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public final class WeatherAlarmScheduler {
	private Context context;

	public WeatherAlarmScheduler(Context context) {
		this.context = context;
	}

	public void scheduleUpdate() {
		Intent intent = new Intent("define_weather_updatetime_action_on");
		// Request code 0 and no flags yield the same PendingIntent on every call, so rescheduling
		// replaces the alarm instead of adding another.
		PendingIntent sender = PendingIntent.getBroadcast(this.context, 0, intent, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000 * 60 * 1, sender);
	}
}
