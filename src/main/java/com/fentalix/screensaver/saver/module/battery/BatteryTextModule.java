/*
 * Shows the battery percentage as colored text next to a level icon. update stores the readings,
 * picks the "/charge" or "/nocharge" icon family, and sets text, color and drawable from the
 * integer percent. syncAlpha then reapplies the module opacity to the icon and to the text color.
 */
package com.fentalix.screensaver.saver.module.battery;

import android.content.Context;
import android.graphics.Color;
import android.os.BatteryManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.screensaver.DebugLog;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.saver.module.BaseModule;

public final class BatteryTextModule extends BaseModule {
    
    private TextView percentText;
    private ImageView iconView;
    private String iconSuffix;
    private int percent;
    private int currentLevel = 0;
    private int status = 0;
    private int maxLevel = 100;
    
    public BatteryTextModule(final Context context) {
        super(context);
        
        addView(LayoutInflater.from(getContext()).inflate(ResourceHelper.getLayoutId(context, "layout_module_battery"), null), 
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        iconView = (ImageView) findViewById(ResourceHelper.getId(context, "module_battery_img"));
        percentText = (TextView) findViewById(ResourceHelper.getId(context, "module_battery_circle_txt"));
    }

    public void update(final int current, final int status, final int max) {
    	currentLevel = current;
    	this.status = status;
    	maxLevel = max;
    	
        DebugLog.log(this, getContext().getString(ResourceHelper.getStringId(getContext(), "battery_update")));

        if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
            iconSuffix = "/charge";
        } else {
            iconSuffix = "/nocharge";
        }

        // Integer division truncates: current 45 and max 50 give 90, and a max of 0 throws
        // ArithmeticException. A percent of 0, or one outside 1 to 100, matches no branch, so the
        // text and icon keep their previous state.
        percent = currentLevel*100 / maxLevel;
        if (percent > 0 && percent < 100) {
            // Above 30 shows green, 11 to 30 yellow, and 1 to 10 red. These colors are fully
            // opaque until the next syncAlpha.
            if (percent > 30 && percent < 100) {
                percentText.setText(percent + "%");
                percentText.setTextColor(Color.GREEN);
            } else if (percent > 10 && percent <= 30) {
                percentText.setText(percent + "%");
                percentText.setTextColor(Color.YELLOW);
            } else if (percent > 0 && percent <= 10) {
                percentText.setText(percent + "%");
                percentText.setTextColor(Color.RED);
            }
            // Maps 1 to 99 percent onto drawables 0 to 8: current 45 and max 100 give 405 / 100 =
            // 4.
            iconView.setImageDrawable(loadDrawable(getName()+iconSuffix, currentLevel*9 / maxLevel));
        } else if (percent == 100) {
            percentText.setText(getContext().getString(ResourceHelper.getStringId(getContext(), "battery_charged")));
            percentText.setTextColor(Color.BLACK);
            // With current equal to max this picks drawable 10, e.g. 100 * 10 / 100.
            iconView.setImageDrawable(loadDrawable(getName()+iconSuffix, currentLevel*10 / maxLevel));
        } 
    }
    
    @Override
    public void syncAlpha() {
    	super.syncAlpha();
    	if (iconView != null) {
    		iconView.setAlpha(getOpacity());
    	}
    	// Keeps the text's band color at the module opacity. This is skipped while percent is 0,
    	// including before the first update.
    	if (percentText != null && percent != 0) {
			final int color = percentText.getCurrentTextColor();
			// Keeps the band's RGB and replaces only its alpha with the module opacity.
			percentText.setTextColor(Color.argb(getOpacity(), Color.red(color), Color.green(color), Color.blue(color)));
    	}
    }
    
}
