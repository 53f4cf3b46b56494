/*
 * Applies download broadcasts to the list rows. A finished resource download marks its row, a
 * finished picture redraws the item at its position, and a removal unmarks the row again.
 */
package com.fentalix.screensaver.content.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PreviewReceiver extends BroadcastReceiver {
	final NetworkPreviewActivity activity;

	PreviewReceiver(NetworkPreviewActivity networkPreviewActivity) {
		activity = networkPreviewActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Before the list has loaded there are no rows; they read the download marks when built.
		if (activity.listLayout == null) {
			return;
		}
		if (action.equals("net_downover_resource")) {
			// The extra is read under the key reourceId, as spelled here; Bundle.getLong gives 0
			// when that key is absent.
			long resourceId = intent.getExtras().getLong("reourceId");
			activity.listLayout.showDownload(resourceId);
		}
		// The checks are separate ifs, but an action string can match only one of the three.
		if (action.equals("net_downover_picture")) {
			int position = intent.getExtras().getInt("position");
			activity.listLayout.invalidateItem(position);
		}
		if (action.equals("net_resource_remove_over")) {
			long resourceId = intent.getExtras().getLong("reourceId");
			activity.listLayout.hideDownload(resourceId);
		}
	}
}
