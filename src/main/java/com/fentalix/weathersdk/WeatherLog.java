/*
 * Writes an info-level line tagged "screen saver" whose text is the caller's simple class name, a
 * hyphen and the message.
 */
package com.fentalix.weathersdk;

import android.util.Log;

public final class WeatherLog {

    public static void log(final Object object, final String string) {
        Log.i("screen saver", object.getClass().getSimpleName() + "-" + string);
    }
}
