/*
 * Builds the settings screen from empty row layouts, attaching a title and a control to each row
 * and binding the control to one SettingsStore key. Checkboxes serve the on/off switches, a button
 * opens the pattern dialog, a single-choice list sets the unlock animation as an index, and a
 * launcher chooser stores a package name. The ViewStyle fields are filled first because the title
 * and button views created for each row read them. Every change is written to the store at once;
 * only the screensaver switch also sends a refresh broadcast.
 */
package com.fentalix.screensaver.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.screensaver.LauncherFinder;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.settings.SettingsStore;
import com.fentalix.settings.view.BackgroundTextView;
import com.fentalix.settings.view.StyledTextView;
import com.fentalix.settings.view.ViewStyle;

import java.util.List;

/**
 * 设置界面：每一行对应一个 SettingsStore 的键，由锁屏读取。
 * 行的标题是 StyledTextView，按钮是 BackgroundTextView，外观都来自 ViewStyle。
 */
public class SettingsActivity extends Activity {

    private SettingsStore store;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId(this, "activity_settings"));
        // addSwitcher and the animation row below both use the store, so it is fetched before any
        // row is built.
        store = SettingsStore.getInstance(this);
        // The look of the row titles and buttons, read by StyledTextView and BackgroundTextView
        ViewStyle.textSize = 18;
        ViewStyle.textColors = new int[] { getResources().getColor(ResourceHelper.getColorRes(this, "settings_title")),
                getResources().getColor(ResourceHelper.getColorRes(this, "settings_summary")) };
        ViewStyle.backgroundResource = ResourceHelper.getDrawableRes(this, "settings_button_bg");
        ViewStyle.backgroundTextSize = 16;
        ViewStyle.backgroundTextColors = new int[] { getResources().getColor(ResourceHelper.getColorRes(this, "settings_button")),
                getResources().getColor(ResourceHelper.getColorRes(this, "settings_summary")) };

        // Each call fills the layout row with the given id, so where a row appears comes from the
        // layout, not from the order of these calls.
        addSwitcher("setting_screensaver_switcher", "setting_title_screen", "screen_switcher");
        addSwitcher("setting_lock_pattern_switcher", "setting_title_lock_pattern_switcher", "lock_pattern_switcher");
        addButton("setting_lock_pattern", "setting_title_lock_pattern",
                getString(ResourceHelper.getStringId(this, "setting_button_draw")), new View.OnClickListener() {
                    public void onClick(View v) {
                        new LockPatternSetDialog(SettingsActivity.this).show();
                    }
                });
        addSwitcher("setting_sound_switcher", "setting_title_sound", "sound_switcher");
        addSwitcher("setting_shake_switcher", "setting_title_shake", "shake_switcher");

        final String[] anims = getResources().getStringArray(
                ResourceHelper.getIdentifier(this, "setting_unlock_anims", "array"));
        final TextView animButton = new BackgroundTextView(this);
        // The stored index picks the label directly; an unset key reads 0, which shows the first
        // entry.
        animButton.setText(anims[store.getInt("unlock_anim")]);
        // The listener goes on the whole row that addRow returns.
        addRow("setting_unlock_anim", "setting_title_unlock_anim", animButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 0-3 对应锁屏的 ss_exit_anim1-4
                new AlertDialog.Builder(SettingsActivity.this)
                        .setTitle(ResourceHelper.getStringId(SettingsActivity.this, "setting_title_unlock_anim"))
                        .setSingleChoiceItems(anims, store.getInt("unlock_anim"), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                store.putInt("unlock_anim", which);
                                animButton.setText(anims[which]);
                                dialog.dismiss();
                            }
                        }).show();
            }
        });

        addButton("setting_set_launcher", "setting_title_launcher",
                getString(ResourceHelper.getStringId(this, "setting_button_choose")), new View.OnClickListener() {
                    public void onClick(View v) {
                        chooseLauncher();
                    }
                });
    }

    /**
     * Home 键从锁屏打开的桌面，存它的包名；ScreenUtils.openLauncher 按包名找。
     */
    private void chooseLauncher() {
        // The entries are ResolveInfo objects, cast below.
        final List launchers = LauncherFinder.findLaunchers(this);
        PackageManager pm = getPackageManager();
        String[] names = new String[launchers.size()];
        // Stays -1, so no entry is checked, when the stored package is unset ("") or is not among
        // the launchers.
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            ResolveInfo ri = (ResolveInfo) launchers.get(i);
            names[i] = ri.loadLabel(pm).toString();
            // Matching goes by package name only, so if one package has several Home activities,
            // the last match is the one checked.
            if (ri.activityInfo.packageName.equals(store.getString("set_launcher"))) {
                checked = i;
            }
        }
        new AlertDialog.Builder(this)
                .setTitle(ResourceHelper.getStringId(this, "setting_title_launcher"))
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes launchers directly because names was built in the same
                        // order.
                        store.putString("set_launcher",
                                ((ResolveInfo) launchers.get(which)).activityInfo.packageName);
                        dialog.dismiss();
                    }
                }).show();
    }

    private void addSwitcher(String rowName, String titleName, final String key) {
        final CheckBox box = new CheckBox(this);
        box.setButtonDrawable(ResourceHelper.getDrawableRes(this, "settings_checkbox"));
        // The box shows the stored value; an unset key reads false.
        box.setChecked(store.getBoolean(key));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                store.putBoolean(key, checked);
                // Only the screensaver switch is broadcast; the other keys are only stored.
                if ("screen_switcher".equals(key)) {
                    // ScreenSaverReceiver 按新值禁用或恢复系统锁屏
                    Intent intent = new Intent("action_settings_refresh");
                    intent.putExtra("key_settings_refresh", key);
                    sendBroadcast(intent);
                }
            }
        });
        addRow(rowName, titleName, box).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // toggle changes the checked state, which fires the listener above just as a
                // direct tap on the box does.
                box.toggle();
            }
        });
    }

    private void addButton(String rowName, String titleName, String text, View.OnClickListener listener) {
        // The button text arrives already resolved, while addRow resolves the title by its
        // resource name.
        TextView button = new BackgroundTextView(this);
        button.setText(text);
        addRow(rowName, titleName, button).setOnClickListener(listener);
    }

    /** 布局里的行是空的 LinearLayout，标题和控件在这里加入 */
    private View addRow(String rowName, String titleName, View control) {
        // The row must exist in activity_settings, and the cast assumes it is a LinearLayout.
        LinearLayout row = (LinearLayout) findViewById(ResourceHelper.getId(this, rowName));
        TextView title = new StyledTextView(this);
        title.setText(ResourceHelper.getStringId(this, titleName));
        // The title takes the remaining width (width 0, weight 1), and the control keeps its
        // natural size at the end of the row.
        row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(control, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }
}
