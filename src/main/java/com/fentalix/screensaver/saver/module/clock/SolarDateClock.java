/*
 * Shows today's month and day as text in the form MM月DD日, written into the base module's TextView
 * by applyLayout, which the constructor calls once.
 */
package com.fentalix.screensaver.saver.module.clock;

import android.content.Context;
import android.widget.TextView;

import com.fentalix.screensaver.DebugLog;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.saver.module.text.BaseTextModule;

import java.util.Calendar;

/**
 * 公历日期
 */
public final class SolarDateClock extends BaseTextModule {

	private TextView textView;
	
	public SolarDateClock(Context context) {
		super(context);
		textView = getTextView();
		applyLayout();
	}

	public final void applyLayout() {
		DebugLog.log(this, getContext().getString(ResourceHelper.getStringId(getContext(), "clock_solar_update")));
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so one is added: March 7 gives MONTH 2, shown as "03", and
		// DATE 7 becomes "07", producing 03月07日.
		String month = Integer.toString(calendar.get(Calendar.MONTH) + 1);
		if (month.length() == 1) {
			month = "0" + month;
		}
		String date = Integer.toString(calendar.get(Calendar.DATE));
		if (date.length() == 1) {
			date = "0" + date;
		}
        textView.setText(month + "月" + date + "日");
	}
	
}
