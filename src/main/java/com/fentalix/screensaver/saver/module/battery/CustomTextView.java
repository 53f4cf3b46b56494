/*
 * Starts from the view's initial text size and lowers it one pixel at a time until the text fits
 * between the paddings or the 10 px floor is reached. It refits on each text change and each width
 * change.
 */
package com.fentalix.screensaver.saver.module.battery;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text view that shrinks its text size step by step until the text fits its width.
 */
public class CustomTextView extends TextView {

    private Paint paint = new Paint();
    private float fontSize;
    private float minSize;
    private static float minTextSize = 10.0f;
    private static float defaultTextSize = 20.0f;

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.set(this.getPaint());
        float tsize = this.getTextSize();
        // Sizes of 10 px or less, the floor, start from 20 px instead.
        if (tsize <= minTextSize) tsize = defaultTextSize;
        fontSize = tsize;
        minSize = minTextSize;
    }

    private void fitText(String text, int textWidth) {
    	if (textWidth > 0) {
    	    int availableWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
    	    float tsize = fontSize;
    		while (true) {
    			paint.setTextSize(tsize);
    			// Stops once the size is at the floor or the text fits: starting from 20, a text
    			// that is too wide until 16 ends at 16.
    			if (!(tsize > minSize) || !(paint.measureText(text) > availableWidth)) {
    				break;
    			}
    			tsize--;
    			if (tsize <= minSize) {
    				tsize = minSize;
    				break;
    			}
    		}
    		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize);
    	}
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw) {
            fitText(this.getText().toString(), w);
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
        final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        // getWidth is 0 before layout, so fitText skips this call and onSizeChanged fits the text
        // later.
        fitText(text.toString(), this.getWidth());
    }

}
