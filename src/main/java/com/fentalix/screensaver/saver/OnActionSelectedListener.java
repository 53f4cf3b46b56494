/*
 * Delivers an integer action code chosen on the screen-saver layout.
 */
package com.fentalix.screensaver.saver;

public interface OnActionSelectedListener {
	void onAction(int action);
}
