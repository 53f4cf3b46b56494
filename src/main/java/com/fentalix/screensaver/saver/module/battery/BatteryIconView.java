/*
 * Draws a battery icon whose fill grows left to right with the charge level. updateBattery picks
 * the "/charge" or "/nocharge" drawable pair under the module name, scales level over max to a
 * pixel width of the view, and sends message 1 to its handler to request a redraw. onDraw
 * stretches the fill bitmap over the view and shows it only within that width, using one paint
 * whose alpha follows the module opacity.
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

public final class BatteryIconView extends ImageModule {

    /**
     * Public so BatteryIconHandler can reach it. The field initializer creates it, so it is bound
     * to the looper of the thread that constructs the view.
     */
    public Handler handler = new BatteryIconHandler(this);
    private Bitmap backgroundBitmap;
    private Bitmap fillBitmap;
    private float progressWidth;
    private Paint paint = new Paint();
    private int lastChargeState;
    private int bitmapWidth;
    private int bitmapHeight;
    private Rect srcRect;
    private Rect dstRect;

    public BatteryIconView(Context context) {
        super(context);

        paint.setDither(true);

        srcRect = new Rect();
        dstRect = new Rect();
    }

    /**
     * Loads drawables 0 and 1 under the name plus label only when the state differs from the last
     * one this view recorded.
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
            // Records 2 for both charging and full, and 11 otherwise, while loadBitmaps compares
            // against the raw status. The field starts at 0, which no status equals, so the first
            // call always loads; status 2 twice in a row loads once.
            lastChargeState = BatteryManager.BATTERY_STATUS_CHARGING;
        } else {
            loadBitmaps("/nocharge", status);
            lastChargeState = 11;
        }
        
        // Uses float math: current 50, max 100 and width 120 give 60. A max of 0 gives infinity or
        // NaN.
        progressWidth = ((float)current / max) * getCurrentWidth();
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
        DebugLog.log(this, "refreshBattery" + progressWidth);
    }
    
    @Override
    public void syncAlpha() {
    	super.syncAlpha();
    	// paint is null only if ImageModule's constructor calls this before this class's field
    	// initializers run.
    	if (paint != null) {
    		paint.setAlpha(getOpacity());
    	}
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    
        if (backgroundBitmap != null && fillBitmap != null) {
            // The whole bitmap maps onto the whole view, so the fill is stretched to the view's
            // size.
            srcRect.set(0, 0, bitmapWidth, bitmapHeight);
            dstRect.set(0, 0, getCurrentWidth(), getCurrentHeight());
            // The layer is clipped to the first progressWidth pixels. An opaque rect fills it,
            // then SRC_IN keeps fill pixels only where that rect already covers. Restoring
            // composites the layer with the paint's alpha, so inside the layer the paint is opaque.
            final int layerId = canvas.saveLayer(0, 0, progressWidth, getCurrentHeight(), paint, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            paint.setAlpha(255);
            paint.setFilterBitmap(false);
            canvas.drawRect(0, 0, getCurrentWidth(), getCurrentHeight(), paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(fillBitmap, srcRect, dstRect, paint);
            paint.setXfermode(null);
            canvas.restoreToCount(layerId);
            // Puts back the module opacity that setAlpha(255) replaced, ready for the next
            // saveLayer.
            paint.setAlpha(getOpacity());
        }
    }

}
