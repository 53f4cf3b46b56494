/*
 * Runs on the UI thread after PageLoadThread fetches another page of packs. It builds a new
 * NetworkAdapter from that page's items alone and hands it to the activity's list layout together
 * with the screen width.
 */
package com.fentalix.screensaver.content.activity;

import com.fentalix.screensaver.content.networkview.MainListLayout;
import com.fentalix.screensaver.content.networkview.NetworkAdapter;

import java.util.List;

final class AddPageRunnable implements Runnable {
	final PageLoadThread task;
	private final List pages;

	AddPageRunnable(PageLoadThread task, List pages) {
		this.task = task;
		this.pages = pages;
	}

	@Override
	public final void run() {
		MainListLayout mainListLayout = task.listener.activity.listLayout;
		NetworkAdapter networkAdapter = new NetworkAdapter(task.listener.activity, pages);
		mainListLayout.setAdapter(networkAdapter,
				task.listener.activity.screenWidth);
	}
}
