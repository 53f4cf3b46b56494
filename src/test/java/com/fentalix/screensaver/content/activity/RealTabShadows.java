/*
 * Swaps Robolectric's shadows of TabHost, its TabSpec, ActivityGroup and TabActivity for empty
 * ones, so those classes run their own framework code, and stubs one hidden platform check that
 * starting activities reaches.
 */
package com.fentalix.screensaver.content.activity;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/** Shadows for a test or a run that opens MyTabActivity: list them in its @Config(shadows). */
public final class RealTabShadows {

	// Robolectric's own TabHost/TabActivity shadows host no activities: these let the framework's
	// TabHost and LocalActivityManager start the tabs' activities as a device does.
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {}

	/**
	 * isSdkSandboxActivityIntent always answers false, so activity starts never take the SDK
	 * sandbox path; isInAndroidSdk = false because the class is not in the public SDK stubs.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context c, Intent i) {
			return false;
		}
	}
}
