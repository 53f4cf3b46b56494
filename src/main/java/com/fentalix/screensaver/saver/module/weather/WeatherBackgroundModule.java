/*
 * Chooses which component-group file to open from the stored weather. The icon number read from
 * the weather store becomes the name weather_bg/<number>.xml, and when no weather is saved yet the
 * name is left unset.
 */
package com.fentalix.screensaver.saver.module.weather;

import android.content.Context;

import com.fentalix.screensaver.saver.module.ModuleConfig;
import com.fentalix.weathersdk.WeatherManager;

/**
 * group_weather_bg：按当前天气选组件组文件。ModuleXmlParser 只在标签有 folder_name 时改名，
 * 所以不写 folder_name 的 group_weather_bg 打开 weather_bg/<天气图标号>.xml（如晴天 weather_bg/0.xml）；
 * 还没有天气时没有文件名，这一组不加载。
 */
public final class WeatherBackgroundModule extends ModuleConfig {

	public WeatherBackgroundModule(Context context) {
		super(context);
		String index = WeatherManager.getInstance(context).getWeatherStore().readWeather().getImage1();
		// A null icon number means no weather has been saved, so setName is skipped.
		if (index != null) {
			setName("weather_bg/" + index + ".xml");
		}
	}
}
