/*
 * Hosts the two pack screens as tabs. The first tab is LocalPreviewActivity and the second is
 * NetworkPreviewActivity. It styles both tab indicators the same way and opens on the network tab
 * when the starting intent carries netmore=netresource. Destroying the host clears the
 * ResourceManager lists, and every tab switch asks for a garbage collection.
 */
package com.fentalix.screensaver.content.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.content.model.ResourceManager;

public class MyTabActivity extends TabActivity implements TabHost.OnTabChangeListener{

	private TabHost tabHost = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getLayoutId(this, "activity_tab_view"));
		tabHost = getTabHost();
		Intent intent1 = new Intent(MyTabActivity.this, LocalPreviewActivity.class);
		TabHost.TabSpec spec1 = tabHost.newTabSpec("tab1").setIndicator("我的锁屏");
		spec1.setContent(intent1);
		tabHost.addTab(spec1);
		
		Intent intent2 = new Intent(MyTabActivity.this, NetworkPreviewActivity.class);
		TabHost.TabSpec spec2 = tabHost.newTabSpec("tab2").setIndicator("网络精选");		
		spec2.setContent(intent2);
		tabHost.addTab(spec2);

		// Each indicator fills the tab widget's height.
		tabHost.getTabWidget().getChildAt(0).getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		tabHost.getTabWidget().getChildAt(1).getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		// Both tabs use the same background drawable, looked up by name through ResourceHelper.
		tabHost.getTabWidget().getChildAt(0).setBackgroundResource(ResourceHelper.getDrawableRes(this, "tab_button_bg"));
		tabHost.getTabWidget().getChildAt(1).setBackgroundResource(ResourceHelper.getDrawableRes(this, "tab_button_bg"));

		// android.R.id.title is the TextView inside each default tab indicator; its shadow is
		// zeroed and the shared tab style is applied.
		TextView tv = (TextView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
		tv.setShadowLayer(0, 0, 0, 0);
		tv.setTextAppearance(this, ResourceHelper.getStyleId(this, "screensaver_content_tab"));
		
		tv = (TextView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);
		tv.setTextAppearance(this, ResourceHelper.getStyleId(this, "screensaver_content_tab"));
		tv.setShadowLayer(0, 0, 0, 0);
		
		Bundle bundle = this.getIntent().getExtras();
		// InitialDialogListener sends this extra, so declining its dialog lands on the network
		// tab.
		if (bundle!= null && "netresource".equals(bundle.getString("netmore"))) {
			tabHost.setCurrentTab(1);
		}
		// The listener is attached after setCurrentTab, so the initial tab selection does not
		// trigger a collection.
		tabHost.setOnTabChangedListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// clearLists(-1) is called when the tab host goes away, after which neither tab is active.
		ResourceManager.getInstance().clearLists(-1);
	}

	@Override
	public void onTabChanged(String tabId) {
		// Runs on every switch, after the other tab's activity has paused.
		System.gc();
	}


}
