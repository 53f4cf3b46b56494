package com.fentalix.screensaver.saver;

import com.fentalix.screensaver.saver.password.PatternListener;
import com.fentalix.screensaver.saver.password.PatternStatus;

/**
 * Compares a drawn pattern with LockPatternLayout.pattern.
 */
final class PatternCheckListener implements PatternListener {
	final LockPatternLayout patternModule;

	PatternCheckListener(LockPatternLayout patternModule) {
		this.patternModule = patternModule;
	}

	@Override
	public final void onPatternStarted() {

	}

	@Override
	public final void onPasswordChecked(String pwd) {
		// pwd must be non-null. A match calls onComplete only if a listener is set. A mismatch
		// shows an error hint and marks the pattern view Wrong.
		if (pwd.equals(this.patternModule.pattern)) {
			if (this.patternModule.listener != null) {
				this.patternModule.listener.onComplete();
			}
		} else {
			this.patternModule.hintView.setText("密码错误，请重新绘制");
			this.patternModule.patternModule.setStatus(PatternStatus.Wrong);
		}
	}
}
