/*
 * Keeps the system keyguard in line with the screen_switcher setting. On app launch, user present
 * or boot, it does nothing while the switch is off; otherwise it calls reenable and then disable
 * on KeyguardKiller. On an "action_settings_refresh" broadcast naming screen_switcher, it calls
 * reenable when the switch is off and disable when it is on. Any other action is ignored.
 */
package com.fentalix.screensaver.saver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentalix.screensaver.DebugLog;
import com.fentalix.screensaver.saver.util.KeyguardKiller;
import com.fentalix.settings.SettingsStore;

public class ScreenSaverReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.log(this, "onReceive():" + intent.getAction());
        if (intent.getAction().equals("action_application_launch")
                || intent.getAction().equals(Intent.ACTION_USER_PRESENT)
                || intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            // With the switch off, these events leave the keyguard state as it was.
            if (!SettingsStore.getInstance(context.getApplicationContext()).getBoolean("screen_switcher")) {
                return;
            }
            KeyguardKiller.getInstance(context.getApplicationContext()).reenable();
            KeyguardKiller.getInstance(context.getApplicationContext()).disable();
        } else if (intent.getAction().equals("action_settings_refresh") 
                && "screen_switcher".equals(intent.getStringExtra("key_settings_refresh"))) {
            if (!SettingsStore.getInstance(context.getApplicationContext()).getBoolean("screen_switcher")) {
                KeyguardKiller.getInstance(context.getApplicationContext()).reenable();
            } else {
                KeyguardKiller.getInstance(context.getApplicationContext()).disable();
            }
        }
    }
}
