/*
 * Checks LunarCalendar's month-and-day text for fixed Gregorian dates, and
 * BatteryTextModule.update's percent text, text colour and choice of battery image. Native
 * graphics mode is needed so the test can read real pixels from the loaded images. iconIndex finds
 * which numbered image is shown by counting opaque columns along its middle row.
 */
package com.fentalix.screensaver.saver.module;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.screensaver.AppConfig;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.saver.module.battery.BatteryTextModule;
import com.fentalix.screensaver.saver.module.clock.LunarCalendar;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModulesRulesTest {

    private static String lunar(int year, int month, int day) {
        // GregorianCalendar months start at 0, hence month - 1.
        return new LunarCalendar(new GregorianCalendar(year, month - 1, day)).toString();
    }

    @Test
    public void lunarDatesOfKnownDays() {
        // The dates include lunar new year's days, the last day before one, a month of 30 days, a
        // leap month and the mid-autumn day, so month lengths and leap handling are both
        // exercised.
        assertEquals("正月初一", lunar(1900, 1, 31));
        assertEquals("冬月廿五", lunar(2000, 1, 1));
        assertEquals("九月初九", lunar(2024, 10, 11));
        // 2025 has a leap sixth month after a sixth month of 30 days
        assertEquals("六月三十", lunar(2025, 7, 24));
        assertEquals("闰六月初一", lunar(2025, 7, 25));
        assertEquals("八月十五", lunar(2025, 10, 6));
        assertEquals("腊月廿九", lunar(2026, 2, 16));
        // 2026-02-17 opens a lunar year, so the day before has to be the 29th of the twelfth
        // month.
        assertEquals("正月初一", lunar(2026, 2, 17));
        assertEquals("正月初十", lunar(2026, 2, 26));
        assertEquals("二月二十", lunar(2026, 4, 7));
    }

    /** Index of battery/(no)charge/NN.png: image NN colours the first 3*NN+1 columns and the right edge. */
    private static int iconIndex(ImageView icon) {
        Bitmap b = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        int coloured = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            // Only the middle row is read. A column counts when its pixel there is not fully
            // transparent.
            if (Color.alpha(b.getPixel(x, b.getHeight() / 2)) != 0) {
                coloured++;
            }
        }
        // Image NN colours 3 * NN + 1 columns plus the right edge, so 3 * NN + 2 columns in all;
        // e.g. 17 coloured columns give (17 - 2) / 3 = 5.
        return (coloured - 2) / 3;
    }

    @Test
    public void batteryBandsAndIconIndex() {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.sourceType = 1;
        BatteryTextModule battery = new BatteryTextModule(app);
        battery.setName("battery");
        TextView percent = (TextView) battery.findViewById(ResourceHelper.getId(app, "module_battery_circle_txt"));
        ImageView icon = (ImageView) battery.findViewById(ResourceHelper.getId(app, "module_battery_img"));

        // The levels pin the colour band edges (31 green, 30 yellow, 11 yellow, 10 red). Status 5
        // at level 99 is still green. A full battery at level 50 of 50 turns black with image 10.
        int[][] cases = {
                // level, scale, status, colour, icon index
                { 57, 100, 2, Color.GREEN, 5 },
                { 31, 100, 3, Color.GREEN, 2 },
                { 30, 100, 3, Color.YELLOW, 2 },
                { 11, 100, 3, Color.YELLOW, 0 },
                { 10, 100, 3, Color.RED, 0 },
                { 99, 100, 5, Color.GREEN, 8 },
                { 50, 50, 5, Color.BLACK, 10 } };
        for (int[] c : cases) {
            // update takes level, status, scale, which is not the order of the table's columns.
            battery.update(c[0], c[2], c[1]);
            // A full battery shows its own text; otherwise the integer level * 100 / scale is
            // shown, e.g. 57 of 100 gives "57%".
            String expected = c[0] == c[1] ? "已充满" : c[0] * 100 / c[1] + "%";
            assertEquals(expected, percent.getText().toString());
            assertEquals(expected, c[3], percent.getCurrentTextColor());
            assertEquals(expected, c[4], iconIndex(icon));
            // charging and full take charge/, other states nocharge/
            boolean charge = c[2] == 2 || c[2] == 5;
            Bitmap b = ((BitmapDrawable) icon.getDrawable()).getBitmap();
            // The pixel at (0, 8) tells the folders apart: charge/ images are green there and
            // nocharge/ images yellow.
            assertEquals(expected, charge ? Color.rgb(60, 200, 60) : Color.rgb(200, 200, 60), b.getPixel(0, 8));
        }
        // 0% leaves text and icon as they were
        battery.update(0, 3, 100);
        assertEquals("已充满", percent.getText().toString());
    }
}
