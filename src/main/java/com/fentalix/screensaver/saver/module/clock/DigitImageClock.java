/*
 * Shows the current hour and minute as four digit images plus a separator image, each loaded from
 * assets under the module's name. The constructor inflates the layout and finds the five
 * ImageViews. It then fills the digits once through applyLayout and sets the dot image, which is
 * not changed afterward. Calling applyLayout again redraws the digits for the current time, and
 * syncAlpha copies the module opacity onto all five images.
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
 * 数字图片时钟
 */
public final class DigitImageClock extends BaseModule {

	/**
	 * Root of the inflated layout; the five image fields below are looked up inside it.
	 */
	private View contentView;
	
	private ImageView hourTenImage;
	
	private ImageView hourUnitImage;
	
	private ImageView minuteTenImage;
	
	private ImageView minuteUnitImage;
	
	private ImageView dotImage;
	
	public DigitImageClock(Context context) {
		super(context);
		// Set before any image loads, because every asset path is built as getName() + "/...".
		setName("clock");
		
		LayoutInflater inflater = LayoutInflater.from(getContext());
		contentView = inflater.inflate(ResourceHelper.getLayoutId(context, "layout_module_time_clock"), null);
		addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		
		hourTenImage = (ImageView) contentView.findViewById(ResourceHelper.getId(context, "module_clock_img_hour_ten"));
		hourUnitImage = (ImageView) contentView.findViewById(ResourceHelper.getId(context, "module_clock_img_hour_unit"));
		minuteTenImage = (ImageView) contentView.findViewById(ResourceHelper.getId(context, "module_clock_img_min_ten"));
		minuteUnitImage = (ImageView) contentView.findViewById(ResourceHelper.getId(context, "module_clock_img_min_unit"));
		dotImage = (ImageView) contentView.findViewById(ResourceHelper.getId(context, "module_clock_img_dot"));
		
		applyLayout();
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

	public final void applyLayout() {
		// 组装时分图片名称
		DebugLog.log(this, getContext().getString(ResourceHelper.getStringId(getContext(), "clock_update")));
		// Hour and minute come from one Calendar snapshot; HOUR_OF_DAY runs 0 to 23, so 9:05
		// yields hour 9 and minute 5.
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		// Tens and units digits pick the files: for 9:05, hour / 10 = 0 and hour % 10 = 9 give
		// clock/0.png and clock/9.png, and minute 5 gives clock/0.png and clock/5.png.
		String hourTenImageName = getName() + "/" + Integer.toString(hour / 10) + ".png";
		String hourUnitImageName = getName() + "/" + Integer.toString(hour % 10) + ".png";
		String minTenImageName = getName() + "/" + Integer.toString(minute / 10) + ".png";
		String minUnitImageName = getName() + "/" + Integer.toString(minute % 10) + ".png";
		
		// 设置ImageView资源
		hourTenImage.setImageDrawable(loadAssetDrawable(hourTenImageName));
		hourUnitImage.setImageDrawable(loadAssetDrawable(hourUnitImageName));
		minuteTenImage.setImageDrawable(loadAssetDrawable(minTenImageName));
		minuteUnitImage.setImageDrawable(loadAssetDrawable(minUnitImageName));
	}
	
}
