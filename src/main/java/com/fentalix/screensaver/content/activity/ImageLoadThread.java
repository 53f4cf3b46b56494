/*
 * Background loop that fills and clears list thumbnails around the current page. Each pass runs
 * only if ScrollTouchListener set running on a touch-up, and it rescans rows only when the
 * activity is refreshing. Thumbnails are read from local storage on this thread, then posted to
 * the UI thread as SetImageRunnable or ClearImageRunnable. Passes are spaced half a second apart.
 */
package com.fentalix.screensaver.content.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.content.util.ContentManager;
import com.fentalix.screensaver.content.util.LocalStorage;
import com.fentalix.screensaver.content.model.NetResource;
import com.fentalix.screensaver.content.networkview.ViewHolder;

import java.util.List;

final class ImageLoadThread extends Thread {
	/**
	 * True only during a pass in which refreshing was set and the row views were fetched again; it
	 * gates the page loop and is cleared at the end of each pass.
	 */
	public volatile boolean pageReady;
	/**
	 * Once run returns because this stayed false, the thread has ended, and setting the flag later
	 * does not start it again.
	 */
	public volatile boolean running;
	final NetworkPreviewActivity activity;

	ImageLoadThread(NetworkPreviewActivity networkPreviewActivity) {
		pageReady = false;
		running = false;
		activity = networkPreviewActivity;
	}

	@Override
	public final void run() {
		// running is cleared as each pass begins, so the loop repeats only if a touch sets it
		// true meanwhile.
		while (running) {
			running = false;
			if (activity.refreshing) {
				activity.pageItems = activity.listLayout.getRowViews();
				pageReady = true;
			}
			for (int i = 0; pageReady && i < activity.pageItems.size(); i++) {
				List pageItem = (List) activity.pageItems.get(i);
				// Pages within one of currentPage keep thumbnails; e.g. with currentPage 2,
				// indexes 1, 2 and 3 load, while 0 and 4 are cleared.
				if (activity.currentPage == i + 1
						|| activity.currentPage == i
						|| activity.currentPage == i - 1) {

					for (int j = 0; j < pageItem.size(); j++) {
						RelativeLayout listItem = (RelativeLayout) pageItem
								.get(j);
						// A row with no ViewHolder tag ends the scan of its page, so any rows
						// after it on that page are skipped.
						if (listItem.getTag() == null) {
							break;
						}
						ViewHolder viewHolder = (ViewHolder) listItem.getTag();
						ImageView picView = viewHolder.picView;
						// Only empty image views are filled, so thumbnails already shown are not
						// read again on later passes.
						if (picView != null && picView.getDrawable() == null) {
							NetResource netResource = (NetResource) ContentManager
									.getPack(
											activity.getApplicationContext(),
											1,
											viewHolder.networkId);
							if (netResource != null) {
								Bitmap bitmap = LocalStorage.getInstance()
										.getThumbnail(activity, netResource);
								if (bitmap != null) {
									activity.runOnUiThread(new SetImageRunnable(
											this, picView, bitmap, viewHolder,
											netResource));
								}
							}
						}
					}

				} else {
					for (int j = 0; j < pageItem.size(); j++) {
						// Far rows are found by the item_pic view id, with no check of the tag or
						// of the current drawable.
						ImageView imageView = (ImageView) ((RelativeLayout) pageItem
								.get(j)).findViewById(ResourceHelper.getId(
								activity, "item_pic"));
						activity.runOnUiThread(new ClearImageRunnable(this,
								imageView));
					}
				}
			}

			pageReady = false;
			try {
				// Half-second pause between passes; an interrupt is only printed, and the loop
				// goes on to check running.
				Thread.sleep(500);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}

		}
	}
}
