/*
 * Static helpers that return the current hour and minute as two-character, zero-padded strings;
 * each call reads a new Calendar instance.
 */
package com.fentalix.screensaver.saver.module.clock;

import java.util.Calendar;

/**
 * 时间字符串
 */
public final class TimeText {

	/**
	 * 返回当前时间 24 小时制的小时数，格式为 "00" 到 "23"
	 */
	public static String formatHour() {
		String hourStr = Integer.toString(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
		if (hourStr.length() == 1) {
			hourStr = "0" + hourStr;
		}
		return hourStr;
	}
	
	/**
	 * 返回当前时间的分钟数
	 */
	public static String formatMinute() {
		// Single-digit minutes get a leading zero, so 5 becomes "05"; results run from "00" to
		// "59".
		String minuteStr = Integer.toString(Calendar.getInstance().get(Calendar.MINUTE));
		if (minuteStr.length() == 1) {
			minuteStr = "0" + minuteStr;
		}
		return minuteStr;
	}
	
}
