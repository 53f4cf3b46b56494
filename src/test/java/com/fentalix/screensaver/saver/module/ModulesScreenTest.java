/*
 * Runs the real lock screen (tag 0) at 480x854 mdpi over the bundled pack, whose decoded resource
 * zip is written straight to the applied path. A fake provider serves the call log and SMS, the
 * next-alarm text is fixed and the clock is set to 03:00. showLock builds the activity and indexes
 * its ScreenSaverLayout children by class in modules and order; one, text, image and digitTime
 * look modules up there. The tests check module texts and image colours, draw the layout into
 * bitmaps to check the wall clocks, battery gauges and masks, and send battery, minute-tick and
 * date-change broadcasts. Native graphics mode provides the real pixel values these checks read.
 */
package com.fentalix.screensaver.saver.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.content.model.PathHelper;
import com.fentalix.screensaver.saver.ScreenSaverActivity;
import com.fentalix.screensaver.saver.ScreenSaverLayout;
import com.fentalix.screensaver.saver.module.clock.DigitImageClockBase;
import com.fentalix.screensaver.saver.module.clock.LunarCalendar;
import com.fentalix.screensaver.saver.module.mask.DstInMaskView;
import com.fentalix.screensaver.saver.module.mask.DstOutMaskView;
import com.fentalix.settings.SettingsStore;
import com.resource.pack.io.PackedResources;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The real lock screen (tag 0) over the applied bundled pack, whose modules.xml uses every module tag.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp-mdpi")
public class ModulesScreenTest {

    /** clock/0.png .. clock/9.png of the bundled pack */
    private static final int[] DIGITS = { 0xFFE6194B, 0xFF3CB44B, 0xFFFFE119, 0xFF0082C8, 0xFFF58230,
            0xFF911EB4, 0xFF46F0F0, 0xFFF032E6, 0xFFD2F53C, 0xFFFABEBE };

    /** Three missed calls (two new), four messages (three unread). */
    public static final class Provider extends ContentProvider {
        /**
         * Answers both authorities from the same class: "sms" gets four rows with a read flag,
         * anything else gets four call-log rows. Projection, selection and sort order are ignored,
         * so the counts asserted later hold only if the modules filter the rows themselves. The
         * new missed calls are rows 1 and 4, giving 2; the unread messages are rows 1, 3 and 4,
         * giving 3.
         */
        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            if ("sms".equals(uri.getAuthority())) {
                MatrixCursor c = new MatrixCursor(new String[] { "_id", "read" });
                c.addRow(new Object[] { 1, 0 });
                c.addRow(new Object[] { 2, 1 });
                c.addRow(new Object[] { 3, 0 });
                c.addRow(new Object[] { 4, 0 });
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[] { CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.NEW });
            c.addRow(new Object[] { "1", CallLog.Calls.MISSED_TYPE, 1 });
            c.addRow(new Object[] { "2", CallLog.Calls.MISSED_TYPE, 0 });
            c.addRow(new Object[] { "3", CallLog.Calls.INCOMING_TYPE, 1 });
            c.addRow(new Object[] { "4", CallLog.Calls.MISSED_TYPE, 1 });
            return c;
        }

        /**
         * onCreate returns true so the provider is treated as started. The write methods do
         * nothing, since the modules only query.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The lock's ScreenSaverLayout. showLock replaces it, so it always holds the newest lock
     * screen.
     */
    private ScreenSaverLayout screen;
    /** when the clocks last read the time */
    private long shownFrom;
    /**
     * modules maps each class to its instances in child order. order lists each child's class in
     * drawing order, for the mask order check and for one's failure message.
     */
    private Map<Class<?>, List<BaseModule>> modules = new HashMap<>();
    private List<Class<?>> order = new ArrayList<>();

    @Before
    public void showLockScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Applying the bundled pack leaves its resource zip, decoded (XOR with the low byte of the
        // keyword's hashCode), where the real lock reads it.
        String path = new PathHelper().getResourceDir(app, 0);
        ZipInputStream outer = new ZipInputStream(app.getAssets().open("1001.zip"));
        ZipEntry e;
        // Skips the entries of the outer zip until the inner entry named "1001.zip", so
        // readAllBytes reads only that entry.
        while (!(e = outer.getNextEntry()).getName().equals("1001.zip")) {
        }
        byte[] data = outer.readAllBytes();
        // & 0xFF keeps only the low byte of the hash, so every byte is XORed with a key in 0-255.
        int key = app.getString(ResourceHelper.getStringId(app, "keyword")).hashCode() & 0xFF;
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key;
        }
        // Creates the parent directories of the applied path, so the file can be written even when
        // no pack was applied before.
        new File(path).getParentFile().mkdirs();
        PackedResources.forget(path);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
        }
        SettingsStore.getInstance(app).putBoolean("screen_switcher", true);
        // NextAlarmModule shows this stored text as it is, as the check on "周一 07:30" expects.
        Settings.System.putString(app.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED, "周一 07:30");
        Robolectric.setupContentProvider(Provider.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(Provider.class, "sms");

        // android.text.format.Time, which the wall clocks read, takes Robolectric's clock: 03:00:00
        SystemClock.setCurrentTimeMillis(new GregorianCalendar(2026, 0, 1, 3, 0, 0).getTimeInMillis());
        // Taken just before showLock, when the clocks first read the time, so assertShowsNow can
        // accept that minute.
        shownFrom = System.currentTimeMillis();
        showLock();
    }

    /** Screen off: a new lock screen, whose modules replace those of the last. */
    private void showLock() {
        Application app = RuntimeEnvironment.getApplication();
        ScreenSaverActivity activity = Robolectric.buildActivity(ScreenSaverActivity.class,
                new Intent(app, ScreenSaverActivity.class).putExtra("screen.saver.tag", 0)).setup().get();
        // Runs what the activity posted during setup, so the modules have filled their texts and
        // images before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        screen = (ScreenSaverLayout) activity.findViewById(ResourceHelper.getId(app, "screen_saver_layout_screen_saver"));
        // Clearing the maps drops the modules of an earlier lock screen, so lookups only find the
        // newest ones.
        modules.clear();
        order.clear();
        for (int i = 0; i < screen.getChildCount(); i++) {
            BaseModule m = (BaseModule) screen.getChildAt(i);
            modules.computeIfAbsent(m.getClass(), k -> new ArrayList<>()).add(m);
            order.add(m.getClass());
        }
    }

    /**
     * Matching the simple name lets tests refer to module classes from other packages without
     * importing them. If no class matches, it throws an AssertionError listing every class on the
     * screen, and the first instance is returned otherwise.
     */
    private BaseModule one(String simpleName) {
        for (Map.Entry<Class<?>, List<BaseModule>> en : modules.entrySet()) {
            if (en.getKey().getSimpleName().equals(simpleName)) {
                return en.getValue().get(0);
            }
        }
        throw new AssertionError("no " + simpleName + " on the lock screen, only " + order);
    }

    private View child(View module, String id) {
        return module.findViewById(ResourceHelper.getId(module.getContext(), id));
    }

    private String text(String simpleName) {
        return ((TextView) child(one(simpleName), "module_base_text_txt")).getText().toString();
    }

    /**
     * Takes the centre pixel of the drawable's bitmap; the pack's images are expected to be one
     * solid colour there.
     */
    private static int pixel(Drawable d) {
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private int image(String simpleName, String id) {
        return image(one(simpleName), id);
    }

    private int image(View module, String id) {
        return pixel(((ImageView) child(module, id)).getDrawable());
    }

    /** The clock shows the minute it last read the time, or the minute after when one began since. */
    private void assertShowsNow(String hhmm) {
        SimpleDateFormat f = new SimpleDateFormat("HH:mm");
        // A shown time that differs from shownFrom's minute is accepted only if it matches the
        // current minute. This covers a minute that begins between the clock reading the time and
        // the assertion.
        if (!hhmm.equals(f.format(new Date(shownFrom)))) {
            assertEquals(f.format(new Date()), hhmm);
        }
    }

    private String digitTime(String kind) {
        // Maps each digit image's centre colour to its index in DIGITS and puts ":" before the
        // third digit; e.g. the colours for 0, 3, 0, 0 give "03:00". A colour with no match adds
        // nothing, and the shorter string fails assertShowsNow.
        StringBuilder t = new StringBuilder();
        for (String id : new String[] { "hour_ten", "hour_unit", "min_ten", "min_unit" }) {
            int colour = image(kind, "module_clock_img_" + id);
            for (int d = 0; d < DIGITS.length; d++) {
                if (DIGITS[d] == colour) {
                    t.append(t.length() == 2 ? ":" : "").append(d);
                }
            }
        }
        return t.toString();
    }

    @Test
    public void lockScreenShowsEveryModuleOfTheBundledPack() {
        // the image of group_base.xml's module
        int groupImage = 0;
        // groupImage stays 0 if no module is named "group_image", and the assertion below then
        // fails.
        for (BaseModule m : modules.get(ImageModule.class)) {
            if ("group_image".equals(m.getName())) {
                groupImage = image(m, "module_base_image_img");
            }
        }
        assertEquals(Color.rgb(0, 160, 160), groupImage);
        // one throws for a kind that is not on the screen, so this loop asserts that each is
        // present.
        for (String kind : new String[] { "BackgroundModule", "MaskView", "SrcInMaskView",
                "SrcOutMaskView", "DstAtopMaskView", "SrcAtopMaskView", "DstOverMaskView" }) {
            one(kind);
        }
        assertShowsNow(digitTime("DigitImageClock"));
        assertShowsNow(digitTime("HorizontalPictureClock"));
        assertShowsNow(text("HorizontalTimeClock"));
        // time_num_vertical and time_picture_vertical
        assertEquals(2, modules.get(one("VerticalTimeClock").getClass()).size());
        // The vertical clock puts hours and minutes on separate lines. Replacing the line break
        // gives "HH:mm".
        assertShowsNow(text("VerticalTimeClock").replace("\n", ":"));
        // The date clocks are compared with the current date in the same formats, with the week
        // day in Chinese.
        assertEquals(new SimpleDateFormat("MM月dd日").format(new Date()), text("SolarDateClock"));
        assertEquals(new SimpleDateFormat("EEEE", Locale.CHINA).format(new Date()), text("WeekClock"));
        assertEquals(new LunarCalendar(Calendar.getInstance()).toString(), text("LunarClock"));
        assertEquals(0xFFFFD700, ((TextView) child(one("LunarClock"), "module_base_text_txt")).getCurrentTextColor());
        assertEquals("周一 07:30", text("NextAlarmModule"));

        assertEquals(Color.rgb(20, 30, 60), image("BackgroundModule", "module_base_image_img"));
        assertEquals(Color.rgb(255, 180, 0), image("MoodModule", "module_base_image_img"));
        assertEquals(Color.rgb(200, 200, 200), image("UnlockModule", "module_unlock_img"));
        assertEquals(Color.rgb(40, 200, 80), image("CallModule", "module_call_img"));
        // "2" counts only the missed calls that are still new, which are rows 1 and 4 of the
        // provider.
        assertEquals("2", ((TextView) child(one("CallModule"), "module_call_circle_txt")).getText().toString());
        assertEquals(Color.rgb(40, 120, 230), image("SmsModule", "module_sms_img"));
        // "3" counts the messages with read 0.
        assertEquals("3", ((TextView) child(one("SmsModule"), "module_sms_circle_txt")).getText().toString());
        assertTrue(child(one("SmsModule"), "module_sms_rl").getBackground() != null);

        // Until a battery broadcast arrives the gauges have no level, so this comes before the
        // screenshot.
        chargeAt57();
        TextView percent = (TextView) child(one("BatteryTextModule"), "module_battery_circle_txt");
        assertEquals("57%", percent.getText().toString());
        assertEquals(Color.GREEN, percent.getCurrentTextColor());

        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // the clock with a second hand starts ticking on its first frame and draws from the next
        shadowOf(Looper.getMainLooper()).idle();
        screen.draw(new Canvas(shot));
        // 03:00:00 on both wall clocks: hour hand to the right, minute (and second) hand up
        assertEquals(Color.rgb(20, 20, 20), at(shot, one("WallClockNoSecondView"), 0.6f, 0.5f));
        assertEquals(Color.rgb(20, 20, 120), at(shot, one("WallClockNoSecondView"), 0.5f, 0.3f));
        assertEquals(Color.rgb(20, 20, 20), at(shot, one("WallClockSecondView"), 0.6f, 0.5f));
        assertEquals(Color.rgb(220, 0, 0), at(shot, one("WallClockSecondView"), 0.5f, 0.3f));
        assertGaugesAt57(shot);
        // mask_dst_in keeps the screen where the mask (alpha 160) is, mask_dst_out cuts it out
        assertEquals(160, Color.alpha(at(shot, one("DstInMaskView"), 0.5f, 0.5f)), 2);
        assertEquals(95, Color.alpha(at(shot, one("DstOutMaskView"), 0.5f, 0.5f)), 2);
        // dst_in has to come before dst_out in drawing order, since each masks what has already
        // been drawn.
        assertTrue(order.indexOf(DstInMaskView.class) < order.indexOf(DstOutMaskView.class));
    }

    private void chargeAt57() {
        // Status 2 marks the battery as charging, and level 57 of scale 100 gives 57%.
        screen.getContext().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57)
                .putExtra("scale", 100).putExtra("status", 2));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** battery_horizontal fills 57% from the left, battery_vertical 57% from the bottom */
    private void assertGaugesAt57(Bitmap shot) {
        // Horizontal gauge: at 0.3 of its width it is inside the 57% fill. At 0.8 it is past the
        // fill, where the screen's background (20, 30, 60) shows through. Vertical gauge: at 0.8
        // down it is inside the bottom 57% fill. At 0.2 down it is above the fill and shows the
        // gauge's own (60, 60, 60).
        assertEquals(Color.rgb(60, 200, 60), at(shot, one("BatteryIconView"), 0.3f, 0.5f));
        assertEquals(Color.rgb(20, 30, 60), at(shot, one("BatteryIconView"), 0.8f, 0.5f));
        assertEquals(Color.rgb(60, 200, 60), at(shot, one("BatteryLevelView"), 0.5f, 0.8f));
        assertEquals(Color.rgb(60, 60, 60), at(shot, one("BatteryLevelView"), 0.5f, 0.2f));
    }

    @Test
    public void theNextLockScreenWhileChargingDrawsBothGaugesToo() {
        // Charging reaches the first screen, a new lock screen then replaces its modules, and the
        // broadcast is sent again; the new gauges must still draw the 57% fill.
        chargeAt57();
        showLock();
        chargeAt57();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        assertGaugesAt57(shot);
    }

    @Test
    public void theSecondHandClockStopsTickingWhenTakenOffTheScreen() {
        // Stops the layout's own ticks, so the only task still scheduled after a draw belongs to
        // the second-hand clock.
        screen.stopTicking();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        screen.draw(canvas);
        shadowOf(Looper.getMainLooper()).idle();
        // A next scheduled task time above 0 means a delayed tick is waiting; 0 means nothing is
        // scheduled.
        assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
        View clock = one("WallClockSecondView");
        // Removing the clock from the layout has to cancel its pending tick.
        screen.removeView(clock);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
        // put back, it ticks again from its next draw
        screen.addView(clock);
        shadowOf(Looper.getMainLooper()).idle();
        // Adding the view back does not schedule anything by itself; the next draw restarts the
        // ticking.
        screen.draw(canvas);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
    }

    @Test
    public void aHalfOpaqueVerticalGaugeDrawsItsFillAtHalf() {
        chargeAt57();
        ModuleState half = new ModuleState();
        // Places the vertical gauge at (430, 320), 40 wide and 120 high, at alpha 128, about half
        // opacity.
        half.x = 430;
        half.y = 320;
        half.width = 40;
        half.height = 120;
        half.alpha = 128;
        one("BatteryLevelView").setState(half);
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // the gauge (60, 60, 60) at half over the screen (20, 30, 60), then the fill (60, 200, 60) at half
        assertEquals(Color.rgb(40, 45, 60), at(shot, one("BatteryLevelView"), 0.5f, 0.2f));
        assertEquals(Color.rgb(50, 123, 60), at(shot, one("BatteryLevelView"), 0.5f, 0.8f));
    }

    @Test
    public void minuteTicksAndDateChangesReachTheirClocks() {
        String[] dateKinds = { "LunarClock", "SolarDateClock", "WeekClock" };
        Map<String, String> shown = new HashMap<>();
        for (String kind : dateKinds) {
            shown.put(kind, text(kind));
        }
        // Emptying the texts and one digit image means any value seen next must come from the
        // broadcasts sent below.
        for (String kind : new String[] { "HorizontalTimeClock", "VerticalTimeClock", "LunarClock", "SolarDateClock", "WeekClock" }) {
            ((TextView) child(one(kind), "module_base_text_txt")).setText("");
        }
        ((ImageView) child(one("DigitImageClock"), "module_clock_img_min_unit")).setImageDrawable(null);
        Context ctx = screen.getContext();

        // Reset before the tick, so assertShowsNow accepts the minute in which the tick is
        // handled.
        shownFrom = System.currentTimeMillis();
        ctx.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertShowsNow(text("HorizontalTimeClock"));
        assertShowsNow(text("VerticalTimeClock").replace("\n", ":"));
        assertShowsNow(digitTime("DigitImageClock"));
        for (String kind : dateKinds) {
            // A minute tick refreshes only the time clocks; the date clocks stay empty.
            assertEquals("", text(kind));
        }

        ctx.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        for (String kind : dateKinds) {
            // The date change fills the date clocks again with the values they showed before they
            // were emptied.
            assertEquals(shown.get(kind), text(kind));
        }
    }

    @Test
    public void theVerticalDigitClockShowsTheTimeOnceLaidOut() {
        // A clock built directly, 60 wide and 200 high, so taller than wide. It must show the time
        // as soon as setState lays it out, with no tick or broadcast.
        BaseModule clock = new DigitImageClockBase(screen.getContext());
        screen.addView(clock);
        ModuleState s = new ModuleState();
        s.width = 60;
        s.height = 200;
        clock.setState(s);
        // Registering it under its own class lets digitTime find it by the simple name
        // "DigitImageClockBase".
        modules.put(DigitImageClockBase.class, List.of(clock));
        assertShowsNow(digitTime("DigitImageClockBase"));
    }

    /** Pixel of the shot at fractions of the module's width and height from its top left. */
    private static int at(Bitmap shot, View m, float fx, float fy) {
        // The fractions are measured from the module's layout position; e.g. a module at left 430
        // and 40 wide, with fx 0.5, is sampled at x 450.
        return shot.getPixel(m.getLeft() + (int) (m.getWidth() * fx), m.getTop() + (int) (m.getHeight() * fy));
    }
}
