/*
 * Base view for one animated screen module, placed in an AbsoluteLayout by design coordinates that
 * ScreenUtils scales to pixels. Registered AnimControl objects change the shared ModuleState;
 * checkControllers and handleTouch then call applyLayout, which moves, resizes and rotates the
 * view so that its centre stays in place. setState must run first, because it sets the starting
 * layout that applyLayout later changes by differences. Subclasses react through syncState,
 * syncAlpha and onLayoutApplied.
 */
package com.fentalix.screensaver.saver.module;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

import com.fentalix.screensaver.AppConfig;
import com.fentalix.screensaver.DebugLog;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.saver.anim.AnimControl;
import com.fentalix.screensaver.saver.util.AssetImageLoader;
import com.fentalix.screensaver.saver.util.ScreenUtils;
import com.resource.cache.store.ResourceCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 所有组件的基类
 */
public abstract class BaseModule extends LinearLayout {
	/**
	 * Set by setName; subclasses such as ImageModule use it as the resource path for their images.
	 */
	private String name;

	/**
	 *由BaseModule实现的动画效果将会首先在ModuleState中设置相应状态，然后调用applyLayout()方法进行应用。
	 */
	private ModuleState state;

    /**
     * 保存所有AnimControl，用于应用BaseModule实现的动画效果 以及 判断动画是否执行完毕
     */
    private HashMap controllers;
    /**
     * The controller last picked by activateController; only this one gets touches and
     * notifyController calls.
     */
    private AnimControl controller;

	/**
	 * 记录最后一次应用的状态
	 */
	private int currentWidth;
	private int currentHeight;
	private int currentX;
	private int currentY;
	/**
	 * state.rotation as of the last syncState; ImageModule uses it as an image index, not as an
	 * angle.
	 */
	private int appliedRotation;
	/**
	 * Canvas angle used by onDraw; -1 means the view is drawn without rotation.
	 */
	private int rotation; // rotation is considered at rendering time.
	private int reserved;
	private int opacity;

	/**
	 * 构造函数
	 */
	public BaseModule(Context context) {
		super(context);
		state = new ModuleState();
		controllers = new HashMap();
		// -1 here differs from the state's default rotation of 0, so the first applyLayout calls
		// syncState.
		appliedRotation = -1;
		rotation = -1;
		reserved = -1;
		opacity = 255;
		// A LinearLayout is a ViewGroup, which skips onDraw by default; without this line onDraw
		// would not run and the canvas rotation would not be applied.
		setWillNotDraw(false);
	}

	/**
	 * 应用当前设置的状态（位移、尺寸、旋转、透明度）
	 */
	private void applyLayout() {
		// Subclasses reload their content only when the rotation index changes, not on every
		// frame.
		if (appliedRotation != state.rotation) {
			syncState();
		}
		if (opacity != state.alpha) {
			syncAlpha();
		}
		boolean dirty = false;

		// Requires that the parent is an AbsoluteLayout; otherwise this cast throws.
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) this.getLayoutParams();
		int x = ScreenUtils.scaleX(state.x);
		int y = ScreenUtils.scaleY(state.y);
		int w = ScreenUtils.scaleX(state.width);
		int h = ScreenUtils.scaleY(state.height);
		// if moved
		if (x != currentX || y != currentY) {
			// Moves by the difference only, so an offset that resize or rotation added to lp.x is
			// kept.
			lp.x = lp.x + x - currentX;
			lp.y = lp.y + y - currentY;
			currentX = x;
			currentY = y;
			dirty = true;
		}
		// resize
		if (w != currentWidth || h != currentHeight) {
			// Keeps the centre fixed. For example, a width change from 100 to 60 gives lp.x - 30 +
			// 50, which moves the left edge 20 pixels to the right.
			lp.x = lp.x - w / 2 + currentWidth / 2;
			lp.y = lp.y - h / 2 + currentHeight / 2;
			lp.width = w;
			lp.height = h;
			dirty = true;
		}
		/**
		 * rotate.
		 * 在旋转过程中保持组件原来的中心位置。如果此操作中尺寸有变化，在之前resize的基础上改变。
		 */
		if (-1 != rotation && (w != currentWidth || h != currentHeight
				|| lp.width == w)) {
			// The view becomes a square whose side is the diagonal, so rotated content fits. For w
			// 30 and h 40, newSize is 50 and the padding is 10 left and right and 5 top and
			// bottom.
			int newSize = Double.valueOf(Math.sqrt(w * w + h * h)).intValue();
			int left = newSize / 2 - w / 2;
			int top = newSize / 2 - h / 2;
			setPadding(left, top, left, top);

			// Centres the square on the module's position, measured from the old width and height
			// because currentWidth is updated only after this.
			lp.x = x - newSize / 2 + currentWidth / 2;
			lp.y = y - newSize / 2 + currentHeight / 2;
			lp.width = newSize;
			lp.height = newSize;
		}
		// apply settings.
		if (dirty) {
			// Stored only when something moved or resized, so the next call compares against these
			// values.
			currentWidth = w;
			currentHeight = h;
			this.setLayoutParams(lp);
			onLayoutApplied();
		}
		// && binds tighter than ||, so rotation stays -1 while rotationTarget is 0, and once set
		// it follows every change of the target.
		if (state.rotationTarget != 0 && -1 == rotation || -1 != rotation
				&& rotation != state.rotationTarget) {
			rotation = state.rotationTarget;
			postInvalidate();
		}
	}

	/**
	 * 同步当前状态,子组件可以覆盖此方法
	 */
	public void syncState() {
		appliedRotation = state.rotation;
	}

	/**
	 * 同步当前透明度,子组件可以覆盖此方法
	 */
	public void syncAlpha() {
		opacity = state.alpha;
	}

	/**
	 * 向父类注册AnimControl
	 */
	public final void registerController(String controllerName, AnimControl c) {
		controllers.put(controllerName, c);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rotates around the centre of the view, which the padded square keeps at the module's
		// centre.
		if (-1 != rotation) {
			canvas.rotate(rotation, this.getWidth() / 2, this.getHeight() / 2);
		}

		super.onDraw(canvas);
	}

	/**
	 * 加载图片资源
	 * 
	 * @param path
	 *            图片资源的位置
	 * @param order
	 *            图片资源的索引
	 */
	public final Drawable loadDrawable(String path, int order) {
		Drawable drawable = null;
		// 模式0时从缓存目录读取，否则从Asset目录读取
		if (AppConfig.sourceType == 0) {
			ResourceCache.getInstance();
			// Mode 0 reads from the resource cache directory.
			drawable = ResourceCache.getIndexedDrawable(path, order, AppConfig.resourcePath);
		} else {
			// In asset mode, path is a folder and order picks an image from its file list.
			drawable = AssetImageLoader.loadAssetDrawable(getContext(), path,
					order);
		}
		return drawable;
	}

	/**
	 * 加载图片文件
	 * @param path  图片文件路径
	 */
	public final Drawable loadAssetDrawable(String path) {
		Drawable drawable = null;
		if (AppConfig.sourceType == 0) {
			ResourceCache.getInstance();
			drawable = ResourceCache.getDrawable(path, AppConfig.resourcePath);
		} else {
			try {
				// The stream is closed in finally, even when decoding fails.
				InputStream is = getContext().getAssets().open(path);
				try {
					drawable = new BitmapDrawable(BitmapFactory.decodeStream(is));
				} finally {
					is.close();
				}
			} catch (OutOfMemoryError e) {
			} catch (IOException e) {
				// A missing file is logged. Running out of memory is ignored. Both cases return
				// null.
				String msg = getContext().getString(ResourceHelper.getStringId(getContext(), "log_no_image"))
						+ path;
				DebugLog.logError(this, msg);
			}
		}
		return drawable;
	}

	/**
	 * 加载指定路径的字体文件
	 * @param path 文件路径
	 */

	public final Typeface loadTypeface(String path) {
		Typeface type = null;
		if (AppConfig.sourceType == 0) {
			ResourceCache.getInstance();
			// Returns null when the cache has no such file or when the asset fails to load.
			File f = ResourceCache.getFile(path, AppConfig.resourcePath);
			if (f != null) {
				type = Typeface.createFromFile(f);
			}
		} else {
			try {
				type = Typeface.createFromAsset(getContext().getAssets(), path);
			} catch (Exception e) {
				String msg = getContext().getString(ResourceHelper.getStringId(getContext(), "log_no_file"))
						+ path;
				DebugLog.logError(this, msg);
			}
		}
		return type;
	}

	/**
	 * 激活指定的Controller
	 */
	public final void activateController(String controllerName, int from, int by) {
		// Replaces the current controller even when the name is not registered; touches are then
		// ignored until another activation.
		controller = (AnimControl) controllers.get(controllerName);
		if (controller != null) {
			controller.activate(state, from, by);
		}
	}

	/**
	 * 检查所有Controller的状态是否变化
	 */
	public final void checkControllers() {
		// Each controller whose checks report a change calls applyLayout, so one pass can apply
		// the layout several times.
		Iterator it = controllers.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			AnimControl ctrl = (AnimControl) entry.getValue();
			// Stops at the first check that reports a change for this controller.
			if (ctrl.checkPosition(state) || ctrl.checkSize(state) || ctrl.checkAlpha(state)
					|| ctrl.checkRotation(state)) {
				applyLayout();
			}
		}
	}

	public final void handleTouch(int x, int y) {
		// notify controller
		if (controller != null) {
			// Returns true when the touch changed the state.
			boolean dirty = controller.handleTouch(x, y, state);
			if (dirty) {
				applyLayout();
			}
		}
	}

	/**
	 * 重设Controller
	 */
	public final void refreshControllers() {
		Iterator it = controllers.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			AnimControl ctrl = (AnimControl) entry.getValue();
			// Each controller resets against the current state object.
			ctrl.reset(state);
		}
	}

	/**
	 * 当组件状态变更时，通过此方法通知Controller
	 */
	public final void notifyController() {
		if (controller != null) {
			controller.notifyState(state);
		}
	}

	/**
	 * 设置组件当前状态
	 */
	public final void setState(ModuleState state) {
		// Replaces the state object; controllers receive it as an argument on later calls, so they
		// see the new one.
		this.state = state;
		syncState();
		syncAlpha();

		// 设置布局组件初始状态
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) this.getLayoutParams();
		// Sets lp directly rather than by difference, which gives the baseline that applyLayout
		// compares against.
		currentX = ScreenUtils.scaleX(state.x);
		currentY = ScreenUtils.scaleY(state.y);
		currentWidth = ScreenUtils.scaleX(state.width);
		currentHeight = ScreenUtils.scaleY(state.height);

		lp.x = currentX;
		lp.y = currentY;
		lp.width = currentWidth;
		lp.height = currentHeight;
		this.setLayoutParams(lp);

		// Subclasses get the callback here as well as after each dirty applyLayout.
		onLayoutApplied();
	}

	/**
	 * 执行命令,子组件可以根据需要覆盖此方法.
	 */
	public void onCommand(String cmd) {
	}

	/**
	 * 设置组件的ID
	 */
	public void setName(String targetName) {
		name = targetName;
	}

	/**
	 * 应用布局设置之后的回调方法,子组件可以根据需要覆盖此方法.
	 */
	public void onLayoutApplied() {
	}

	/**
	 * 获得最后一次应用到当前组件的旋转角
	 */
	public final int getAppliedRotation() {
		return appliedRotation;
	}

	/**
	 * 获得组件的Id
	 */
	public final String getName() {
		return name;
	}

	/**
	 * 获得当前的不透明度
	 */
	public final int getOpacity() {
		return opacity;
	}

	/**
	 * 获得当前组件的高度
	 */
	public final int getCurrentHeight() {
		return currentHeight;
	}

	/**
	 * 获得当前组件的宽度
	 */
	public final int getCurrentWidth() {
		return currentWidth;
	}

}
