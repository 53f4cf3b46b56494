/*
 * Keeps ScreenSaverActivity's modules current from system broadcasts. On date change it re-lays
 * out the lunar, solar-date and week clocks. On each time tick it re-lays out the digit-image,
 * horizontal, vertical, picture and wall clocks. On battery change it pushes the level, status and
 * scale extras to the battery text, level and icon views. All work is skipped until the activity's
 * screenLayout is set.
 */
package com.fentalix.screensaver.saver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentalix.screensaver.saver.module.battery.BatteryIconView;
import com.fentalix.screensaver.saver.module.battery.BatteryLevelView;
import com.fentalix.screensaver.saver.module.battery.BatteryTextModule;
import com.fentalix.screensaver.saver.module.clock.DigitImageClock;
import com.fentalix.screensaver.saver.module.clock.DigitImageClockBase;
import com.fentalix.screensaver.saver.module.clock.HorizontalPictureClock;
import com.fentalix.screensaver.saver.module.clock.HorizontalTimeClock;
import com.fentalix.screensaver.saver.module.clock.LunarClock;
import com.fentalix.screensaver.saver.module.clock.SolarDateClock;
import com.fentalix.screensaver.saver.module.clock.VerticalTimeClock;
import com.fentalix.screensaver.saver.module.clock.WeekClock;
import com.fentalix.screensaver.saver.module.wallclock.WallClockNoSecondView;
import com.fentalix.screensaver.saver.module.wallclock.WallClockSecondView;

final class ScreenSaverActivityReceiver extends BroadcastReceiver {
	/**
	 * screenLayout is read through this reference at receive time, so the receiver can be
	 * registered before the layout is built.
	 */
	final ScreenSaverActivity activity;

	ScreenSaverActivityReceiver(ScreenSaverActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// A null layout means the broadcast is dropped, not deferred.
		if (activity.screenLayout != null) {
			String action = intent.getAction();
			// Independent of the tick and battery branches below; the actions are distinct, so
			// only one branch ever applies.
			if (action.equals(Intent.ACTION_DATE_CHANGED)) {
				for (int i = 0; i < activity.screenLayout.getChildCount(); i++) {
					// The cast acts as a type test. A mismatching child throws ClassCastException,
					// which is caught and ignored, and any exception from applyLayout is hidden as
					// well.
					try {
						((LunarClock) activity.screenLayout.getChildAt(i)).applyLayout();
					} catch (Exception e) {
					}
					try {
						((SolarDateClock) activity.screenLayout.getChildAt(i)).applyLayout();
					} catch (Exception e) {
					}
					try {
						((WeekClock) activity.screenLayout.getChildAt(i)).applyLayout();
					} catch (Exception e) {
					}
				}
			}
			if (action.equals(Intent.ACTION_TIME_TICK)) {
				for (int i = 0; i < activity.screenLayout.getChildCount(); i++) {
					// Every child goes through all seven casts; a child of none of these classes
					// passes through untouched.
					try {
						((DigitImageClock) activity.screenLayout.getChildAt(i)).applyLayout();
					} catch (Exception e) {
					}
					try {
						((HorizontalTimeClock) activity.screenLayout.getChildAt(i)).applyLayout();
					} catch (Exception e) {
					}
					try {
						((VerticalTimeClock) activity.screenLayout.getChildAt(i)).applyLayout();
					} catch (Exception e) {
					}
					try {
						((HorizontalPictureClock) activity.screenLayout.getChildAt(i)).applyLayout();
					} catch (Exception e) {
					}
					try {
						((DigitImageClockBase) activity.screenLayout.getChildAt(i)).applyLayout();
					} catch (Exception e) {
					}
					try {
						((WallClockNoSecondView) activity.screenLayout.getChildAt(i)).applyLayout();
					} catch (Exception e) {
					}
					try {
						((WallClockSecondView) activity.screenLayout.getChildAt(i)).applyLayout();
					} catch (Exception e) {
					}
				}
			} else if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
				// All three extras fall back to 0 when absent.
				int level = intent.getIntExtra("level", 0);
				int status = intent.getIntExtra("status", 0);
				int scale = intent.getIntExtra("scale", 0);
				for (int i = 0; i < activity.screenLayout.getChildCount(); i++) {
					// Here instanceof guards each call, so the catch only covers errors raised by
					// the update method.
					if (activity.screenLayout.getChildAt(i) instanceof BatteryTextModule) {
						try {
							((BatteryTextModule) activity.screenLayout.getChildAt(i)).update(level, status, scale);
						} catch (Exception e) {
						}
					}
					// The checks are not exclusive; a child matching more than one battery type is
					// updated once per match.
					if (activity.screenLayout.getChildAt(i) instanceof BatteryLevelView) {
						try {
							((BatteryLevelView) activity.screenLayout.getChildAt(i)).updateBattery(level, status, scale);
						} catch (Exception e) {
						}
					}
					if (activity.screenLayout.getChildAt(i) instanceof BatteryIconView) {
						try {
							((BatteryIconView) activity.screenLayout.getChildAt(i)).updateBattery(level, status, scale);
						} catch (Exception e) {
						}
					}
				}
			}
		}
	}
}
