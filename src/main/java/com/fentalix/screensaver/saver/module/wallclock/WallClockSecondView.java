/*
 * Draws an analog clock with hour, minute and second hands from bitmap images, scaled to fit the
 * module's smaller side. A once-a-second ticker drives redrawing. The first draw posts the ticker
 * on handler, and each tick posts an invalidate and reschedules itself. Screen-off or detaching
 * cancels the ticker. Screen-on or reattaching lets the next draw start it again. The screen
 * receiver is registered only while the view is attached, and syncState must load the images
 * before layout and drawing.
 */
package com.fentalix.screensaver.saver.module.wallclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fentalix.screensaver.DebugLog;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.saver.module.BaseModule;

public class WallClockSecondView extends BaseModule {
	private BitmapDrawable faceDrawable;
	private float hourValue;
	/**
	 * Created with the constructing thread's looper. Ticks and screen broadcasts both run through
	 * that looper.
	 */
	Handler handler = new Handler();
	private BitmapDrawable hourHand;
	private int halfSize;
	private String tag = "WallClockSecondView";
	private BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);
	private float minuteValue;
	private BitmapDrawable minuteHand;
	private float secondValue;
	private BitmapDrawable secondHand;
	private float scale;
	private int size;
	private Time time;
	/**
	 * False until the first draw starts the ticker; screen-on and detaching reset it so the next
	 * draw starts the ticker again.
	 */
	boolean tickPosted = false;
	/**
	 * The screen receiver and onDetachedFromWindow remove the ticker from handler by this same
	 * reference.
	 */
	Runnable tickRunnable = new SecondTicker(this);
	private View view;
	
	public WallClockSecondView(Context context) {
		this(context, null);
	}
	
	public WallClockSecondView(Context context, AttributeSet attributeSet) {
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
		// Uses its own image set, which adds the second hand at offset +3.
		String path = getName() + "/basesecond";
		faceDrawable = (BitmapDrawable) loadDrawable(path, getAppliedRotation());
		hourHand = (BitmapDrawable) loadDrawable(path, getAppliedRotation() + 1);
		minuteHand = (BitmapDrawable) loadDrawable(path, getAppliedRotation() + 2);
		secondHand = (BitmapDrawable) loadDrawable(path, getAppliedRotation() + 3);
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
		if (secondHand != null) {
			secondHand.setAlpha(getOpacity());
		}
	}
	
	@Override
	public final void onLayoutApplied() {
		super.onLayoutApplied();
		size = minDimension();
		halfSize = size / 2;
		// faceDrawable must already be loaded. Example: a 400 by 300 face in a 600 by 600 module
		// gives scale 1.5.
		float intrinsicWidth = faceDrawable.getIntrinsicWidth();
		float intrinsicHeight = faceDrawable.getIntrinsicHeight();
		float longerSide = intrinsicHeight > intrinsicWidth ? intrinsicHeight : intrinsicWidth;
		scale = minDimension() / longerSide;
	}
	
	public final void applyLayout() {
		DebugLog.log(this, getContext().getString(ResourceHelper.getStringId(getContext(), "wallclock_update")));
		time.setToNow();
		int hour = time.hour;
		int minute = time.minute;
		int second = time.second;
		// secondValue holds whole seconds, so the second hand jumps once per tick. At 10:15:45,
		// secondValue is 45, minuteValue is 15.75 and hourValue is 10.2625.
		secondValue = second;
		minuteValue = minute + (second / 60.0f);
		hourValue = hour + (minuteValue / 60.0f);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		// Passing handler runs onReceive on the same looper as the ticker, so removing the
		// callback there does not race the ticker's own reposting.
		getContext().registerReceiver(screenReceiver, intentFilter, null, handler);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Pairs with the registration made on attach. Unregistering a receiver that is not
		// registered makes the platform throw IllegalArgumentException.
		getContext().unregisterReceiver(screenReceiver);
		// Stops the ticker; a draw after the view is attached again starts it anew.
		handler.removeCallbacks(tickRunnable);
		tickPosted = false;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The first draw only starts the once-a-second ticker
		if (!tickPosted) {
			// The ticker runs almost at once, and its postInvalidate produces the first frame that
			// shows the hands.
			handler.post(tickRunnable);
			tickPosted = true;
			return;
		}
		// The time is read on every draw, so draws caused by other invalidations also show the
		// current time.
		applyLayout();
		int minDimension = minDimension();
		int center = minDimension / 2;
		// The face fills a square at the top-left corner. center is the middle of that square and
		// the pivot for every hand.
		faceDrawable.setBounds(0, 0, minDimension, minDimension);
		faceDrawable.draw(canvas);
		canvas.save();
		// An hourValue of 15.5 gives 465 degrees, the same position as 105 degrees.
		canvas.rotate((hourValue / 12.0f) * 360.0f, center, center);
		int hourWidth = (int) (hourHand.getIntrinsicWidth() * scale);
		int hourHeight = (int) (hourHand.getIntrinsicHeight() * scale);
		// Two thirds of the hand lies above the pivot and one third below. A hand 90 px tall spans
		// center - 60 to center + 30.
		hourHand.setBounds(center - (hourWidth / 2), center - ((hourHeight * 2) / 3), (hourWidth / 2) + center, (hourHeight / 3) + center);
		hourHand.draw(canvas);
		canvas.restore();
		canvas.save();
		canvas.rotate((minuteValue / 60.0f) * 360.0f, center, center);
		int minuteWidth = (int) (scale * minuteHand.getIntrinsicWidth());
		int minuteHeight = (int) (scale * minuteHand.getIntrinsicHeight());
		// The pivot sits four fifths of the way down. A hand 100 px tall spans center - 80 to
		// center + 20.
		minuteHand.setBounds(center - (minuteWidth / 2), center - ((minuteHeight * 4) / 5), center + (minuteWidth / 2), (minuteHeight / 5) + center);
		minuteHand.draw(canvas);
		canvas.restore();
		canvas.save();
		// A secondValue of 15 gives 90 degrees, which points the hand to the right.
		canvas.rotate((secondValue / 60.0f) * 360.0f, center, center);
		int secondWidth = (int) (secondHand.getIntrinsicWidth() * scale);
		int secondHeight = (int) (secondHand.getIntrinsicHeight() * scale);
		// The whole second hand lies above the pivot, with its bottom edge at the centre, so it
		// does not extend past the centre.
		secondHand.setBounds(center - (secondWidth / 2), center - secondHeight, center + (secondWidth / 2), center);
		secondHand.draw(canvas);
		canvas.restore();
		canvas.save();
	}
}
