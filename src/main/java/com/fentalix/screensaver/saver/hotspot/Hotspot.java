package com.fentalix.screensaver.saver.hotspot;

import com.fentalix.screensaver.saver.util.ScreenUtils;

/**
 *  热区.用于判断是否在此区域
 */
public final class Hotspot {
	/**
	 *  左边坐标
	 */
	private int left;
	
	/**
	 *  上边坐标
	 */
	private int top;
	/**
	 *  右边坐标
	 */
	private int right;
	/**
	 * 下边坐标
	 */
	private int bottom;
	/**
	 *  ID
	 */
	private int id;

	/**
	 * hotspot's constructor.
	 * 热区构造函数
	 * @param left 左边坐标
	 * @param top  上边坐标
	 * @param right 右边坐标
	 * @param bottom 下边坐标
	 * @param id 热区ID
	 */
	public Hotspot(int left, int top, int right, int bottom, int id) {
		super();
		// Scaled once here, so getId and contains work on screen pixels, as HitRect does.
		this.left = ScreenUtils.scaleX(left);
		this.top = ScreenUtils.scaleY(top);
		this.right = ScreenUtils.scaleX(right);
		this.bottom = ScreenUtils.scaleY(bottom);
		this.id = id;
	}

	/**
	 * get hotspot's id.
	 * 获取热区ID
	 */
	public int getId() {
		return id;
	}

	/**
	 *判断坐标点是否在此热区
	 */
	public boolean contains(int x, int y) {
		// Edges are exclusive, so a point on the border does not hit this hotspot.
		return x > left && x < right && y > top
				&& y < bottom;
	}
}
