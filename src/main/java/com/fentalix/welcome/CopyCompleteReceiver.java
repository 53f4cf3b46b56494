package com.fentalix.welcome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentalix.settings.SettingsStore;

final class CopyCompleteReceiver extends BroadcastReceiver {

	final WelcomeActivity activity;
	
	CopyCompleteReceiver(WelcomeActivity activity) {		
		super();
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent) {
		// On the copy-complete broadcast, opens the guide on the first start and the main screen
		// on later ones, and closes the splash.
		SettingsStore store = SettingsStore.getInstance(activity);
		if (store.getBoolean("guide_shown")) {
			WelcomeActivity.launchMain(activity);
		} else {
			store.putBoolean("guide_shown", true);
			activity.startActivity(new Intent(activity, GuideActivity.class));
		}
		activity.finish();
	}
}
