/*
 * Runs the whole app once in Robolectric and saves a picture of every screen it reaches. start()
 * starts both local servers on free ports and writes their addresses into SettingsStore before any
 * activity exists, then finds the launcher activity through the package manager and follows the
 * chain of screens. open builds each screen, settles it and shoots it; finishGuide swipes through
 * the guide and presses its button; the polling loop then waits for the next started intent. The
 * current field ties open, settle and draw together, so each settle draws the newest screen. Both
 * servers are stopped in finally, even if a screen fails.
 */
package com.fentalix.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.baidu.location.e;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.content.activity.RealTabShadows;
import com.fentalix.settings.SettingsStore;
import com.fentalix.stubs.packserver.PackServer;
import com.fentalix.stubs.weatherserver.WeatherServer;
import com.fentalix.welcome.GuideActivity;
import com.fentalix.welcome.GuideActivityTest;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app in Robolectric as Android would: the stand-in pack and weather servers on this
 * machine, a location for the location stand-in, then the launcher activity, and every screen it
 * opens after it. Each screen reached is written to target/screens/NN-Name.png.
 * Run by start.sh.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabShadows.RealTabHost.class, RealTabShadows.RealTabSpec.class,
        RealTabShadows.RealActivityGroup.class, RealTabShadows.RealTabActivity.class, RealTabShadows.NoSdkSandbox.class})
public class AppStart {

    // Relative to the working directory the run starts in.
    private final File out = new File("target/screens");
    // Count of pictures written; it is pre-incremented, so the numbering starts at 01.
    private int shot;
    // The screen that draw paints; open sets it before settling, so the frames drawn while the
    // screen settles belong to the new activity.
    private Activity current;

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, and getAddress then reports the port that was
        // chosen.
        PackServer packs = new PackServer(new File("target/server-packs"), 0).start();
        // Unlike PackServer, WeatherServer's constructor already starts listening, so no start
        // call is needed.
        WeatherServer weather = new WeatherServer(0, WeatherServer.DATA);
        // The settings are written before the launcher activity is built, so the first screen
        // already reads these addresses.
        SettingsStore.getInstance(context).putString("pack_server", packs.getAddress());
        SettingsStore.getInstance(context).putString("weather_server", weather.address());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Gives location client e a fixed address, which it reports to its listener when it is
        // started; it must be set before any screen starts locating.
        e.setAddress("北京市", "北京市", "海淀区", "北京市海淀区");
        out.mkdirs();
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(context.getPackageName());
            // Uses the first matching launcher activity; an empty list makes get(0) throw
            // IndexOutOfBoundsException.
            List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launch, 0);
            launch.setClassName(context, found.get(0).activityInfo.name);
            Activity activity = open(launch);
            // Up to 5 further screens after the launcher (screens runs from 1 to 5), so at most 6
            // are opened.
            for (int screens = 1; activity != null && screens < 6; screens++) {
                if (activity instanceof GuideActivity) {
                    finishGuide(activity);
                }
                Intent next = null;
                // Up to 100 settles, each 100 ms of looper time plus 30 ms of sleep, so about 3 s
                // of real waiting for the screen to start another.
                for (int i = 0; i < 100 && next == null; i++) {
                    settle();
                    next = shadowOf(activity).getNextStartedActivity();
                }
                // Only this app's screens with an explicit component are followed; anything else
                // ends the run.
                if (next == null || next.getComponent() == null
                        || !context.getPackageName().equals(next.getComponent().getPackageName())) {
                    break;
                }
                activity = open(next);
            }
        } finally {
            packs.stop();
            weather.stop();
        }
    }

    /** Starts the activity of the intent, lets its work finish and writes its screen. */
    private Activity open(Intent intent) throws Exception {
        // The class must be on the test classpath; asSubclass throws ClassCastException if it is
        // not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The intent is passed along, so getIntent() and its extras are what the previous screen
        // sent; setup runs the lifecycle through resume.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        current = activity;
        // 40 settles, that is 4 s of looper time and about 1.2 s of sleep, before the picture is
        // taken.
        for (int i = 0; i < 40; i++) {
            settle();
        }
        shoot(type.getSimpleName());
        return activity;
    }

    /** Writes the current screen as the next NN-name.png. */
    private void shoot(String name) throws Exception {
        Bitmap bitmap = draw();
        // For example, the third picture of MyTabActivity becomes 03-MyTabActivity.png.
        File png = new File(out, String.format("%02d-%s.png", ++shot, name));
        FileOutputStream stream = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        System.out.println("screen: " + png);
    }

    /** Swipes the guide page by page until its button shows, writes that page and presses the button. */
    private void finishGuide(Activity guide) throws Exception {
        View gallery = guide.findViewById(ResourceHelper.getId(guide, "gallery_help"));
        View button = guide.findViewById(ResourceHelper.getId(guide, "button_go_to"));
        // Stops once the button shows, or after 10 swipes; after that the page is shot and the
        // button clicked either way.
        for (int page = 0; page < 10 && button.getVisibility() != View.VISIBLE; page++) {
            GuideActivityTest.swipeLeft(gallery);
            GuideActivityTest.settle();
        }
        // The last page is shot here, because open shoots only the screen that the click starts.
        shoot("GuideActivity-last-page");
        button.performClick();
    }

    /** Draws the current screen, as the device does each frame. */
    private Bitmap draw() {
        View root = current.getWindow().getDecorView();
        // createBitmap throws for a width or height of 0, which a decor view has before it is laid
        // out, so both sides are at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        // The NATIVE graphics mode set on the class is what makes this canvas hold real pixels.
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Runs what the main looper has due, draws a frame and gives background threads time. */
    private void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        if (current != null) {
            // The frame is drawn only so that drawing happens as on a device; the bitmap is thrown
            // away.
            draw();
        }
        // Real time for background threads and for the servers' own threads, which the looper does
        // not run.
        Thread.sleep(30);
    }
}
