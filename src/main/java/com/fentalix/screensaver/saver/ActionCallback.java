/*
 * Callback with a single no-argument method that signals a completed action.
 */
package com.fentalix.screensaver.saver;

public interface ActionCallback {
	void onComplete();
}
