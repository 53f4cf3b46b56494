/*
 * Fills the weather-details layout with the saved city, weather, low and high temperatures and
 * publish time, and tints every text with one colour whose alpha follows the module opacity. The
 * constructor looks up the seven text views in a fixed order, keeps the first one's colour as the
 * default, and then shows whatever weather is stored. Later refreshes come through applyLayout,
 * and onCommand swaps the colour and re-applies the alpha.
 */
package com.fentalix.screensaver.saver.module.weather;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.weathersdk.WeatherInfo;
import com.fentalix.weathersdk.WeatherManager;

/**
 * 天气详情：城市、天气、最低和最高温度、发布时间，取自保存的天气，收到 show_weather_action_on 时刷新
 */
public final class WeatherDetailsModule extends WeatherModule {

	private TextView[] texts;
	private int textColor;

	public WeatherDetailsModule(Context context) {
		super(context, "layout_module_weather_details");
		// The index order matters: applyLayout writes slots 0, 1, 3, 5 and 6, and leaves the two
		// prefix views at 2 and 4 as the layout has them.
		String[] ids = { "weather_details_txt_city", "weather_details_txt_weather", "weather_details_txt_temp_l_pre",
				"weather_details_txt_temp_l", "weather_details_txt_temp_h_pre", "weather_details_txt_temp_h",
				"weather_details_txt_time" };
		texts = new TextView[ids.length];
		for (int i = 0; i < ids.length; i++) {
			texts[i] = (TextView) findViewById(ResourceHelper.getId(context, ids[i]));
		}
		// The layout's own colour for the city text becomes the colour of all seven views until a
		// text_color command arrives.
		textColor = texts[0].getCurrentTextColor();
		applyLayout();
	}

	/**
	 * 显示保存的天气；还没有天气时保持原样
	 */
	public void applyLayout() {
		WeatherInfo info = WeatherManager.getInstance(getContext()).getWeatherStore().readWeather();
		// A null city is taken to mean no saved weather, so the texts shown before stay as they
		// are.
		if (info.getCity() == null) {
			return;
		}
		texts[0].setText(info.getCity());
		texts[1].setText(info.getWeather());
		texts[3].setText(info.getTempLow());
		texts[5].setText(info.getTempHigh());
		texts[6].setText(getContext().getString(ResourceHelper.getStringId(getContext(), "weather_update_time"))
				+ info.getPublishTime());
	}

	/**
	 * text_color属性，如 "#FFFFFF"
	 */
	@Override
	public void onCommand(String cmd) {
		// Color.parseColor throws IllegalArgumentException for a string it can't parse.
		textColor = Color.parseColor(cmd);
		syncAlpha();
	}

	@Override
	public void syncAlpha() {
		super.syncAlpha();
		// texts is null if syncAlpha runs before the constructor has built the array.
		if (texts != null) {
			for (TextView t : texts) {
				// Only the RGB part of textColor is kept and the alpha comes from getOpacity; for
				// example, opacity 128 with #FFFFFF gives ARGB(128, 255, 255, 255).
				t.setTextColor(Color.argb(getOpacity(), Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
			}
		}
	}
}
