package com.fentalix.screensaver.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.settings.view.BackgroundTextView;
import com.fentalix.settings.view.StyledTextView;
import com.fentalix.settings.view.ViewStyle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsStyledViewTest {

    @After
    public void tearDown() {
        ViewStyle.textSize = 0;
        ViewStyle.textColors = null;
        ViewStyle.backgroundResource = 0;
        ViewStyle.backgroundTextSize = 0;
        ViewStyle.backgroundTextColors = null;
    }

    @Test
    public void settingsRowsTakeTheirLookFromViewStyle() {
        ViewStyle.textSize = 21;
        ViewStyle.textColors = new int[] {0xFF112233, 0xFF445566};
        ViewStyle.backgroundTextSize = 13;
        ViewStyle.backgroundTextColors = new int[] {0xFF778899, 0xFF001122};
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ViewStyle.backgroundResource = ResourceHelper.getDrawableRes(activity, "settings_button_bg");
        float sp = activity.getResources().getDisplayMetrics().scaledDensity;

        ViewGroup row = (ViewGroup) activity.findViewById(ResourceHelper.getId(activity, "setting_lock_pattern"));
        TextView title = (StyledTextView) row.getChildAt(0);
        assertEquals(21 * sp, title.getTextSize(), 0.01);
        assertEquals(0xFF112233, title.getCurrentTextColor());
        title.setEnabled(false);
        assertEquals(0xFF445566, title.getCurrentTextColor());
        TextView button = (BackgroundTextView) row.getChildAt(1);
        assertEquals(13 * sp, button.getTextSize(), 0.01);
        assertEquals(0xFF778899, button.getCurrentTextColor());

        BackgroundTextView withBackground = new BackgroundTextView(activity);
        assertEquals(ViewStyle.backgroundResource, shadowOf(withBackground.getBackground()).getCreatedFromResId());
    }
}
