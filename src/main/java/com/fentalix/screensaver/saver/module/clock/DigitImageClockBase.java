/*
 * Renders the time as four digit images and a separator image loaded from assets, using the
 * vertical picture layout. The constructor inflates the layout, finds the five ImageViews and sets
 * only the dot; the digit images are filled when onLayoutApplied runs applyLayout. applyLayout
 * takes the padded strings from TimeText, turns them back into numbers and splits each into tens
 * and units to choose one file per digit. syncAlpha applies the module opacity to every image that
 * was found.
 */
package com.fentalix.screensaver.saver.module.clock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentalix.screensaver.DebugLog;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.saver.module.BaseModule;

/**
 * 数字图片时钟
 */
public final class DigitImageClockBase extends BaseModule {

	private ImageView hourTenImage;
	
	private ImageView hourUnitImage;
	
	private ImageView minuteTenImage;
	
	private ImageView minuteUnitImage;
	
	private ImageView dotImage;

	@Override
	public final void syncAlpha() {
		super.syncAlpha();
		// findViewById returns null for an id missing from the layout, so each image is checked
		// before its alpha is set.
		if (hourTenImage != null) {
			hourTenImage.setAlpha(getOpacity());
		}
		if (hourUnitImage != null) {
			hourUnitImage.setAlpha(getOpacity());
		}
		if (minuteTenImage != null) {
			minuteTenImage.setAlpha(getOpacity());
		}
		if (minuteUnitImage != null) {
			minuteUnitImage.setAlpha(getOpacity());
		}
		if (dotImage != null) {
			dotImage.setAlpha(getOpacity());
		}
	}
	
	@Override
	public final void onLayoutApplied() {
		// The superclass handles the layout first; the digits are then refreshed so they match the
		// time at the moment the layout is applied.
		super.onLayoutApplied();
		applyLayout();
	}

	public final void applyLayout() {
		// 组装时分图片名称
		DebugLog.log(this, getContext().getString(ResourceHelper.getStringId(getContext(), "clock_update")));
		// TimeText reads the clock separately for hour and minute and returns two-character
		// strings such as "09" and "05".
		String hour = TimeText.formatHour();
		String minute = TimeText.formatMinute();
		// parseInt drops the padding: "09" becomes 9, so 9 / 10 = 0 and 9 % 10 = 9 select
		// clock/0.png and clock/9.png; minutes "05" select clock/0.png and clock/5.png.
		String hourTenImageName = getName() + "/" + Integer.toString(Integer.parseInt(hour) / 10) + ".png";
		String hourUnitImageName = getName() + "/" + Integer.toString(Integer.parseInt(hour) % 10) + ".png";
		String minTenImageName = getName() + "/" + Integer.toString(Integer.parseInt(minute) / 10) + ".png";
		String minUnitImageName = getName() + "/" + Integer.toString(Integer.parseInt(minute) % 10) + ".png";
		
		// 设置ImageView资源
		hourTenImage.setImageDrawable(loadAssetDrawable(hourTenImageName));
		hourUnitImage.setImageDrawable(loadAssetDrawable(hourUnitImageName));
		minuteTenImage.setImageDrawable(loadAssetDrawable(minTenImageName));
		minuteUnitImage.setImageDrawable(loadAssetDrawable(minUnitImageName));
	}

	public DigitImageClockBase(Context context) {
		super(context);
		// "clock" is the asset folder prefix for the dot and digit images.
		setName("clock");
		
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View contentView = inflater.inflate(ResourceHelper.getLayoutId(context, "layout_module_clock_time_picture_vertical"), null);
		addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		
		// Views are found by resource name through ResourceHelper, so these names have to match
		// ids in the vertical layout or the lookup gives null.
		hourTenImage = (ImageView) contentView.findViewById(ResourceHelper.getId(context, "module_clock_img_hour_ten"));
		hourUnitImage = (ImageView) contentView.findViewById(ResourceHelper.getId(context, "module_clock_img_hour_unit"));
		minuteTenImage = (ImageView) contentView.findViewById(ResourceHelper.getId(context, "module_clock_img_min_ten"));
		minuteUnitImage = (ImageView) contentView.findViewById(ResourceHelper.getId(context, "module_clock_img_min_unit"));
		dotImage = (ImageView) contentView.findViewById(ResourceHelper.getId(context, "module_clock_img_dot"));
		
		// The digits stay empty until onLayoutApplied calls applyLayout.
		dotImage.setImageDrawable(loadAssetDrawable(getName() + "/dot.png"));
	}
	
}
