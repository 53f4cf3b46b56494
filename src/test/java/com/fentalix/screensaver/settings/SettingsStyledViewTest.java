/*
 * Robolectric test checking the lock pattern row of SettingsActivity: its title's text size and
 * its enabled and disabled colours, and its button's text size, colour and background drawable.
 * Each value is compared against resources looked up by name through ResourceHelper.
 */
package com.fentalix.screensaver.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.settings.view.BackgroundTextView;
import com.fentalix.settings.view.StyledTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsStyledViewTest {

    @Test
    public void settingsRowsTakeTheSettingsLookThroughViewStyle() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // getTextSize returns pixels, so sizes in sp are scaled by scaledDensity; for example, 18
        // sp becomes 18 * scaledDensity pixels.
        float sp = activity.getResources().getDisplayMetrics().scaledDensity;

        ViewGroup row = (ViewGroup) activity.findViewById(ResourceHelper.getId(activity, "setting_lock_pattern"));
        TextView title = (StyledTextView) row.getChildAt(0);
        assertEquals(18 * sp, title.getTextSize(), 0.01);
        assertEquals(color(activity, "settings_title"), title.getCurrentTextColor());
        // Disabling the title must switch it to the summary colour, so its text colour is expected
        // to come from a state list and not a single value.
        title.setEnabled(false);
        assertEquals(color(activity, "settings_summary"), title.getCurrentTextColor());
        TextView button = (BackgroundTextView) row.getChildAt(1);
        assertEquals(16 * sp, button.getTextSize(), 0.01);
        assertEquals(color(activity, "settings_button"), button.getCurrentTextColor());
        // getCreatedFromResId reports which drawable resource the background was loaded from.
        assertEquals(ResourceHelper.getDrawableRes(activity, "settings_button_bg"),
                shadowOf(button.getBackground()).getCreatedFromResId());
    }

    /**
     * Looks up a colour resource id by its name and returns the resolved colour value.
     */
    private static int color(SettingsActivity activity, String name) {
        return activity.getResources().getColor(ResourceHelper.getColorRes(activity, name));
    }
}
