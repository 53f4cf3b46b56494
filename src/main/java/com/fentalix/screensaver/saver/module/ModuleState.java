/*
 * Mutable state shared by a module and its controllers, written by controllers and read by
 * applyLayout.
 */
package com.fentalix.screensaver.saver.module;

/**
 * 动态模块属性类
 */
public final class ModuleState {
	public int x;
	public int y;
	public int width;
	public int height;
	public int alpha;
	public int rotation;
	public int rotationOverride;
	public int rotationTarget;

	/**
	 * 构造函数
	 */
	public ModuleState() {
		x = 0;
		y = 0;
		width = 0;
		height = 0;
		alpha = 255;
		rotation = 0;
		rotationOverride = -1;
		rotationTarget = 0;
	}
}
