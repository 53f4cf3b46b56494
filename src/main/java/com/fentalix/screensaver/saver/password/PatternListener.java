/*
 * Receives a LockPatternModuleSaver's start callback and its finished-pattern callback.
 */
package com.fentalix.screensaver.saver.password;

/**
 * 解锁图案的监听：开始绘制时，以及绘制完成时（带上绘制的点序列）回调。
 */
public interface PatternListener {
	void onPatternStarted();

	void onPasswordChecked(String pwd);
}
