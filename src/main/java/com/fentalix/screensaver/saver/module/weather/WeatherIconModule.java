/*
 * Shows the current weather icon stretched over the module. applyLayout reads the stored icon
 * number and loads the image with that index from the module's folder, and clears the image when
 * no weather is stored. It runs on every syncState and, through WeatherModule, on each
 * show_weather_action_on broadcast.
 */
package com.fentalix.screensaver.saver.module.weather;

import android.content.Context;
import android.widget.ImageView;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.weathersdk.WeatherManager;

/**
 * 天气图标：组件文件夹中下标为当前天气图标号（WeatherIconMapper.mapIcon）的图片，收到
 * show_weather_action_on 时刷新
 */
public final class WeatherIconModule extends WeatherModule {

	private ImageView imageView;

	public WeatherIconModule(Context context) {
		super(context, "layout_module_weather_image");
		imageView = (ImageView) findViewById(ResourceHelper.getId(context, "module_weather_img"));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	/**
	 * 没有天气时不显示图标
	 */
	public void applyLayout() {
		String index = WeatherManager.getInstance(getContext()).getWeatherStore().readWeather().getImage1();
		// The stored value is parsed as an int index, so "32" loads image 32 of the folder.
		imageView.setImageDrawable(index == null ? null : loadDrawable(getName(), Integer.parseInt(index)));
	}

	@Override
	public void syncState() {
		super.syncState();
		// setState runs after setName, so the folder is known here.
		applyLayout();
	}

	@Override
	public void syncAlpha() {
		super.syncAlpha();
		imageView.setAlpha(getOpacity());
	}
}
