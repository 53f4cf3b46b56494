/*
 * Checks the active network first and then opens the URL stream. Both the no-network case and any
 * IOException become null, so callers only need to test for null, and they must close any stream
 * they get back.
 */
package com.fentalix.weathersdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Opens a URL only while a network is connected.
 */
public final class NetworkFetcher {
	private Context context;

	public NetworkFetcher(Context context) {
		this.context = context;
	}

	/**
	 * The response body, or null when no network is connected or the request fails (a 404 too).
	 */
	public InputStream openStream(String path) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network; a network that
		// exists but is not connected is treated the same way.
		if (info == null || !info.isConnected()) {
			return null;
		}
		try {
			return new URL(path).openStream();
		} catch (IOException e) {
			WeatherLog.log(this, path + " " + e);
			return null;
		}
	}
}
