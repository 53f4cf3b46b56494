package com.fentalix.screensaver.saver.anim;

import com.fentalix.screensaver.saver.module.ModuleState;

/**
 * 时间动画（time_anim）：每个节拍把目标属性向target_value移动一步。
 * change_target按ModuleState字段的顺序：0 x，1 y，2 width，3 height，4 alpha，
 * 5 rotation（图片序号），6 rotationOverride，7 rotationTarget（绘制角度）。
 * method 1：每拍走剩余距离的multiple倍；其他值：每拍走multiple个单位。
 * repeat_times：走完一遍后再重复的次数，-1为一直重复；repeat_method 1从起点重新开始，-1反向往回走。
 */
public final class ParticleEmitter {
	private final int changeTarget;
	private final int targetValue;
	private final float multiple;
	private final int method;
	private int repeatTimes = 0;
	private int repeatMethod = 1;

	/* 运行状态 */
	private boolean running;
	private float from;
	private float to;
	private float value;
	private int passes;

	public ParticleEmitter(int changeTarget, int targetValue, float multiple, int method) {
		this.changeTarget = changeTarget;
		this.targetValue = targetValue;
		this.multiple = multiple;
		this.method = method;
	}

	public final void setRepeatTimes(int times) {
		repeatTimes = times;
	}

	public final void setRepeatMethod(int m) {
		repeatMethod = m;
	}

	public final int getChangeTarget() {
		return changeTarget;
	}

	public final int getTargetValue() {
		return targetValue;
	}

	public final int getRepeatTimes() {
		return repeatTimes;
	}

	public final int getRepeatMethod() {
		return repeatMethod;
	}

	/**
	 * 从目标属性的当前值开始运行
	 */
	final void start(ModuleState state) {
		from = get(state, changeTarget);
		to = targetValue;
		value = from;
		passes = 0;
		running = true;
	}

	final void stop() {
		running = false;
	}

	/**
	 * 前进一个节拍，返回状态是否改变
	 */
	final boolean tick(ModuleState state) {
		if (!running) {
			return false;
		}
		if (value == to) {
			// 这一遍已走完
			if (repeatTimes != -1 && passes >= repeatTimes) {
				running = false;
				return false;
			}
			passes++;
			if (repeatMethod == -1) {
				to = from;
				from = value;
			} else {
				value = from;
				return set(state, changeTarget, Math.round(value));
			}
		}
		float d = to - value;
		if (method == 1) {
			value += d * multiple;
			if (Math.abs(to - value) < 1f) {
				value = to;
			}
		} else {
			float step = Math.abs(multiple);
			value = Math.abs(d) <= step ? to : value + Math.signum(d) * step;
		}
		return set(state, changeTarget, Math.round(value));
	}

	static int get(ModuleState s, int target) {
		switch (target) {
		case 0: return s.x;
		case 1: return s.y;
		case 2: return s.width;
		case 3: return s.height;
		case 4: return s.alpha;
		case 5: return s.rotation;
		case 6: return s.rotationOverride;
		case 7: return s.rotationTarget;
		default: return 0;
		}
	}

	/**
	 * 设置目标属性，返回值是否改变
	 */
	static boolean set(ModuleState s, int target, int v) {
		if (get(s, target) == v) {
			return false;
		}
		switch (target) {
		case 0: s.x = v; break;
		case 1: s.y = v; break;
		case 2: s.width = v; break;
		case 3: s.height = v; break;
		case 4: s.alpha = v; break;
		case 5: s.rotation = v; break;
		case 6: s.rotationOverride = v; break;
		case 7: s.rotationTarget = v; break;
		default: return false;
		}
		return true;
	}
}
