/*
 * Posted to the UI thread when PageLoadThread gets no more packs; shows a short toast on the
 * preview activity.
 */
package com.fentalix.screensaver.content.activity;

import android.widget.Toast;

final class ShowToastRunnable implements Runnable {
	final PageLoadThread task;

	ShowToastRunnable(PageLoadThread task) {
		this.task = task;
	}

	@Override
	public final void run() {
		Toast.makeText(task.listener.activity, "呜呜，只有这么多啦。",
				Toast.LENGTH_SHORT).show();
	}
}
