/*
 * Handles screen on and off broadcasts for the seconds clock. Screen-on clears the ticker flag and
 * forces a redraw, which restarts the ticker; screen-off cancels any pending tick.
 */
package com.fentalix.screensaver.saver.module.wallclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenStateReceiver extends BroadcastReceiver {
	final WallClockSecondView view;
	
	ScreenStateReceiver(WallClockSecondView wallClockSecondView) {
		view = wallClockSecondView;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_SCREEN_ON)) {
			view.tickPosted = false;
			view.invalidate();
		}
		if (action.equals(Intent.ACTION_SCREEN_OFF)) {
			view.handler.removeCallbacks(view.tickRunnable);
		}
	}
}
