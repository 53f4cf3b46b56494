/*
 * Base class for the weather modules. It inflates the given layout to fill the module and, while
 * the module is attached to a window, listens for the show_weather_action_on broadcast and calls
 * the subclass's applyLayout so the view redraws from the saved weather. The receiver is
 * registered on attach and unregistered on detach, so the two calls must stay paired.
 */
package com.fentalix.screensaver.saver.module.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.saver.module.BaseModule;

/**
 * 显示保存的天气的组件：铺满组件的布局，收到 show_weather_action_on 时刷新
 */
abstract class WeatherModule extends BaseModule {

	/**
	 * A single receiver instance per module, so the same object is passed to both register and
	 * unregister.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			applyLayout();
		}
	};

	WeatherModule(Context context, String layoutName) {
		super(context);
		addView(LayoutInflater.from(getContext()).inflate(ResourceHelper.getLayoutId(context, layoutName), null),
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	/**
	 * 显示保存的天气
	 */
	public abstract void applyLayout();

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getContext().registerReceiver(receiver, new IntentFilter("show_weather_action_on"));
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Pairs with the registration in onAttachedToWindow; unregistering a receiver that was
		// never registered throws IllegalArgumentException.
		getContext().unregisterReceiver(receiver);
	}
}
