/*
 * Robolectric tests for the local packs screen. Each test starts from an emptied storage folder
 * with the bundled asset zips unpacked, then builds LocalPreviewActivity. One test checks that the
 * grid shows the single bundled pack, that its marker follows AdWrapper availability, and that a
 * tap starts an activity with the pack's position. The other checks that Menu opens settings and
 * that Back asks before finishing.
 */
package com.fentalix.screensaver.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.fentalix.ad.wrapper.AdWrapper;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.content.model.ResourceManager;
import com.fentalix.screensaver.content.model.StorageDir;
import com.fentalix.screensaver.content.task.AssetCopyThread;
import com.fentalix.screensaver.content.util.AssetZipLister;
import com.fentalix.screensaver.content.util.FileUtils;
import com.fentalix.screensaver.settings.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 3: the tab "我的锁屏". */
@RunWith(RobolectricTestRunner.class)
public class LocalPacksGridTest {

	private Context ctx;

	@Before
	public void unpackBundledPack() {
		ctx = RuntimeEnvironment.getApplication();
		// Clears ResourceManager's lists and the folder on disk first, so the grid shows only what
		// this setup unpacks.
		ResourceManager.getInstance().clearLists(-1);
		FileUtils.deleteFiles(ctx, StorageDir.rootPath + ".screensaver", null);
		// 和启动时一样把assets里的包解到SD卡上
		new AssetCopyThread(ctx, AssetZipLister.listAssetZips(ctx, ".zip")).run();
	}

	private View cell(GridView grid, String id) {
		// Builds a fresh view for position 0 on each call, so it reflects the current state rather
		// than an old cell.
		return grid.getAdapter().getView(0, null, grid).findViewById(ResourceHelper.getId(ctx, id));
	}

	@Test
	public void gridListsTheBundledPackWithItsMarkerWhileUnpaid() {
		LocalPreviewActivity activity = Robolectric.buildActivity(LocalPreviewActivity.class).setup().get();
		GridView grid = activity.findViewById(ResourceHelper.getId(ctx, "pro_gd"));
		// Exactly one pack is expected from the bundled assets.
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("清新蓝色锁屏", ((android.widget.TextView) cell(grid, "ItemText")).getText().toString());
		assertEquals(View.VISIBLE, cell(grid, "image_symbol_statue").getVisibility());
		// Marking the zip available must hide the marker; the finally block resets it so the state
		// doesn't carry over.
		AdWrapper.getInstance(ctx).setAvailable("1001.zip", true);
		try {
			assertEquals(View.INVISIBLE, cell(grid, "image_symbol_statue").getVisibility());
		} finally {
			AdWrapper.getInstance(ctx).setAvailable("1001.zip", false);
		}
		// 点一下打开这个包
		grid.performItemClick(null, 0, 0);
		// The started intent carries the tapped position under press_id; -1 as the default makes a
		// missing extra fail the test.
		assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("press_id", -1));
	}

	@Test
	public void menuOpensSettingsAndBackAsksBeforeQuitting() {
		LocalPreviewActivity activity = Robolectric.buildActivity(LocalPreviewActivity.class).setup().get();
		// The Menu key must start SettingsActivity.
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// compositeversion：先问
		assertTrue(!activity.isFinishing());
		// The quit prompt is a PopupWindow, and clicking its yes button is what finishes the
		// activity.
		PopupWindow dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		dialog.getContentView().findViewById(ResourceHelper.getId(ctx, "dialog_quit_yes")).performClick();
		assertTrue(activity.isFinishing());
	}
}
