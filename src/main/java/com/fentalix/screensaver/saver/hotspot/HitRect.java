package com.fentalix.screensaver.saver.hotspot;

import com.fentalix.screensaver.saver.util.ScreenUtils;

/**
 * 热区.用于判断是否点中此区域
 */
public final class HitRect {
	/* 左边坐标  */
	private int left;
	/* 右边坐标  */
	private int right;
	/* 上边坐标  */
	private int top;
	/* 下边坐标  */
	private int bottom;

	/**
	 *
	 * @param left 左边坐标
	 * @param top  上边坐标
	 * @param right 右边坐标
	 * @param bottom 下边坐标
	 */
	public HitRect(int left, int top, int right, int bottom) {
		super();
		// Coordinates are given in design units and scaled once here, so contains() compares raw
		// screen pixels without further conversion.
		this.left = ScreenUtils.scaleX(left);
		this.top = ScreenUtils.scaleY(top);
		this.right = ScreenUtils.scaleX(right);
		this.bottom = ScreenUtils.scaleY(bottom);
	}

	/**
	 * 判断坐标点是否在此热区
	 */
	public boolean contains(int x, int y) {
		// Bounds are exclusive: a point lying exactly on any edge is outside.
		return x > left && x < right && y > top
				&& y < bottom;
	}

}
