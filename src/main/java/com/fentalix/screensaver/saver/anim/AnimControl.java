package com.fentalix.screensaver.saver.anim;

import com.fentalix.screensaver.saver.module.ModuleState;

import java.util.ArrayList;

/**
 * 一个组件在一个区域（anim_control的rect_id）上的动画控制：
 * 按下时运行down动画，移动时应用move（手势）动画，在热点外松开时运行up动画，
 * 每次屏幕开始时恢复初始状态并运行in动画，always_run动画此后一直运行。
 */
public final class AnimControl {
	private final ArrayList<ParticleEmitter> downAnims = new ArrayList<ParticleEmitter>();
	private final ArrayList<ParticleEmitter> upAnims = new ArrayList<ParticleEmitter>();
	private final ArrayList<ParticleEmitter> alwaysRunAnims = new ArrayList<ParticleEmitter>();
	private final ArrayList<ParticleEmitter> inAnims = new ArrayList<ParticleEmitter>();
	private final ArrayList<GestureAnimation> moveAnims = new ArrayList<GestureAnimation>();

	/* 当前由按下、松开或开始触发的动画 */
	private final ArrayList<ParticleEmitter> running = new ArrayList<ParticleEmitter>();

	/* 组件的初始状态 */
	private ModuleState firstState;
	/* 按下的位置 */
	private int fromX;
	private int fromY;
	/* reset恢复了状态，下一次检查需要重新布局 */
	private boolean changed;

	public final void addDownAnimation(ParticleEmitter anim) {
		downAnims.add(anim);
	}

	public final void addUpAnimation(ParticleEmitter anim) {
		upAnims.add(anim);
	}

	public final void addAlwaysRunAnimation(ParticleEmitter anim) {
		alwaysRunAnims.add(anim);
	}

	public final void addInAnimation(ParticleEmitter anim) {
		inAnims.add(anim);
	}

	public final void addMoveAnimation(GestureAnimation anim) {
		moveAnims.add(anim);
	}

	/**
	 * 在本区域按下：记下按下位置，开始down动画
	 */
	public final void activate(ModuleState state, int from, int by) {
		remember(state);
		fromX = from;
		fromY = by;
		for (GestureAnimation g : moveAnims) {
			g.begin(state);
		}
		startAll(downAnims, state);
	}

	/**
	 * 手指移动：应用move动画，返回状态是否改变
	 */
	public final boolean handleTouch(int x, int y, ModuleState state) {
		boolean dirty = false;
		for (GestureAnimation g : moveAnims) {
			if (g.apply(x - fromX, y - fromY, state)) {
				dirty = true;
			}
		}
		return dirty;
	}

	/**
	 * 在热点外松开：开始up动画
	 */
	public final void notifyState(ModuleState state) {
		startAll(upAnims, state);
	}

	/**
	 * 屏幕开始：恢复初始状态，开始in动画和always_run动画
	 */
	public final void reset(ModuleState state) {
		if (!remember(state)) {
			copy(firstState, state);
			changed = true;
		}
		startAll(inAnims, state);
		for (ParticleEmitter p : alwaysRunAnims) {
			p.start(state);
		}
	}

	/** x、y动画前进一拍 */
	public final boolean checkPosition(ModuleState state) {
		boolean dirty = changed;
		changed = false;
		return tick(state, 0, 1) || dirty;
	}

	/** width、height动画前进一拍 */
	public final boolean checkSize(ModuleState state) {
		return tick(state, 2, 3);
	}

	/** alpha动画前进一拍 */
	public final boolean checkAlpha(ModuleState state) {
		return tick(state, 4, 4);
	}

	/** rotation（图片序号）、rotationOverride、rotationTarget动画前进一拍 */
	public final boolean checkRotation(ModuleState state) {
		return tick(state, 5, 7);
	}

	/**
	 * 第一次见到状态时记下它，返回是否是第一次
	 */
	private boolean remember(ModuleState state) {
		if (firstState != null) {
			return false;
		}
		firstState = new ModuleState();
		copy(state, firstState);
		return true;
	}

	/** 把from的8个属性（change_target 0-7）抄到to */
	private static void copy(ModuleState from, ModuleState to) {
		for (int target = 0; target <= 7; target++) {
			ParticleEmitter.set(to, target, ParticleEmitter.get(from, target));
		}
	}

	/**
	 * 停止之前触发的动画，开始这一组
	 */
	private void startAll(ArrayList<ParticleEmitter> anims, ModuleState state) {
		for (ParticleEmitter p : running) {
			p.stop();
		}
		running.clear();
		for (ParticleEmitter p : anims) {
			p.start(state);
			running.add(p);
		}
	}

	private boolean tick(ModuleState state, int first, int last) {
		boolean dirty = tick(running, state, first, last);
		return tick(alwaysRunAnims, state, first, last) || dirty;
	}

	/** anims中改变first到last属性的动画各前进一拍，返回状态是否改变 */
	private static boolean tick(ArrayList<ParticleEmitter> anims, ModuleState state, int first, int last) {
		boolean dirty = false;
		for (ParticleEmitter p : anims) {
			if (p.getChangeTarget() >= first && p.getChangeTarget() <= last && p.tick(state)) {
				dirty = true;
			}
		}
		return dirty;
	}
}
