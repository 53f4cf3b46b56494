/*
 * Checks the splash screen's start: start() builds WelcomeActivity and polls, advancing the main
 * looper and sleeping in real time, until the splash starts another screen. The test calls start()
 * twice in one test, and the two calls must open different screens (the guide first, then
 * MyTabActivity), so the state that the first run leaves behind decides the second. Finally it
 * checks that pack 1001 was unpacked into the compress folder and that ContentManager counts at
 * least one item for mark 0.
 */
package com.fentalix.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fentalix.screensaver.content.activity.MyTabActivity;
import com.fentalix.screensaver.content.model.PathHelper;
import com.fentalix.screensaver.content.util.ContentManager;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WelcomeStartTest {

    /** Starts the welcome screen and waits for the screen it opens once the bundled packs are unpacked. */
    private static Intent start() throws Exception {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity activity = controller.get();
        Intent next = null;
        // Up to 200 rounds of 100 ms looper time plus 20 ms real sleep, that is about 20 s of
        // looper time and 4 s of real waiting, ending at the first started intent.
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // idleFor moves only the main looper, so this real sleep is what gives background
            // threads time to finish.
            Thread.sleep(20);
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("no screen was opened", next);
        assertTrue(activity.isFinishing());
        // The screen is destroyed before the handler check, so the destroy path has had its chance
        // to remove the posted messages.
        controller.destroy();
        // the indicator and the ad check, posted runnables (what 0), end with the screen
        assertFalse(activity.handler.hasMessages(0));
        return next;
    }

    /** Job 1: the splash unpacks the bundled packs and opens the guide, and on later starts the tabbed main screen. */
    @Test
    public void welcomeUnpacksBundledPacksAndOpensTheGuideThenTheMainScreen() throws Exception {
        // The first start in the test must route to the guide.
        assertEquals(GuideActivity.class.getName(), start().getComponent().getClassName());
        Intent next = start();
        assertEquals(MyTabActivity.class.getName(), next.getComponent().getClassName());
        // The main screen is expected to receive "netresource" under the extra "netmore".
        assertEquals("netresource", next.getStringExtra("netmore"));

        // The path is built by plain concatenation, so it reaches the pack folder only if
        // getCompressDir ends with a separator.
        File pack = new File(PathHelper.getCompressDir() + "1001/");
        assertTrue(new File(pack, "description.xml").isFile());
        assertTrue(new File(pack, "1001.zip").isFile());
        assertTrue(new File(pack, "1001big.png").isFile());
        assertTrue(ContentManager.getCountByMark(0) >= 1);
    }
}
