/*
 * States set on LockPatternModuleSaver: only Normal clears the points, and only Wrong draws red.
 */
package com.fentalix.screensaver.saver.password;

/**
 * 解锁图案的显示状态：未绘制、绘制中（或已绘制）、图案错误。
 */
public enum PatternStatus {
	Normal, Touched, Wrong
}
