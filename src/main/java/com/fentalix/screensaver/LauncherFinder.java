package com.fentalix.screensaver;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 找出本应用之外的所有桌面（Home）应用。
 */
public final class LauncherFinder {

    private LauncherFinder() {
    }

    /** @return ResolveInfo 的列表，不含本应用 */
    public static List findLaunchers(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        PackageManager pm = context.getPackageManager();
        List found = pm.queryIntentActivities(intent, 0);
        List launchers = new ArrayList();
        for (int i = 0; i < found.size(); i++) {
            ResolveInfo info = (ResolveInfo) found.get(i);
            if (!context.getPackageName().equals(info.activityInfo.packageName)) {
                launchers.add(info);
            }
        }
        return launchers;
    }
}
