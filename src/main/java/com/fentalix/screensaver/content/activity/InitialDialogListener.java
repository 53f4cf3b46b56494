/*
 * Handles the answer to the quit dialog shown over the initial display activity. Confirming
 * finalizes the shared ad manager and finishes that activity. Declining opens the tab screen with
 * a netmore extra, and that extra makes the tab screen open on its network tab.
 */
package com.fentalix.screensaver.content.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fentalix.ad.wrapper.wanpu.WanpuAdManager;
import com.fentalix.screensaver.lists.mian.QuitListener;

final class InitialDialogListener implements QuitListener {
	final InitiallyDisplayActivity activity;

	InitialDialogListener(InitiallyDisplayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChoice(boolean confirm) {
		if(confirm) {
			WanpuAdManager.getInstance(activity).finalize();
			activity.finish();
		} else {
			Intent intent = new Intent(activity, MyTabActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("netmore", "netresource");
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}
}
