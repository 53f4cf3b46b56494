/*
 * Starts ScreenSaverActivity whenever the screen turns off, as long as the "screen_switcher"
 * setting is enabled and the application reports no call. The launch goes through the application
 * context with "screen.saver.tag" set to 0.
 */
package com.fentalix.screensaver.saver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentalix.screensaver.DebugLog;
import com.fentalix.settings.SettingsStore;

final class ScreenOffReceiver extends BroadcastReceiver {
	final ScreenSaverApplication application;

	ScreenOffReceiver(ScreenSaverApplication application) {
		this.application = application;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Any other action delivered to this receiver is ignored.
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			DebugLog.log(this, "onReceive()   " + this);
			SettingsStore settingsStore = SettingsStore.getInstance(context);
			// Launches only when the "screen_switcher" setting is on and no call is ringing or
			// in progress.
			boolean enableScreenSwticher = settingsStore.getBoolean("screen_switcher");
			if (enableScreenSwticher) {
				if (!this.application.isInCall()) {
					Intent launchIntent = new Intent();
					// NEW_TASK is needed because startActivity is called on the application, which
					// is not an activity context.
					launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					launchIntent.setClass(this.application, ScreenSaverActivity.class);
					launchIntent.putExtra("screen.saver.tag", 0);
					this.application.startActivity(launchIntent);
				}
			}
		}
	}
}
