/*
 * Sets up the process when it starts. It registers a ScreenOffReceiver for screen-on and
 * screen-off broadcasts, then sends the "action_application_launch" broadcast that
 * ScreenSaverReceiver checks for. isInCall fetches TelephonyManager on first use and reports any
 * non-idle call state, ringing or off-hook, as a call.
 */
package com.fentalix.screensaver.saver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.fentalix.screensaver.DebugLog;

public class ScreenSaverApplication extends Application {

    TelephonyManager telephonyManager;

    BroadcastReceiver screenReceiver = new ScreenOffReceiver(this);

    /**
     * Whether a call is ringing or in progress.
     */
    boolean isInCall() {
        // Fetched on the first call and reused afterwards.
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        }
        return telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.log(this, "onCreate()   " + this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, filter);
        sendBroadcast(new Intent("action_application_launch"));
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Removes the receiver registered in onCreate.
        unregisterReceiver(screenReceiver);
    }
}
