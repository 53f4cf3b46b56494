/*
 * Runs one refresh pass over a ScreenSaverLayout: every child checks its controllers, then the
 * layout's tickRunnable is rescheduled 10 ms later.
 */
package com.fentalix.screensaver.saver;

import com.fentalix.screensaver.saver.module.BaseModule;

final class ModuleRefreshTask implements Runnable {
	final ScreenSaverLayout layout;

	ModuleRefreshTask(ScreenSaverLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void run() {
		for (int i = 0; i < layout.getChildCount(); i++) {
			// Every child must be a BaseModule, or this cast throws and stops the pass.
			BaseModule module = (BaseModule) layout.getChildAt(i);
			module.checkControllers();
		}
		layout.handler.postDelayed(layout.tickRunnable, 10L);
	}
}
