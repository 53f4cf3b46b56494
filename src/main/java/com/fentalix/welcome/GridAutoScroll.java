/*
 * Advances the welcome indicator by one dot and reposts itself on the activity's handler,
 * repeating until WelcomeActivity.onDestroy removes it.
 */
package com.fentalix.welcome;

final class GridAutoScroll implements Runnable {

	final WelcomeActivity activity;

	GridAutoScroll(WelcomeActivity activity) {
		super();
		this.activity = activity;
	}

	public final void run() {
		this.activity.indicator.advance();
		// 指示灯的滑动时间
		this.activity.handler.postDelayed(this, 200L);
	}
}
