/*
 * Lets the user draw a new unlock pattern and saves it. The pattern view's listener keeps the last
 * finished pattern in drawn, updates the notice text and enables the confirm button. Confirm
 * writes drawn under lock_pattern in SettingsStore and closes the dialog. Drawing again before
 * confirming replaces the kept pattern, so only the last one is saved.
 */
package com.fentalix.screensaver.settings;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.saver.password.LockPatternModuleSaver;
import com.fentalix.screensaver.saver.password.PatternListener;
import com.fentalix.settings.SettingsStore;

/**
 * 绘制解锁图案（布局 activity_lock_pattern_set），按确定后存为 "lock_pattern"，锁屏的
 * LockPatternLayout 用它比对。
 */
final class LockPatternSetDialog extends Dialog {

    /**
     * The digit string from the most recent release, for example "0125"; it stays null until a
     * pattern is finished.
     */
    private String drawn;

    LockPatternSetDialog(final Context context) {
        super(context);
        setTitle(ResourceHelper.getStringId(context, "setting_title_lock_pattern"));
        setContentView(ResourceHelper.getLayoutId(context, "activity_lock_pattern_set"));
        final TextView notify = (TextView) findViewById(ResourceHelper.getId(context, "lock_pattern_set_text_notify"));
        final Button confirm = (Button) findViewById(ResourceHelper.getId(context, "lock_pattern_set_button_confirm"));
        LockPatternModuleSaver pattern = (LockPatternModuleSaver) findViewById(
                ResourceHelper.getId(context, "lock_pattern_set_lock_pattern"));
        pattern.setPatternListener(new PatternListener() {
            // Nothing happens at the start of a touch; the earlier pattern stays in drawn until a
            // new one is finished.
            public void onPatternStarted() {
            }

            public void onPasswordChecked(String pwd) {
                drawn = pwd;
                notify.setText(ResourceHelper.getStringId(context, "setting_pattern_drawn"));
                // 画过一次才能确定
                confirm.setEnabled(true);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Saves whatever drawn holds at the moment of the click.
                SettingsStore.getInstance(context).putString("lock_pattern", drawn);
                dismiss();
            }
        });
    }
}
