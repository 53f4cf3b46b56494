/*
 * Drives the guide screen under Robolectric: it builds the activity, swipes the gallery one page
 * to the left at a time with made-up touch events, and then advances the clock so the scroll can
 * end. After each swipe it checks that the page indicator follows and that the go button stays
 * hidden until the last page; clicking the button must then start MyTabActivity. swipeLeft and
 * settle are public static so that AppStart can reuse them, and every swipe must be followed by
 * settle.
 */
package com.fentalix.welcome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.content.activity.MyTabActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void lastGuidePageShowsTheButtonThatOpensTheMainScreen() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Runs the work posted during setup, so that the views below are laid out before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View button = guide.findViewById(ResourceHelper.getId(guide, "button_go_to"));
        AssetsGallery gallery = (AssetsGallery) guide.findViewById(ResourceHelper.getId(guide, "gallery_help"));
        assertEquals(3, gallery.getCount());

        // page counts the swipes done, so after swipe k the indicator's selected index must be k:
        // with 3 pages the swipes land on 1 and 2, and the button is checked hidden before each
        // swipe, that is on pages 0 and 1.
        for (int page = 1; page < gallery.getCount(); page++) {
            assertEquals(View.GONE, button.getVisibility());
            swipeLeft(gallery);
            settle();
            assertEquals(page, guide.indicatorGrid.selected);
        }
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        // Pops the intent that the click started from the shadow application; if nothing was
        // started the next line throws NullPointerException.
        Intent main = shadowOf(guide.getApplication()).getNextStartedActivity();
        assertEquals(MyTabActivity.class.getName(), main.getComponent().getClassName());
    }

    /** 画廊的滑动每帧重新 post 自己，要让时钟往前走它才会停（start.sh 翻引导页也用它） */
    public static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // 120 steps of 5 ms move the clock 600 ms; each step runs at most one due task, so a
        // scroll that reposts itself every frame moves one frame per step.
        for (int i = 0; i < 120; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(5));
            if (!looper.isIdle()) {
                looper.runOneTask();
            }
        }
    }

    /** 手指从右向左快速划过 100 像素 */
    public static void swipeLeft(View gallery) {
        // All five events share down time t and are stamped 10 ms apart, so the 100 px (260 to
        // 160, at y 200) pass in 40 ms.
        long t = SystemClock.uptimeMillis();
        int[] xs = {260, 240, 210, 180, 160};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + 10 * i, action, xs[i], 200, 0);
            gallery.dispatchTouchEvent(e);
            // The event goes back to MotionEvent's pool only after dispatch has returned.
            e.recycle();
        }
    }
}
