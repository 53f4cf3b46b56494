/*
 * Splash screen that waits for an assets-copy broadcast, then hands off to the guide on first
 * start or to the main screen otherwise. While waiting it cycles five indicator dots every 200 ms
 * and runs StartupWaiter, which starts the pack download once an ad has loaded. onCreate also
 * schedules weather updates and sets the shared ad dialog colours and backgrounds; launchMain
 * picks the main activity from the "versiontype" string.
 */
package com.fentalix.welcome;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;

import com.fentalix.ad.wrapper.AdDialogTheme;
import com.fentalix.ad.wrapper.AdLoadListener;
import com.fentalix.ad.wrapper.wanpu.WanpuAdWrapper;
import com.fentalix.screensaver.content.activity.InitiallyDisplayActivity;
import com.fentalix.screensaver.content.activity.MyTabActivity;
import com.fentalix.screensaver.content.util.ContentLoader;
import com.fentalix.screensaver.content.util.ContentManager;
import com.fentalix.weathersdk.WeatherManager;

public class WelcomeActivity extends Activity implements AdLoadListener{

	/**
	 * 是否显示广告
	 */
	private final boolean isAd = false;
	/**
	 * 启动页面显示时间，毫秒
	 */
	private final int splashDelayMs = 2000;
	/**
	 * 广告检测时间
	 */
	private final int pollIntervalMs = 1000;
	/**
	 * 指示灯的滑动时间
	 */
	private final int gridIntervalMs = 200;

	Handler handler = new Handler();
	Context context;
	/** 指示灯 */
	TGridView indicator;
	/** 是否已加载广告 */
	boolean adLoaded = false;
	private AlphaAnimation fadeIn;

	private Runnable checkAdRunnable = new StartupWaiter(this);
	private Runnable gridScrollRunnable = new GridAutoScroll(this);

	/**
	 * Receives "assets_resource_copy_ovre"; registered in onCreate and unregistered in onDestroy.
	 */
	BroadcastReceiver copyReceiver = new CopyCompleteReceiver(this);

	@Override
	public final void onAdLoaded() {
		this.adLoaded = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.fentalix.screensaver.ResourceHelper.getLayoutId(this, "activity_welcome"));

		// Lets the ad wrapper call onAdLoaded, which releases StartupWaiter.
		WanpuAdWrapper.getInstance(this).setAdLoadListener(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("assets_resource_copy_ovre");
		this.registerReceiver(this.copyReceiver, filter);

		this.context = this;

		this.fadeIn = new AlphaAnimation(0.1f, 1.0f);
		this.fadeIn.setDuration(1000);

		this.indicator = (TGridView) this.findViewById(com.fentalix.screensaver.ResourceHelper.getId(this.context, "grid_bottom_process"));
		// Five dots; at 200 ms per step the selection goes round 0 to 4 once a second.
		this.indicator.setup(com.fentalix.screensaver.ResourceHelper.getDrawableRes(this.context, "welcome_selected"), com.fentalix.screensaver.ResourceHelper.getDrawableRes(this.context, "welcome_unselected"), 5);

		// With isAd false the waiter first runs after 2000 ms; otherwise after 1000 ms. Either way
		// it then checks every 1000 ms until an ad has loaded.
		if (this.isAd) {
			this.handler.postDelayed(this.checkAdRunnable, this.pollIntervalMs);
		}else {
			this.handler.postDelayed(this.checkAdRunnable, this.splashDelayMs);
		}

		this.handler.postDelayed(this.gridScrollRunnable, this.gridIntervalMs);

		// 启动定时更新服务
		WeatherManager manager = WeatherManager.getInstance(this);
		manager.scheduleUpdates();
		//初始化广告的样式
		AdDialogTheme.dialogBackground = com.fentalix.screensaver.ResourceHelper.getDrawableRes(this, "settings_dialog_bg");
		AdDialogTheme.messageColor = getResources().getColor(com.fentalix.screensaver.ResourceHelper.getColorRes(this, "dialog_message_color"));
		AdDialogTheme.titleColor = getResources().getColor(com.fentalix.screensaver.ResourceHelper.getColorRes(this, "dialog_title_color"));
		AdDialogTheme.titleBackground = com.fentalix.screensaver.ResourceHelper.getDrawableRes(this, "settings_dialog_title_bg");
		AdDialogTheme.buttonBackground = com.fentalix.screensaver.ResourceHelper.getDrawableRes(this, "settings_button_bg");
		AdDialogTheme.buttonTextColor = getResources().getColor(com.fentalix.screensaver.ResourceHelper.getColorRes(this, "dialog_button_text_color"));
		
	}
	
    /**
     * Static so the receiver and GuideActivity can share it; the context must be able to start an
     * Activity without a new-task flag.
     */
    public static void launchMain(Context context) {
    	// 载入其它数据帖
    	if (ContentManager.getCountByMark(0) == 0) {
    		// Runs only when no pack has mark 0.
    		ContentLoader.refreshPacks(context);
    	}
    	Intent intent = new Intent();
    	// 根据资源配置信息来决定具体启动activity
    	String versionType = context.getResources().getString(com.fentalix.screensaver.ResourceHelper.getStringId(context, "versiontype"));
    	Class activityClass = null;
    	// "compositeversion" opens the tab screen with the "netmore" extra; "singleversion" opens
    	// the display screen.
    	if ("compositeversion".equals(versionType)) {
    		activityClass = MyTabActivity.class;
    		Bundle bundle = new Bundle();
    		bundle.putString("netmore", "netresource");
    		intent.putExtras(bundle);	
    	}else if ("singleversion".equals(versionType)) {
    		activityClass = InitiallyDisplayActivity.class;
    	}
    	intent.setClass(context, activityClass);
    	context.startActivity(intent);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The receiver must be unregistered here, or the system reports a leaked receiver.
		this.unregisterReceiver(this.copyReceiver);
		// The indicator and the ad check repost themselves; they stop with the screen.
		this.handler.removeCallbacks(this.gridScrollRunnable);
		this.handler.removeCallbacks(this.checkAdRunnable);
	}
}
