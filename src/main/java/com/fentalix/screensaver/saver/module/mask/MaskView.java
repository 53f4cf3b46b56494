/*
 * Base for mask modules: draws one bitmap onto the canvas with a Porter-Duff blend mode, stretched
 * to the module's current size. syncState loads the bitmap for the module name and applied
 * rotation and records its full bounds, so it must run before onDraw. Subclasses only choose the
 * mode, through setMode.
 */
package com.fentalix.screensaver.saver.module.mask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.fentalix.screensaver.saver.module.BaseModule;

/**
 * 遮罩类模块父类
 */
public class MaskView extends BaseModule {

	private Bitmap bitmap;
	
	// bitmap 宽高
	private int width;
	private int height;
	
	/**
	 * Default used when no subclass calls setMode.
	 */
	private PorterDuff.Mode mode = PorterDuff.Mode.DST_IN;
	
	private Paint paint = new Paint();
	
	private Rect srcRect;
	
	private Rect dstRect;
	
	public MaskView(Context context) {
		super(context);
		paint.setDither(true);
		srcRect = new Rect();
		dstRect = new Rect();
	}
	
	@Override
	public final void syncState() {
		super.syncState();
		// The loaded drawable is cast to BitmapDrawable, so the resource has to be a bitmap.
		bitmap = ((BitmapDrawable)loadDrawable(getName(), getAppliedRotation())).getBitmap();
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		srcRect.set(0, 0, width, height);
	}
	
	public final void setMode(PorterDuff.Mode mode) {
		this.mode = mode;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		dstRect.set(0, 0, getCurrentWidth(), getCurrentHeight());
		
		// The mode applies only to this one bitmap draw and is cleared afterward, so the shared
		// Paint carries no blend mode into later use.
		paint.setXfermode(new PorterDuffXfermode(mode));
		canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
		paint.setXfermode(null);
	}
	
}
