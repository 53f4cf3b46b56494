/*
 * Draws a battery gauge that fills from the bottom up with the charge level. updateBattery selects
 * the "/charge" or "/nocharge" drawable pair under the module name, converts level over max to a
 * pixel height of the view, and sends message 1 to its handler to request a redraw. onDraw paints
 * the background bitmap over the whole view and then the fill bitmap only in the bottom band of
 * that height. Both draws use one paint whose alpha follows the module opacity.
 */
package com.fentalix.screensaver.saver.module.battery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;

import com.fentalix.screensaver.DebugLog;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.saver.module.ImageModule;

public final class BatteryLevelView extends ImageModule {
   
    /**
     * Public so BatteryLevelHandler can reach it. It is built in a field initializer, so it posts
     * to the looper of the constructing thread, and updateBattery can run off that thread.
     */
    public Handler handler = new BatteryLevelHandler(this);
    private Bitmap backgroundBitmap;
    private Bitmap fillBitmap;
    private float progressHeight;
    private Paint paint = new Paint();
    private int lastChargeState;
	private int bitmapWidth;
	private int bitmapHeight;
	private Rect srcRect;
	private Rect dstRect;
    
    public BatteryLevelView(Context context) {
        super(context);

        paint.setDither(true);
        srcRect = new Rect();
        dstRect = new Rect();
    }
 
    /**
     * Loads drawables 0 and 1 under the name plus label only on a change of this view's state.
     */
    private void loadBitmaps(String chargeLabel, int chargeState) {
        if (chargeState != lastChargeState) {
        	backgroundBitmap = ((BitmapDrawable) loadDrawable(getName()+chargeLabel, 0)).getBitmap();
        	fillBitmap = ((BitmapDrawable) loadDrawable(getName()+chargeLabel, 1)).getBitmap();
        	bitmapWidth = backgroundBitmap.getWidth();
        	bitmapHeight = backgroundBitmap.getHeight();
    		
    		DebugLog.log(this, "mProgressHeight" + bitmapHeight);
        }
    }
    
    public void updateBattery(final int current, final int status, final int max) {
        DebugLog.log(this, getContext().getString(ResourceHelper.getStringId(getContext(), "battery_update")));

        if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
        	loadBitmaps("/charge", status);
        	// Stores 2 for charging or full and 11 otherwise, yet loadBitmaps compares against the
        	// raw status. The initial 0 matches no status, so the first update always loads.
        	lastChargeState = BatteryManager.BATTERY_STATUS_CHARGING;
        } else {
        	loadBitmaps("/nocharge", status);
        	lastChargeState = 11;
        }
        
        // For example, current 25, max 100 and height 160 give 40, so
        // the bottom 40 pixels fill. A max of zero gives infinity or NaN.
        progressHeight = ((float)current / max) * getCurrentHeight();
        final Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
        DebugLog.log(this, "refreshBattery" + progressHeight);
    }
    
    @Override
    public void syncAlpha() {
    	super.syncAlpha();
    	// paint is null only while ImageModule's constructor runs, before this class's field
    	// initializers.
    	if (paint != null) {
    		paint.setAlpha(getOpacity());
    	}
    }
    
    @Override
    protected void onDraw(final Canvas canvas)
    {
        super.onDraw(canvas);

        if (backgroundBitmap != null && fillBitmap != null) {
        	srcRect.set(0, 0, bitmapWidth, bitmapHeight);
        	dstRect.set(0, 0, getCurrentWidth(), getCurrentHeight());
            // The background is drawn first with the module-opacity paint, and the fill band is
            // composited over it.
            canvas.drawBitmap(backgroundBitmap, srcRect, dstRect, paint);
    		// The layer spans from height minus progressHeight to the bottom. The opaque rect plus
    		// SRC_IN keeps only the fill inside that band, and restoring applies the paint's
    		// alpha once; inside the layer the paint is opaque.
    		final int layerId = canvas.saveLayer(0, getCurrentHeight() - progressHeight, getCurrentWidth(), getCurrentHeight(), paint, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
    		paint.setAlpha(255);
    		paint.setFilterBitmap(false);
        	canvas.drawRect(0, 0, getCurrentWidth(), getCurrentHeight(), paint);
        	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        	canvas.drawBitmap(fillBitmap, srcRect, dstRect, paint);
            // Clearing the xfermode keeps SRC_IN off the next frame's background draw, which
            // shares this paint.
            paint.setXfermode(null);
            canvas.restoreToCount(layerId);
            // Restores the module opacity that setAlpha(255) overwrote before the next frame.
            paint.setAlpha(getOpacity());
        }
    }

}
