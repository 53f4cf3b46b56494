package com.fentalix.screensaver.content.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NetworkPacksExpTest.RealTabHost.class, NetworkPacksExpTest.RealTabSpec.class,
		NetworkPacksExpTest.RealActivityGroup.class, NetworkPacksExpTest.RealTabActivity.class})
public class NetworkPacksExpTest {
	@Implements(TabHost.class) public static class RealTabHost extends ShadowViewGroup {}
	@Implements(TabHost.TabSpec.class) public static class RealTabSpec {}
	@Implements(ActivityGroup.class) public static class RealActivityGroup extends ShadowActivity {}
	@Implements(TabActivity.class) public static class RealTabActivity extends RealActivityGroup {}

	@Test
	public void tabs() {
		org.robolectric.util.ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mSystemContext",
				((android.content.ContextWrapper) RuntimeEnvironment.getApplication()).getBaseContext());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyTabActivity.class).putExtra("netmore", "netresource");
		MyTabActivity tab = Robolectric.buildActivity(MyTabActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("EXP widget children " + tab.getTabHost().getTabWidget().getChildCount());
		System.out.println("EXP current " + tab.getTabHost().getCurrentTab() + " " + tab.getLocalActivityManager().getCurrentActivity());
		System.out.println("EXP tab1 " + tab.getLocalActivityManager().getActivity("tab1"));
	}
}
