package com.fentalix.screensaver.saver.module.wallclock;

final class SecondTicker implements Runnable {
	final WallClockSecondView view;
	
	SecondTicker(WallClockSecondView wallClockSecondView) {
		view = wallClockSecondView;
	}
	
	@Override
	public final void run() {
		view.postInvalidate();
		// Reschedules itself every second until screen-off or detaching removes the callback.
		view.handler.postDelayed(view.tickRunnable, 1000L);
	}
}
