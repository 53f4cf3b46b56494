/*
 * First-run guide screen: a swipeable gallery of the "guide_images" assets with a row of indicator
 * dots below. Each selection goes through GuideHandler, which moves the dot and, on the last
 * image, shows the button whose click opens the main screen.
 */
package com.fentalix.welcome;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

public class GuideActivity extends Activity implements View.OnClickListener {
	Context context;
	/**
	 * 滑动图片画廊
	 */
	AssetsGallery helpGallery;
	/**
	 * 下方指示灯显示
	 */
	TGridView indicatorGrid;
	
	/**
	 * Created on the main thread, so selection messages are handled on it after onCreate returns,
	 * when indicatorGrid is ready.
	 */
	private Handler galleryHandler = new GuideHandler(this);
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(com.fentalix.screensaver.ResourceHelper.getLayoutId(this, "activity_guide"));

		this.context = this;
        
		this.helpGallery = (AssetsGallery) this.findViewById(com.fentalix.screensaver.ResourceHelper.getId(this, "gallery_help"));
		// Must run before the grid setup below, which sizes the dots from the gallery's count;
		// without an adapter that count is zero.
		this.helpGallery.loadImages("guide_images",this.galleryHandler);
		this.indicatorGrid = (TGridView) this.findViewById(com.fentalix.screensaver.ResourceHelper.getId(this, "grid_bottom_process"));
		this.indicatorGrid.setup(com.fentalix.screensaver.ResourceHelper.getDrawableRes(this, "welcome_tgrid_selected"), com.fentalix.screensaver.ResourceHelper.getDrawableRes(this, "welcome_tgrid_unselected"), this.helpGallery.getCount());
    }
    
	@Override
	public void onClick(View v) {	
		// Opens the main screen, then finishes so the guide does not stay in the back stack. Started
		// from the activity: the application context would need FLAG_ACTIVITY_NEW_TASK.
		WelcomeActivity.launchMain(this);			
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed, so the guide can only be left through the button on the last
			// image.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
