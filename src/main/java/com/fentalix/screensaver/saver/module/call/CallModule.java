/*
 * Builds a module from the layout and view ids derived from its name and holds a count fixed at
 * construction. syncState sets the icon drawable from the applied rotation. When the count is
 * nonzero, it writes the count into the badge with drawable 2 as its background. syncAlpha fades
 * the icon, the badge and the black badge text to the module opacity.
 */
package com.fentalix.screensaver.saver.module.call;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.saver.module.BaseModule;

/**
 * Shows a call icon and, when there are unseen missed calls, a count badge. A subclass shows
 * another count the same way, from layout_module_<name> and its module_<name>_* views.
 */
public class CallModule extends BaseModule {

    private ImageView iconView;
	private TextView countText;
	private int unreadCount = 0;
	private RelativeLayout countLayout;

    public CallModule(final Context context) {
        // Queries the call log once here; the stored count does not change afterwards in this
        // class.
        this(context, "call", CallLogCounter.countMissedCalls(context));
    }

    protected CallModule(final Context context, String name, int count) {
        super(context);
        
        setName(name);
        
        addView(LayoutInflater.from(getContext()).inflate(ResourceHelper.getLayoutId(context, "layout_module_" + name), null), 
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        iconView = (ImageView) findViewById(ResourceHelper.getId(context, "module_" + name + "_img"));
        countText = (TextView) findViewById(ResourceHelper.getId(context, "module_" + name + "_circle_txt"));
        countLayout = (RelativeLayout) findViewById(ResourceHelper.getId(context, "module_" + name + "_rl"));

        unreadCount = count;
    }

    @Override
    public void syncState() {
    	super.syncState();
    	// The index passed to loadDrawable is getAppliedRotation's value, so the icon drawable
    	// follows the module's rotation.
    	iconView.setImageDrawable(loadDrawable(getName(), getAppliedRotation()));
    	// With a count of 0, the badge text and background keep whatever the layout gives them.
    	if (unreadCount != 0) {
	        countText.setText("" + unreadCount);
	        countLayout.setBackgroundDrawable(loadDrawable(getName(), 2));
    	}
    }
    
    @Override
    public void syncAlpha() {
    	super.syncAlpha();
    	if (iconView != null) {
    		iconView.setAlpha(getOpacity());
    	}
    	if (unreadCount != 0) {
	    	if (countLayout != null) {
	    		countLayout.getBackground().setAlpha(getOpacity());
	    	}
	    	if (countText != null) {
				// Black text whose alpha is the module opacity.
				countText.setTextColor(Color.argb(getOpacity(), 0, 0, 0));
	    	}
    	}
    }
    
}
