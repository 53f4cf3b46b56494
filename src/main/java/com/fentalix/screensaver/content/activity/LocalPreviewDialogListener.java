/*
 * Answers the quit dialog of the local preview grid. Only a confirmation acts: it finalizes the ad
 * manager and finishes the activity.
 */
package com.fentalix.screensaver.content.activity;

import com.fentalix.ad.wrapper.wanpu.WanpuAdManager;
import com.fentalix.screensaver.lists.mian.QuitListener;

final class LocalPreviewDialogListener implements QuitListener{
	final LocalPreviewActivity activity;

	LocalPreviewDialogListener(LocalPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChoice(boolean confirm) {
		if(confirm) {
			WanpuAdManager.getInstance(activity).finalize();
			activity.finish();
		}
	}
}
