package com.fentalix.screensaver;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * 日志。tag 是调用者对象（取它的类名）或一个字符串。
 */
public final class DebugLog {

    private static final String TAG = "ScreenSaver";

    private DebugLog() {
    }

    static String tagOf(Object owner) {
        if (owner == null || "".equals(owner)) {
            return TAG;
        }
        return owner instanceof String ? (String) owner : owner.getClass().getSimpleName();
    }

    public static void log(Object owner, String msg) {
        Log.i(tagOf(owner), String.valueOf(msg));
    }

    public static void logDebug(Object owner, String msg) {
        Log.d(tagOf(owner), String.valueOf(msg));
    }

    public static void error(Object owner, String msg) {
        Log.e(tagOf(owner), String.valueOf(msg));
    }

    public static void logError(Object owner, String msg) {
        error(owner, msg);
    }

    public static void showMessage(Object owner, String msg) {
        Log.i(tagOf(owner), String.valueOf(msg));
    }

    public static void showWarning(Object owner, String msg) {
        Log.w(tagOf(owner), String.valueOf(msg));
    }

    /** 在界面上提示用户，同时记下日志 */
    public static void showToast(Context context, String msg) {
        Log.w(TAG, String.valueOf(msg));
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
