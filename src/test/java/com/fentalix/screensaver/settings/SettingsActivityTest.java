/*
 * Robolectric tests that press SettingsActivity's switch and launcher rows and then check what
 * happens outside the settings screen: the keyguard lock, a ScreenSaverActivity started on
 * screen-off, and the launcher that a ScreenSaverActivity opens when it is started without an
 * extra. Both tests share the singleton SettingsStore, so whatever they write is undone in
 * tearDown.
 */
package com.fentalix.screensaver.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.saver.ScreenSaverActivity;
import com.fentalix.settings.SettingsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Taken from the same application that SettingsActivity uses, so the tests read and write the
     * store the activity reads.
     */
    private final SettingsStore store = SettingsStore.getInstance(app);

    @After
    public void tearDown() {
        // SettingsStore 是单例，会留到后面的测试
        store.putBoolean("screen_switcher", false);
        // Resets the chosen launcher so that the second test's choice does not carry over into
        // other tests.
        store.putString("set_launcher", "");
    }

    private SettingsActivity openSettings() {
        // setup() runs create, start and resume, so the rows are laid out and respond to clicks.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void lockScreenTurnedOnInSettingsDisablesKeyguardAndLocksOnScreenOff() {
        // Starting from off means the single click below turns the switch on.
        store.putBoolean("screen_switcher", false);
        openSettings().findViewById(ResourceHelper.getId(app, "setting_screensaver_switcher")).performClick();
        // Runs whatever the click posted to the main looper before the keyguard is checked.
        shadowOf(Looper.getMainLooper()).idle();

        KeyguardManager km = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        assertFalse(shadowOf(km.newKeyguardLock("test")).isEnabled());
        // The broadcast only has an effect if turning the switch on registered a screen-off
        // receiver; the idle that follows delivers it.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenSaverActivity.class.getName(), started.getComponent().getClassName());
        // A screen-off start carries this extra with the value 0, while the second test starts the
        // activity without it to act as the Home key.
        assertEquals(0, started.getIntExtra("screen.saver.tag", -1));
    }

    @Test
    public void launcherChosenInSettingsIsOpenedByHome() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // Two home resolvers are registered so that the dialog lists both packages and the choice
        // of the second one matters.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, launcher("com.example.one"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, launcher("com.example.two"));

        openSettings().findViewById(ResourceHelper.getId(app, "setting_set_launcher")).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // Items are compared with package names, so the dialog's adapter is expected to hold
            // package names as its items.
            if ("com.example.two".equals(list.getItemAtPosition(i))) {
                // With a null view this still fires the dialog's item click listener for position
                // i.
                list.performItemClick(null, i, i);
            }
        }

        // 没有 extra 启动锁屏（Home 键）
        ScreenSaverActivity lock = Robolectric.buildActivity(ScreenSaverActivity.class, new Intent()).create().get();
        // Only create() is run, so the launcher is expected to be started from onCreate.
        Intent started = shadowOf(lock).getNextStartedActivity();
        assertEquals("com.example.two", started.getComponent().getPackageName());
        assertEquals("com.example.two.Home", started.getComponent().getClassName());
    }

    /**
     * Builds a home resolver entry whose package, label and activity name all come from pkg; for
     * example, "com.example.two" gives activity "com.example.two.Home", which the last assertion
     * checks.
     */
    private static ResolveInfo launcher(String pkg) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.applicationInfo = new ApplicationInfo();
        ri.activityInfo.applicationInfo.packageName = pkg;
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Home";
        ri.nonLocalizedLabel = pkg;
        return ri;
    }
}
