/*
 * Builds a ScreenSaverLayout by hand, driven by the "activity_make" layout. It picks an exit
 * animation from the "unlock_anim" setting, adds a fixed hotspot group and an ImageModule, and
 * registers TestActivityReceiver for time ticks and battery changes. It then loads rects.xml and
 * modules.xml from assets into the layout. onStart refreshes the modules, onResume and onPause
 * start and stop ticking, and onDestroy unregisters the receiver. The layout reports actions back
 * through onAction.
 */
package com.fentalix.screensaver.saver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fentalix.screensaver.AppConfig;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.saver.anim.AnimControl;
import com.fentalix.screensaver.saver.anim.GestureAnimation;
import com.fentalix.screensaver.saver.anim.ParticleEmitter;
import com.fentalix.screensaver.saver.hotspot.HitRect;
import com.fentalix.screensaver.saver.hotspot.Hotspot;
import com.fentalix.screensaver.saver.hotspot.HotspotGroup;
import com.fentalix.screensaver.saver.util.ScreenUtils;
import com.fentalix.screensaver.saver.util.UnlockSound;
import com.fentalix.screensaver.saver.module.ImageModule;
import com.fentalix.screensaver.saver.module.ModuleState;
import com.fentalix.screensaver.saver.xml.ModuleXmlParser;
import com.fentalix.screensaver.saver.xml.RectXmlParser;
import com.fentalix.settings.SettingsStore;

import java.io.InputStream;

public class TestActivity extends Activity implements OnActionSelectedListener {
	/**
	 * Created once with this activity. It is registered in onCreate and must be unregistered in
	 * onDestroy to stay paired.
	 */
	private BroadcastReceiver statusReceiver = new TestActivityReceiver(this);

	ScreenSaverLayout screenSaverLayout;

	@Override
	public final void onAction(int action) {
		// Code 0 just finishes. Code 1 opens the messaging conversation list and code 2 opens the
		// dialer with an empty tel: number, both before finishing. Any other code is ignored.
		switch (action) {
		case 0:
			this.finish();
			break;
		case 1:
			Intent messagingIntent = new Intent("android.intent.action.MAIN");
			messagingIntent.setData(Uri.parse("content://mms-sms/conversations/"));
			startActivity(messagingIntent);
			this.finish();
			break;
		case 2:
			Intent dialIntent = new Intent("android.intent.action.DIAL");
			dialIntent.setData(Uri.parse("tel:"));
			startActivity(dialIntent);
			this.finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getLayoutId(this, "activity_make"));
		AppConfig.sourceType = 1;

		SettingsStore settingsStore = SettingsStore.getInstance(this);
		// Values 0, 1 and 2 pick one of three exit animation styles. Any other value leaves the
		// window's default animation in place.
		switch (settingsStore.getInt("unlock_anim")) {
		case 0:
			getWindow().setWindowAnimations(ResourceHelper.getStyleId(this, "ss_exit_anim1"));
			break;
		case 1:
			getWindow().setWindowAnimations(ResourceHelper.getStyleId(this, "ss_exit_anim2"));
			break;
		case 2:
			getWindow().setWindowAnimations(ResourceHelper.getStyleId(this, "ss_exit_anim3"));
			break;
		default:
			break;
		}
		UnlockSound.getInstance(this).load();
		// Screen size is stored in the global AppConfig before any module or XML layout is
		// created.
		AppConfig.screenWidth = ScreenUtils.getScreenWidth(this);
		AppConfig.screenHeight = ScreenUtils.getScreenHeight(this);
		screenSaverLayout = (ScreenSaverLayout) this.findViewById(ResourceHelper.getId(this, "make_layout_screen_saver"));
		screenSaverLayout.setListener(this);

		// The group's bounds and its single hotspot share the same hard-coded vertical band of 700
		// to 854, but differ in horizontal range.
		HitRect bounds = new HitRect(0, 700, 100, 854);
		Hotspot hitTarget = new Hotspot(380, 700, 480, 854, 0);
		HotspotGroup group = new HotspotGroup();
		group.addHotspot(hitTarget);
		group.setBounds(bounds);
		group.setName("1");
		screenSaverLayout.addHitTarget(group);

		AnimControl animControl = new AnimControl();

		GestureAnimation gestureAnimation = new GestureAnimation(0, 0, 0, 0.5f);
		animControl.addMoveAnimation(gestureAnimation);
		ParticleEmitter mAnimation1 = new ParticleEmitter(5, 5, 0.1f, 0);
		mAnimation1.setRepeatTimes(3);
		animControl.addAlwaysRunAnimation(mAnimation1);
		ParticleEmitter mAnimation2 = new ParticleEmitter(0, 200, 1.0f, 0);
		mAnimation2.setRepeatTimes(-1);
		animControl.addAlwaysRunAnimation(mAnimation2);

		// The module is added to the layout before it is named and given its state.
		ImageModule mClock = new ImageModule(this);
		screenSaverLayout.addView(mClock);
		mClock.setName("clock");

		ModuleState ms = new ModuleState();
		ms.alpha = 255;
		ms.rotation = 0;
		ms.height = 400;
		ms.width = 500;
		ms.x = 0;
		ms.y = 200;
		// If setState fails, the error is only printed and the module stays in the layout.
		try {
			mClock.setState(ms);
		} catch (Exception e) {
			e.printStackTrace();
		}

		IntentFilter intentFilter = new IntentFilter();
		// The literal equals Intent.ACTION_TIME_TICK. No date-change action is registered,
		// matching the receiver, which has no date branch.
		intentFilter.addAction("android.intent.action.TIME_TICK");
		intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(statusReceiver, intentFilter);

		// Both assets share one catch. If rects.xml is missing, modules.xml is never read, and no
		// error is reported; parseRects catches its own parse errors.
		try {
			InputStream rectIn = getResources().getAssets().open("rects.xml");
			if (rectIn != null)
				RectXmlParser.parseRects(rectIn, screenSaverLayout);

			InputStream moduleIn = getResources().getAssets().open("modules.xml");
			if (moduleIn != null) {
				new ModuleXmlParser().parseLayout(moduleIn, screenSaverLayout, this);
			}

		} catch (Exception e) {

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver call in onCreate.
		unregisterReceiver(statusReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes every key, including Back, so keys never reach the default
		// handling that would finish the activity.
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ticking stops while the activity is not in the foreground and restarts in onResume.
		if (screenSaverLayout != null)
			screenSaverLayout.stopTicking();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (screenSaverLayout != null)
			screenSaverLayout.startTicking();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Modules are refreshed each time the activity becomes visible, not only on creation.
		if (screenSaverLayout != null)
			screenSaverLayout.updateModules();
	}

}
