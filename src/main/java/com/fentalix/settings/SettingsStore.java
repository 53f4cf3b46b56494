/*
 * Wraps one private SharedPreferences file, screensaver_settings, as a singleton per application
 * context. Reads return fixed defaults for unset keys (false, 0 and ""), and every write is
 * committed synchronously.
 */
package com.fentalix.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户设置，保存在 SharedPreferences 里。
 */
public final class SettingsStore {

    private static SettingsStore instance;
    private final Context appContext;
    private final SharedPreferences prefs;

    private SettingsStore(Context appContext) {
        this.appContext = appContext;
        prefs = appContext.getSharedPreferences("screensaver_settings", Context.MODE_PRIVATE);
    }

    /** 每个应用进程一个实例 */
    public static synchronized SettingsStore getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A different application context replaces the instance instead of reusing the one tied to
        // the old context.
        if (instance == null || instance.appContext != appContext) {
            instance = new SettingsStore(appContext);
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    /** 没有设置时为 "" */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        // commit writes before it returns, so the value is stored by the time this method returns.
        prefs.edit().putBoolean(key, value).commit();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }
}
