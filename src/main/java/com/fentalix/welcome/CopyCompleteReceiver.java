package com.fentalix.welcome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CopyCompleteReceiver extends BroadcastReceiver {

	final WelcomeActivity activity;
	
	CopyCompleteReceiver(WelcomeActivity activity) {		
		super();
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent) {
		// On the copy-complete broadcast, opens the main screen and closes the splash.
		WelcomeActivity.launchMain(activity);
		activity.finish();
	}
}
