/*
 * Shows the system's preformatted next-alarm string in the inherited text view, or hides the view
 * when that setting is empty or unset. The setting is read in the constructor and again on each
 * syncState, so the text changes only when syncState runs.
 */
package com.fentalix.screensaver.saver.module.alarm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.fentalix.screensaver.saver.module.text.BaseTextModule;

public final class NextAlarmModule extends BaseTextModule {

    public NextAlarmModule(final Context context) {
        super(context);
        
        applyLayout();
    }
    
    private void applyLayout() {
        if (getTextView() != null) {
            final String nextAlarm = android.provider.Settings.System.getString(getContext().getContentResolver(), android.provider.Settings.System.NEXT_ALARM_FORMATTED);
            if (!TextUtils.isEmpty(nextAlarm)) {
                getTextView().setText(nextAlarm);
                getTextView().setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the view's layout space.
                getTextView().setVisibility(View.INVISIBLE);
            }
        }
    }
    
    @Override
    public void syncState() {
        super.syncState();
        applyLayout();
    }

}
