/*
 * Static helpers for values from the weather server: one compares two temperature strings by their
 * number, and one maps an icon file name to an index in the icon folder.
 */
package com.fentalix.weathersdk;

/**
 * Helpers for the values the weather server writes.
 */
public final class WeatherIconMapper {

	/**
	 * True when the first temperature is higher, e.g. "25℃" against "18℃"; the number before
	 * "℃" is compared.
	 */
	public static boolean isHigher(String temp1, String temp2) {
		return degrees(temp1) > degrees(temp2);
	}

	private static int degrees(String temp) {
		// Integer.parseInt throws NumberFormatException if what is left after removing ℃ and
		// trimming is not an integer.
		return Integer.parseInt(temp.replace("℃", "").trim());
	}

	/**
	 * Maps an image name such as "d1.gif" or "n53.gif" to the index of the icon in the weather
	 * icon folder: weather codes 0-31 keep their number and 53 (霾) is 32. Any other name gives
	 * null.
	 */
	public static String mapIcon(String image) {
		// The regex requires d or n, then digits, then .gif, so substring(1, indexOf('.')) is
		// always digits; for example, "n53.gif" gives 53.
		if (image == null || !image.matches("[dn]\\d+\\.gif")) {
			return null;
		}
		int code = Integer.parseInt(image.substring(1, image.indexOf('.')));
		// Codes 0-31 map to themselves, so "d7.gif" gives "7".
		if (code <= 31) {
			return Integer.toString(code);
		}
		if (code == 53) {
			return "32";
		}
		return null;
	}
}
