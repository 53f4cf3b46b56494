/*
 * Forwards the "show_weather_action_on" broadcast to the weather view, which reloads its text.
 * Other actions are ignored.
 */
package com.fentalix.screensaver.saver.module.weather2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WeatherReceiver extends BroadcastReceiver {
	final WeatherView view;
	
	WeatherReceiver(WeatherView weatherView) {
		view = weatherView;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("show_weather_action_on")) {
			view.applyLayout();
		}
	}
}
