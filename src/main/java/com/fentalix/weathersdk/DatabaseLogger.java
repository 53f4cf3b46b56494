/*
 * Empty class; WeatherManager passes an instance to WeatherLog so its name tags the log lines.
 */
package com.fentalix.weathersdk;

public final class DatabaseLogger {

}
