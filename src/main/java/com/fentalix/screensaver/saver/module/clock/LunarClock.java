/*
 * Shows today's lunar calendar text: applyLayout wraps the current Calendar in a LunarCalendar and
 * puts its toString() into the base module's TextView. The constructor fills the text once, and
 * later calls to applyLayout refresh it.
 */
package com.fentalix.screensaver.saver.module.clock;

import android.content.Context;
import android.widget.TextView;

import com.fentalix.screensaver.DebugLog;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.saver.module.text.BaseTextModule;

import java.util.Calendar;

/**
 * 农历
 */
public final class LunarClock extends BaseTextModule {

	private TextView textView;
	
	public LunarClock(Context context) {
		super(context);
		textView = getTextView();
		applyLayout();
	}

	public final void applyLayout() {
		DebugLog.log(this, getContext().getString(ResourceHelper.getStringId(getContext(), "clock_lunar_update")));
		Calendar calendar = Calendar.getInstance();
		LunarCalendar lunarCalendar = new LunarCalendar(calendar);
		textView.setText(lunarCalendar.toString());
	}
	
}
