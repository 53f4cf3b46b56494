package com.fentalix.welcome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.content.activity.MyTabActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void lastGuidePageShowsTheButtonThatOpensTheMainScreen() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View button = guide.findViewById(ResourceHelper.getId(guide, "button_go_to"));
        AssetsGallery gallery = (AssetsGallery) guide.findViewById(ResourceHelper.getId(guide, "gallery_help"));
        assertEquals(3, gallery.getCount());

        for (int page = 1; page < gallery.getCount(); page++) {
            assertEquals(View.GONE, button.getVisibility());
            gallery.onFling(null, null, -500, 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(page, guide.indicatorGrid.selected);
        }
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        Intent main = shadowOf(guide.getApplication()).getNextStartedActivity();
        assertEquals(MyTabActivity.class.getName(), main.getComponent().getClassName());
    }
}
