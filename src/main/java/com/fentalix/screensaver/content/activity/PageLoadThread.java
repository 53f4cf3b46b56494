/*
 * Loads one more page when the user lifts a finger at the bottom of the list. A null or empty
 * result shows a toast. Otherwise the packs are appended to ResourceManager, startPage moves
 * forward by one, and AddPageRunnable is posted. active is set back to true in both cases, so a
 * later touch can start another load.
 */
package com.fentalix.screensaver.content.activity;

import com.fentalix.screensaver.content.util.ContentLoader;
import com.fentalix.screensaver.content.model.ResourceManager;
import com.fentalix.screensaver.content.d.RemoteFetcher;

import java.util.List;

final class PageLoadThread extends Thread {
	final ScrollTouchListener listener;

	PageLoadThread(ScrollTouchListener scrollTouchListener) {
		listener = scrollTouchListener;
	}

	@Override
	public final void run() {
		List packList = RemoteFetcher.fetchPackList(ContentLoader
				.buildListUrl(
						listener.activity.getApplicationContext(),
						"pageNum="
								+ (listener.activity.startPage + 2)));
		if (packList == null || packList.size() == 0) {
			// The Thread wrapper serves only as a Runnable: runOnUiThread calls its run method on
			// the UI thread, which runs the target, and no new thread starts.
			listener.activity
					.runOnUiThread(new Thread(new ShowToastRunnable(this)));
		} else {
			ResourceManager.getInstance().addDefaultOrder(packList);
			NetworkPreviewActivity activity = listener.activity;
			activity.startPage = activity.startPage + 1;
			listener.activity
					.runOnUiThread(new Thread(new AddPageRunnable(this,
							packList)));
		}
		// Set from this worker thread after posting; ScrollTouchListener starts no new load while
		// it is false.
		listener.activity.active = true;
	}
}
