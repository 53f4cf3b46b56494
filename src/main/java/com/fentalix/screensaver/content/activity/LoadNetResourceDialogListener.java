/*
 * Answers the quit dialog of the network preview screen. Confirming finalizes the ad manager and
 * then finishes the activity; declining does nothing.
 */
package com.fentalix.screensaver.content.activity;

import com.fentalix.ad.wrapper.wanpu.WanpuAdManager;
import com.fentalix.screensaver.lists.mian.QuitListener;

final class LoadNetResourceDialogListener implements QuitListener {
	final NetworkPreviewActivity activity;

	LoadNetResourceDialogListener(NetworkPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChoice(boolean confirm) {
		if (confirm) {
			WanpuAdManager.getInstance(activity).finalize();
			activity.finish();
		}
	}
}
