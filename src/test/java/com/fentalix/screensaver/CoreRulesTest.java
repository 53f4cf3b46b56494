/*
 * Robolectric tests for three rules that other code relies on. ResourceHelper must turn resource
 * names into the same ids as the generated R class and give 0 for unknown names. LauncherFinder
 * must offer other Home apps but never this package. SettingsStore must read unset keys as
 * defaults and keep written values for later getInstance callers.
 */
package com.fentalix.screensaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

import com.fentalix.screensaver.hysp1.R;
import com.fentalix.settings.SettingsStore;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Names resolve to the ids R.java gives, for every resource type the code looks up. */
    @Test
    public void resourceNamesResolveToTheIdsOfRJava() {
        // One lookup per resource type that the code uses: string, id, layout, drawable, style,
        // color, anim and raw.
        assertEquals(R.string.keyword, ResourceHelper.getStringId(context, "keyword"));
        assertEquals(R.id.grid_bottom_process, ResourceHelper.getId(context, "grid_bottom_process"));
        assertEquals(R.layout.activity_welcome, ResourceHelper.getLayoutId(context, "activity_welcome"));
        assertEquals(R.drawable.welcome_selected, ResourceHelper.getDrawableRes(context, "welcome_selected"));
        assertEquals(R.style.ss_exit_anim2, ResourceHelper.getStyleId(context, "ss_exit_anim2"));
        assertEquals(R.color.dialog_title_color, ResourceHelper.getColorRes(context, "dialog_title_color"));
        assertEquals(R.anim.lock_pattern_anim, ResourceHelper.getAnimId(context, "lock_pattern_anim"));
        assertEquals(R.raw.mobi_city, ResourceHelper.getRawId(context, "mobi_city"));
        // An unknown name resolves to 0 instead of throwing.
        assertEquals(0, ResourceHelper.getStringId(context, "no_such_string"));
        // Checks that the resolved id reads the expected text, not only that it matches a number.
        assertEquals("compositeversion", context.getString(ResourceHelper.getStringId(context, "versiontype")));
    }

    /** The Home apps offered as launchers are the others, never this app. */
    @Test
    public void launcherFinderListsOtherHomeAppsOnly() {
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        // A second Home activity in another package is registered with the shadow package manager,
        // so the finder has something other than this app to return.
        ComponentName other = new ComponentName("org.example.launcher", "org.example.launcher.Home");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(other);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(other, home);

        List found = LauncherFinder.findLaunchers(context);
        boolean sawOther = false;
        for (Object o : found) {
            ResolveInfo info = (ResolveInfo) o;
            // Every entry must belong to another package, and the registered launcher must be
            // among them.
            assertFalse(context.getPackageName().equals(info.activityInfo.packageName));
            sawOther |= "org.example.launcher".equals(info.activityInfo.packageName);
        }
        assertTrue(sawOther);
    }

    /** Unset settings read as off, 0 and "" (the lock screen tests "" for "no pattern"). */
    @Test
    public void unsetSettingsReadAsDefaults() {
        SettingsStore store = SettingsStore.getInstance(context);
        // Keys that are never written elsewhere, so the values come from SettingsStore's defaults
        // and not from earlier state.
        assertEquals("", store.getString("lock_pattern_unset_key"));
        assertFalse(store.getBoolean("screen_switcher_unset_key"));
        store.putBoolean("screen_switcher_unset_key", true);
        // Reads back through getInstance, checking that the write is visible to later callers.
        assertTrue(SettingsStore.getInstance(context).getBoolean("screen_switcher_unset_key"));
    }
}
