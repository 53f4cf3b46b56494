/*
 * Draws an analog clock face with hour and minute hands from bitmap images, scaled to fit the
 * module's smaller side. syncState loads the images and syncAlpha applies the module opacity to
 * them. onLayoutApplied derives a scale factor from the face image, so syncState must have run
 * before layout and drawing. Each draw reads the current time and rotates each hand about the
 * centre of the face.
 */
package com.fentalix.screensaver.saver.module.wallclock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fentalix.screensaver.DebugLog;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.saver.module.BaseModule;

public class WallClockNoSecondView extends BaseModule {
	private BitmapDrawable faceDrawable;
	private float hourValue;
	private BitmapDrawable hourHand;
	private int halfSize;
	private float minuteValue;
	private BitmapDrawable minuteHand;
	private float scale;
	private int size;
	private Time time;
	private View view;
	
	public WallClockNoSecondView(Context context) {
		this(context, null);
	}
	
	public WallClockNoSecondView(Context context, AttributeSet attributeSet) {
		super(context);
		setName("wallclock");
		view = LayoutInflater.from(getContext()).inflate(ResourceHelper.getLayoutId(context, "layout_module_wallclock_time"), null);
		addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		time = new Time();
	}
	
	/**
	 * Side of the largest square that fits the module; for example, 800 by 600 gives 600.
	 */
	private int minDimension() {
		int currentHeight = getCurrentHeight();
		int currentWidth = getCurrentWidth();
		return currentHeight > currentWidth ? currentWidth : currentHeight;
	}
	
	@Override
	public final void syncState() {
		super.syncState();
		// The face, hour and minute images come from the same path at offsets +0, +1 and +2 from
		// the applied rotation.
		String path = getName() + "/base";
		faceDrawable = (BitmapDrawable) loadDrawable(path, getAppliedRotation());
		hourHand = (BitmapDrawable) loadDrawable(path, getAppliedRotation() + 1);
		minuteHand = (BitmapDrawable) loadDrawable(path, getAppliedRotation() + 2);
	}
	
	@Override
	public final void syncAlpha() {
		super.syncAlpha();
		// The null checks let this run before syncState has loaded the images.
		if (faceDrawable != null) {
			faceDrawable.setAlpha(getOpacity());
		}
		if (hourHand != null) {
			hourHand.setAlpha(getOpacity());
		}
		if (minuteHand != null) {
			minuteHand.setAlpha(getOpacity());
		}
	}
	
	@Override
	public final void onLayoutApplied() {
		super.onLayoutApplied();
		size = minDimension();
		halfSize = size / 2;
		// Example: a 400 by 300 face in an 800 by 600 module gives scale 600 / 400 = 1.5, and the
		// hands are enlarged by the same factor.
		float intrinsicWidth = faceDrawable.getIntrinsicWidth();
		float intrinsicHeight = faceDrawable.getIntrinsicHeight();
		float longerSide = intrinsicHeight > intrinsicWidth ? intrinsicHeight : intrinsicWidth;
		scale = minDimension() / longerSide;
	}
	
	public final void applyLayout() {
		DebugLog.log(this, getContext().getString(ResourceHelper.getStringId(getContext(), "wallclock_update")));
		// onDraw calls this method, so invalidating here schedules the next draw and keeps the
		// hands moving without a timer.
		invalidate();
		time.setToNow();
		int hour = time.hour;
		// Fractional values make the hands sweep. At 3:30:30, minuteValue is 30.5 and hourValue is
		// 3 + 30.5 / 60, about 3.508.
		minuteValue = time.second / 60.0f + time.minute;
		hourValue = hour + (minuteValue / 60.0f);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		applyLayout();
		int minDimension = minDimension();
		int center = minDimension / 2;
		// The face fills a square at the top-left corner. center is the middle of that square and
		// the pivot for both hands.
		faceDrawable.setBounds(0, 0, minDimension, minDimension);
		faceDrawable.draw(canvas);
		canvas.save();
		// hourValue ranges from 0 to just under 24. A value of 15.5 gives 465 degrees, the same
		// position as 105 degrees.
		canvas.rotate((hourValue / 12.0f) * 360.0f, center, center);
		int hourWidth = (int) (hourHand.getIntrinsicWidth() * scale);
		int hourHeight = (int) (scale * hourHand.getIntrinsicHeight());
		// Two thirds of the hand lies above the pivot and one third below. A hand 90 px tall spans
		// center - 60 to center + 30.
		hourHand.setBounds(center - (hourWidth / 2), center - ((hourHeight * 2) / 3), (hourWidth / 2) + center, (hourHeight / 3) + center);
		hourHand.draw(canvas);
		canvas.restore();
		canvas.save();
		canvas.rotate((minuteValue / 60.0f) * 360.0f, center, center);
		int minuteWidth = (int) (minuteHand.getIntrinsicWidth() * scale);
		int minuteHeight = (int) (scale * minuteHand.getIntrinsicHeight());
		// The minute hand pivots four fifths of the way down. A hand 100 px tall spans center - 80
		// to center + 20.
		minuteHand.setBounds(center - (minuteWidth / 2), center - ((minuteHeight * 4) / 5), center + (minuteWidth / 2), center + (minuteHeight / 5));
		minuteHand.draw(canvas);
		canvas.restore();
		canvas.save();
	}
}
