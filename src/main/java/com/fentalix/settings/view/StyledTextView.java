/*
 * Builds a TextView whose text size and colors come from the static ViewStyle fields; a zero size
 * or null colors leaves the TextView default.
 */
package com.fentalix.settings.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.TextView;

public final class StyledTextView extends TextView {
    public StyledTextView(final Context context) {
        super(context);
        
        // Customize text size
        if (ViewStyle.textSize > 0) {
            setTextSize(ViewStyle.textSize);
        }
        
        // Customize text color
        if (ViewStyle.textColors != null) {
            // ColorStateList takes the first state set that matches, so textColors[0] is used when
            // enabled and textColors[1], matched by the empty set, in every other state.
            final int[][] states = new int[][] { ENABLED_STATE_SET, EMPTY_STATE_SET };
            setTextColor(new ColorStateList(states, ViewStyle.textColors));
        }
    }
}
