package com.fentalix.screensaver.saver.anim;

import com.fentalix.screensaver.AppConfig;
import com.fentalix.screensaver.ReferenceScreen;
import com.fentalix.screensaver.saver.module.ModuleState;

/**
 * 手势动画（gesture_anim）：按手指沿according方向（0 横向，1 纵向）拖动的距离乘以multiple，
 * 改变目标属性（change_target同ParticleEmitter），结果限制在min与max之间。
 * method 1按距离的绝对值计算（往哪边拖都一样），其他值按带方向的距离计算。
 */
public final class GestureAnimation {
	private final int according;
	private final int changeTarget;
	private final int method;
	private final float multiple;
	private int max = Integer.MAX_VALUE;
	private int min = Integer.MIN_VALUE;

	/* 按下时目标属性的值 */
	private int base;

	public GestureAnimation(int according, int changeTarget, int method, float multiple) {
		this.according = according;
		this.changeTarget = changeTarget;
		this.method = method;
		this.multiple = multiple;
	}

	public final void setMax(int max) {
		this.max = max;
	}

	public final void setMin(int min) {
		this.min = min;
	}

	public final int getMax() {
		return max;
	}

	public final int getMin() {
		return min;
	}

	public final int getChangeTarget() {
		return changeTarget;
	}

	public final int getAccording() {
		return according;
	}

	/**
	 * 记下按下时的属性值
	 */
	final void begin(ModuleState state) {
		base = ParticleEmitter.get(state, changeTarget);
	}

	/**
	 * 按手指相对按下点的位移（屏幕像素）改变属性，返回状态是否改变
	 */
	final boolean apply(int dx, int dy, ModuleState state) {
		// 换算成设计尺寸，与ModuleState的坐标一致
		float d = according == 0 ? (float) dx * ReferenceScreen.width / AppConfig.screenWidth
				: (float) dy * ReferenceScreen.height / AppConfig.screenHeight;
		if (method == 1) {
			d = Math.abs(d);
		}
		long v = base + Math.round(d * multiple);
		v = Math.max(min, Math.min(max, v));
		return ParticleEmitter.set(state, changeTarget, (int) v);
	}
}
