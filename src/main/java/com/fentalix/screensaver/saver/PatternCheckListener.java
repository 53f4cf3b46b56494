/*
 * Checks a drawn pattern against LockPatternLayout's stored pattern. A match calls the layout's
 * listener onComplete. A mismatch shows a redraw hint and puts the pattern module into the Wrong
 * status.
 */
package com.fentalix.screensaver.saver;

import com.fentalix.screensaver.saver.password.PatternListener;
import com.fentalix.screensaver.saver.password.PatternStatus;

final class PatternCheckListener implements PatternListener {
	final LockPatternLayout layout;

	PatternCheckListener(LockPatternLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onPatternStarted() {

	}

	@Override
	public final void onPasswordChecked(String pwd) {
		if (pwd.equals(this.layout.pattern)) {
			// A correct pattern with no listener set does nothing.
			if (this.layout.listener != null) {
				this.layout.listener.onComplete();
			}
		} else {
			this.layout.hintView.setText("密码错误，请重新绘制");
			this.layout.patternModule.setStatus(PatternStatus.Wrong);
		}
	}
}
