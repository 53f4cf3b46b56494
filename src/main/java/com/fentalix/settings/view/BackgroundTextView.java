/*
 * Builds a TextView styled from the static ViewStyle background fields, applying each one only
 * when it is set (positive resource id or size, non-null colors), so unset values keep the
 * TextView defaults.
 */
package com.fentalix.settings.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.TextView;

public final class BackgroundTextView extends TextView {
    public BackgroundTextView(final Context context) {
        super(context);
        
        if (ViewStyle.backgroundResource > 0) {
            setBackgroundResource(ViewStyle.backgroundResource);
        }
        
        if (ViewStyle.backgroundTextSize > 0) {
            setTextSize(ViewStyle.backgroundTextSize);
        }
        
        if (ViewStyle.backgroundTextColors != null) {
            final int[][] states = new int[][] { ENABLED_STATE_SET, EMPTY_STATE_SET };
            setTextColor(new ColorStateList(states, ViewStyle.backgroundTextColors));
        }
    }
}
