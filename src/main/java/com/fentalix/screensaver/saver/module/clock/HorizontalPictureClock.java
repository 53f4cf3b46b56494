/*
 * Shows the current time as four digit images and a separator image laid out horizontally, all
 * loaded from assets under the module's name. The constructor inflates the horizontal layout,
 * finds the five ImageViews and sets the dot once. The digits stay blank until onLayoutApplied
 * calls applyLayout. applyLayout reads hour and minute from one Calendar and maps each decimal
 * digit to its own image file, while syncAlpha copies the module opacity onto every image.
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

import java.util.Calendar;

/**
 * 水平方向数字时钟
 */
public final class HorizontalPictureClock extends BaseModule {

	private View contentView;
	
	private ImageView hourTenImage;
	
	private ImageView hourUnitImage;
	
	private ImageView minuteTenImage;
	
	private ImageView minuteUnitImage;
	
	private ImageView dotImage;
	
	public HorizontalPictureClock(Context context) {
		super(context);
		// Set before the dot loads, because every asset path is built as getName() + "/...".
		setName("clock");
		
		LayoutInflater inflater = LayoutInflater.from(getContext());
		contentView = inflater.inflate(ResourceHelper.getLayoutId(context, "layout_module_clock_time_picture_horizontal"), null);
		addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		
		hourTenImage = (ImageView) contentView.findViewById(ResourceHelper.getId(context, "module_clock_img_hour_ten"));
		hourUnitImage = (ImageView) contentView.findViewById(ResourceHelper.getId(context, "module_clock_img_hour_unit"));
		minuteTenImage = (ImageView) contentView.findViewById(ResourceHelper.getId(context, "module_clock_img_min_ten"));
		minuteUnitImage = (ImageView) contentView.findViewById(ResourceHelper.getId(context, "module_clock_img_min_unit"));
		dotImage = (ImageView) contentView.findViewById(ResourceHelper.getId(context, "module_clock_img_dot"));
		
		dotImage.setImageDrawable(loadAssetDrawable(getName() + "/dot.png"));
	}

	@Override
	public final void syncAlpha() {
		super.syncAlpha();
		// findViewById returns null when an id is absent from the layout, so each image is checked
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
		// Calls the superclass first, then redraws the digits so a newly applied layout shows the
		// current time.
		super.onLayoutApplied();
		applyLayout();
	}

	public final void applyLayout() {
		// 组装时分图片名称
		DebugLog.log(this, getContext().getString(ResourceHelper.getStringId(getContext(), "clock_update")));
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		// Tens and units select the files: at 23:47, 23 / 10 = 2 and 23 % 10 = 3 give clock/2.png
		// and clock/3.png, and 47 gives clock/4.png and clock/7.png.
		String hourTenImageName = getName() + "/" + Integer.toString(hour / 10) + ".png";
		String hourUnitImageName = getName() + "/" + Integer.toString(hour % 10) + ".png";
		String minTenImageName = getName() + "/" + Integer.toString(minute / 10) + ".png";
		String minUnitImageName = getName() + "/" + Integer.toString(minute % 10) + ".png";
		
		hourTenImage.setImageDrawable(loadAssetDrawable(hourTenImageName));
		hourUnitImage.setImageDrawable(loadAssetDrawable(hourUnitImageName));
		minuteTenImage.setImageDrawable(loadAssetDrawable(minTenImageName));
		minuteUnitImage.setImageDrawable(loadAssetDrawable(minUnitImageName));
	}
    
}
