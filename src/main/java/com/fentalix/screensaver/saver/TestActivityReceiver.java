/*
 * Updates TestActivity's modules from broadcasts. Each time tick re-lays out every DigitImageClock
 * child. A battery change sends level, status and scale to every BatteryTextModule child. Nothing
 * runs until screenSaverLayout is set.
 */
package com.fentalix.screensaver.saver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentalix.screensaver.saver.module.battery.BatteryTextModule;
import com.fentalix.screensaver.saver.module.clock.DigitImageClock;

final class TestActivityReceiver extends BroadcastReceiver {
	final TestActivity activity;

	TestActivityReceiver(TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (activity.screenSaverLayout != null) {
			String action = intent.getAction();

			// There is no date-change branch; TestActivity registers only tick and battery
			// actions.
			if (action.equals(Intent.ACTION_TIME_TICK)) {
				for (int i = 0; i < activity.screenSaverLayout.getChildCount(); i++) {
					// The instanceof guard means the catch only hides failures raised inside
					// applyLayout.
					if (activity.screenSaverLayout.getChildAt(i) instanceof DigitImageClock) {
						try {
							((DigitImageClock) activity.screenSaverLayout.getChildAt(i)).applyLayout();
						} catch (Exception e1) {

						}
					}
				}
			} else if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
				// Extras default to 0 when missing.
				int level = intent.getIntExtra("level", 0);
				int status = intent.getIntExtra("status", 0);
				int scale = intent.getIntExtra("scale", 0);

				for (int i = 0; i < activity.screenSaverLayout.getChildCount(); i++) {
					// Only BatteryTextModule children are updated here; other battery view types
					// are not handled.
					if (activity.screenSaverLayout.getChildAt(i) instanceof BatteryTextModule) {
						try {
							((BatteryTextModule) activity.screenSaverLayout.getChildAt(i)).update(level, status, scale);
						} catch (Exception e1) {
						}
					}
				}
			}
		}
	}
}
