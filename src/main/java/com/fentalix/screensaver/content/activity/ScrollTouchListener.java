/*
 * Watches touches on the preview's ScrollView. Any finger lift wakes the image loader, and moving
 * at the bottom shows the progress bar. Lifting at the bottom starts a PageLoadThread, unless the
 * list is not built yet or a load is already running. It returns false, so the ScrollView still
 * handles the touch and scrolls.
 */
package com.fentalix.screensaver.content.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;

final class ScrollTouchListener implements View.OnTouchListener {
	final NetworkPreviewActivity activity;
	private final ProgressBar progressBar;

	ScrollTouchListener(NetworkPreviewActivity activity,
			ProgressBar progressBar) {
		this.activity = activity;
		this.progressBar = progressBar;
	}

	@Override
	public final boolean onTouch(View scrollView, MotionEvent event) {
		// Only ACTION_UP reaches the assignment; it matters only while the ImageLoadThread loop
		// has not yet exited.
		if (event.getAction() != MotionEvent.ACTION_MOVE) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (activity.loadThread != null) {
					activity.loadThread.running = true;
				}
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP
				&& activity.scrollY == 0) {
			// At the bottom when the content height is at most the scroll offset plus the view
			// height; e.g. a 3000 child, a 1000 view and scrollY 2000 gives 3000 <= 3000.
			if (((ScrollView) scrollView).getChildAt(0).getMeasuredHeight() <= scrollView
					.getScrollY() + scrollView.getHeight()) {
				if (activity.listLayout != null && activity.active) {
					// active is cleared before the thread starts, so further lifts at the bottom
					// start no second load until PageLoadThread sets it back.
					activity.active = false;
					PageLoadThread thread = new PageLoadThread(this);
					thread.start();
				}
			}
			progressBar.setVisibility(View.INVISIBLE);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (((ScrollView) scrollView).getChildAt(0).getMeasuredHeight() <= scrollView
					.getScrollY() + scrollView.getHeight()) {
				progressBar.setVisibility(View.VISIBLE);
			}
		}
		return false;
	}
}
