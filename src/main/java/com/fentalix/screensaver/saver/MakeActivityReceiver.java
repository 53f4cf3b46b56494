/*
 * Refreshes the screen-saver modules held in MakeActivity's screenLayout in response to system
 * broadcasts. A date change re-lays out the lunar, solar-date and week clocks. Each minute tick
 * re-lays out the digit-image, horizontal, vertical, picture and wall clocks. A battery change
 * forwards level, status and scale to the battery views. Nothing happens while screenLayout is
 * still null.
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

final class MakeActivityReceiver extends BroadcastReceiver {
	/**
	 * Holds the activity rather than the layout, so screenLayout is read fresh on every broadcast
	 * and a layout set after registration is still reached.
	 */
	final MakeActivity activity;

	MakeActivityReceiver(MakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Broadcasts that arrive before the layout exists are dropped, not queued.
		if (activity.screenLayout != null) {
			String action = intent.getAction();
			// This is a separate if rather than part of the else-if chain below, but the actions
			// differ, so at most one branch runs per broadcast.
			if (action.equals(Intent.ACTION_DATE_CHANGED)) {
				for (int i = 0; i < activity.screenLayout.getChildCount(); i++) {
					// Each child is tried against every clock type by casting. A child of another
					// class throws ClassCastException, which is swallowed, so only matching
					// children are re-laid out. Errors thrown inside applyLayout are swallowed the
					// same way.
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
			// Children that match none of the seven casts are skipped without any effect.
			if (action.equals(Intent.ACTION_TIME_TICK)) {
				for (int i = 0; i < activity.screenLayout.getChildCount(); i++) {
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
				// Missing extras default to 0, and scale 0 is passed on unchanged.
				int level = intent.getIntExtra("level", 0);
				int status = intent.getIntExtra("status", 0);
				int scale = intent.getIntExtra("scale", 0);

				for (int i = 0; i < activity.screenLayout.getChildCount(); i++) {
					// Battery children are checked with instanceof instead of cast-and-catch, so
					// the catch only hides failures inside update itself.
					if (activity.screenLayout.getChildAt(i) instanceof BatteryTextModule) {
						try {
							((BatteryTextModule) activity.screenLayout.getChildAt(i)).update(level, status, scale);
						} catch (Exception e) {
						}
					}
					// The three checks are independent, so a child matching several battery types
					// receives each update in turn.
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
