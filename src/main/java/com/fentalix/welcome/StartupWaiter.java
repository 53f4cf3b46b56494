/*
 * Polls every second until WelcomeActivity.adLoaded is true, then starts the content pack download
 * once and stops reposting.
 */
package com.fentalix.welcome;

import com.fentalix.screensaver.content.util.ContentManager;

final class StartupWaiter implements Runnable {

	final WelcomeActivity activity;

	StartupWaiter(WelcomeActivity activity) {
		super();
		this.activity = activity;
	}

	public final void run() {
		if (this.activity.adLoaded) {
			ContentManager.downloadPack(this.activity.context, null, 0);
		} else {
			// 广告检测时间
			this.activity.handler.postDelayed(this, 1000L);
		}
	}
}
