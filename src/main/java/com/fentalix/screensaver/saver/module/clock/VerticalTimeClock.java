/*
 * Shows the current time as text with the hour above the minute, taking both zero-padded values
 * from TimeText; the constructor fills the TextView once through applyLayout.
 */
package com.fentalix.screensaver.saver.module.clock;

import android.content.Context;
import android.widget.TextView;

import com.fentalix.screensaver.DebugLog;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.saver.module.text.BaseTextModule;

/**
 * 垂直时间数字
 */
public final class VerticalTimeClock extends BaseTextModule {

	private TextView textView;
	
	public VerticalTimeClock(Context context) {
		super(context);
		textView = getTextView();
		applyLayout();
	}

	public final void applyLayout() {
		DebugLog.log(this, getContext().getString(ResourceHelper.getStringId(getContext(), "clock_timenumbervertical_update")));
		String hourStr = TimeText.formatHour();
		String minuteStr = TimeText.formatMinute();
		// The newline stacks the two values, so 9:05 shows "09" over "05".
		textView.setText(hourStr + "\n" + minuteStr);
	}

}
