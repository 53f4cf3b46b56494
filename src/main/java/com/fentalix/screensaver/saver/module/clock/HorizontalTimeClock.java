/*
 * Shows the current time as one line of text, with hours and minutes joined by a colon. The
 * constructor takes the TextView from the base text module and fills it once; calling applyLayout
 * again rewrites it with the current time.
 */
package com.fentalix.screensaver.saver.module.clock;

import android.content.Context;
import android.widget.TextView;

import com.fentalix.screensaver.DebugLog;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.saver.module.text.BaseTextModule;

import java.util.Calendar;

/**
 * 水平时间数字
 */
public final class HorizontalTimeClock extends BaseTextModule {

	/**
	 * Cached from getTextView() in the constructor, before applyLayout first uses it.
	 */
	private TextView textView;
	
	public HorizontalTimeClock(Context context) {
		super(context);
		textView = getTextView();
		applyLayout();
	}

	public final void applyLayout() {
		DebugLog.log(this, getContext().getString(ResourceHelper.getStringId(getContext(), "clock_timenumberhorizontal_update")));
		// Hour and minute are zero-padded to two digits, so 9:05 shows "09:05". Both values are read
		// from one Calendar instance.
		Calendar calendar = Calendar.getInstance();
		String hourStr = Integer.toString(calendar.get(Calendar.HOUR_OF_DAY));
		if (hourStr.length() == 1) {
			hourStr = "0" + hourStr;
		}
		String minuteStr = Integer.toString(calendar.get(Calendar.MINUTE));
		if (minuteStr.length() == 1) {
			minuteStr = "0" + minuteStr;
		}
		
		textView.setText(hourStr + ":" + minuteStr);
	}

}
