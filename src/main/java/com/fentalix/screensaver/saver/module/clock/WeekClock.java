/*
 * Shows today's weekday name in Chinese in the base module's TextView. applyLayout computes the
 * name; the constructor calls it once, and it can be called again to refresh the text.
 */
package com.fentalix.screensaver.saver.module.clock;

import android.content.Context;
import android.widget.TextView;

import com.fentalix.screensaver.DebugLog;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.saver.module.text.BaseTextModule;

import java.util.Calendar;

/**
 * 星期
 */
public final class WeekClock extends BaseTextModule {

	private TextView textView;
	
	public WeekClock(Context context) {
		super(context);
		textView = getTextView();
		applyLayout();
	}

	/**
	 * Calendar.DAY_OF_WEEK 为 1 到 7 分别表示星期日到星期六
	 */
	public final void applyLayout() {
		DebugLog.log(this, getContext().getString(ResourceHelper.getStringId(getContext(), "clock_week_update")));
		String weekDay = null;
		// Each Calendar day constant maps to its own label, read in the default time zone that
		// Calendar.getInstance() uses; for example, Calendar.MONDAY gives 星期一.
		switch (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) { 
        case Calendar.SUNDAY: weekDay = "星期日"; break; 
        case Calendar.MONDAY: weekDay = "星期一"; break; 
        case Calendar.TUESDAY: weekDay = "星期二"; break; 
        case Calendar.WEDNESDAY: weekDay = "星期三"; break; 
        case Calendar.THURSDAY: weekDay = "星期四"; break; 
        case Calendar.FRIDAY: weekDay = "星期五"; break; 
        case Calendar.SATURDAY: weekDay = "星期六"; break; 
        default:break; 
        }
        textView.setText(weekDay);
	}
	
}
