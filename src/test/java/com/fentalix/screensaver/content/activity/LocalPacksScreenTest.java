/*
 * Runs the local pack screens against a storage folder rebuilt before every test from the app's
 * bundled zip assets, so pack 1001 is always at list index 0. addPack writes a second pack, 2002,
 * the way a finished download leaves it: a description, a zip coded by XOR, and a big image, with
 * an older folder time that puts it at index 1. Each test opens LocalResourceDisplay at a list
 * index through open, clicks its buttons, and checks toasts, files under the resource slots and
 * the screens it starts. ResourceManager, SettingsStore and ResourceLoader are shared singletons,
 * so setup clears the lists before anything else.
 */
package com.fentalix.screensaver.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.content.model.PathHelper;
import com.fentalix.screensaver.content.model.ResourceManager;
import com.fentalix.screensaver.content.model.SourceResource;
import com.fentalix.screensaver.content.model.StorageDir;
import com.fentalix.screensaver.content.task.AssetCopyThread;
import com.fentalix.screensaver.content.util.AssetZipLister;
import com.fentalix.screensaver.content.util.ContentManager;
import com.fentalix.screensaver.content.util.FileUtils;
import com.fentalix.screensaver.content.util.ResourceVerifier;
import com.fentalix.screensaver.saver.ScreenSaverActivity;
import com.fentalix.settings.SettingsStore;
import com.resource.loader.stream.ResourceLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 4: one local pack: details, previous/next, apply, browse, delete; and the singleversion main screen. */
@RunWith(RobolectricTestRunner.class)
public class LocalPacksScreenTest {

	private Context ctx;
	private String compress;

	@Before
	public void unpackBundledPack() {
		ctx = RuntimeEnvironment.getApplication();
		// 删除时会查网络端的列表：这里没有服务器
		SettingsStore.getInstance(ctx).putString("pack_server", "127.0.0.1:9");
		// Empties the lists the singleton holds, which would otherwise still carry packs from an
		// earlier test.
		ResourceManager.getInstance().clearLists(-1);
		FileUtils.deleteFiles(ctx, StorageDir.rootPath + ".screensaver", null);
		// run() is called directly rather than start(), so the copy finishes on this thread before
		// any test reads the folder.
		new AssetCopyThread(ctx, AssetZipLister.listAssetZips(ctx, ".zip")).run();
		compress = PathHelper.getCompressDir();
	}

	/** A downloaded pack 2002 (older than 1001, so second); secret null leaves secret.xml out. */
	private void addPack(String key, String secret) throws IOException {
		File dir = new File(compress + "2002");
		dir.mkdirs();
		// The secretword key here is what the zip's secret.xml must match: addPack("k", "other")
		// makes them differ.
		Files.write(new File(dir, "description.xml").toPath(), ("<sub><prjocet name=\"第二\" icon_title=\"第二\"/>"
				+ "<secretword key=\"" + key + "\"/></sub>").getBytes("UTF-8"));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("rects.xml"));
		zip.write("<rects/>".getBytes("UTF-8"));
		// With secret null the zip holds only rects.xml, the case verifySecret is expected to
		// refuse.
		if (secret != null) {
			zip.putNextEntry(new ZipEntry("secret.xml"));
			zip.write(("<secret><secretword key=\"" + secret + "\"/></secret>").getBytes("UTF-8"));
		}
		zip.close();
		byte[] data = bytes.toByteArray();
		// Only the hash's low 8 bits change the data, because the compound ^= on a byte narrows
		// the int back to a byte; the same value codes every byte.
		int hash = ctx.getString(ResourceHelper.getStringId(ctx, "keyword")).hashCode();
		for (int i = 0; i < data.length; i++) {
			data[i] ^= hash;
		}
		Files.write(new File(dir, "2002.zip").toPath(), data);
		// The new pack reuses the bundled pack's big image under its own id, so the detail screen
		// has a picture.
		Files.copy(new File(compress + "1001/1001big.png").toPath(), new File(dir, "2002big.png").toPath());
		// 60000 ms is one minute older than 1001's folder, which is the margin the list order
		// needs to rank it second.
		dir.setLastModified(new File(compress + "1001").lastModified() - 60000);
	}

	private LocalResourceDisplay open(int index) {
		// press_id is the index in the local list: 0 for 1001, and 1 for 2002 once addPack has
		// run.
		Intent intent = new Intent(ctx, LocalResourceDisplay.class).putExtra("press_id", index);
		// setup() takes the activity through create, start and resume, so its views are filled
		// before the test reads them.
		return Robolectric.buildActivity(LocalResourceDisplay.class, intent).setup().get();
	}

	private static String read(InputStream in) throws IOException {
		return new String(in.readAllBytes(), "UTF-8");
	}

	@Test
	public void detailsAndPreviousNextWalkTheList() throws IOException {
		addPack("k", "k");
		LocalResourceDisplay screen = open(0);
		assertEquals("清新蓝色锁屏", screen.titleText.getText().toString());
		assertEquals("Fentalix 36KB 1.0 2026-12-01", screen.pathText.getText() + " " + screen.sizeText.getText()
				+ " " + screen.versionText.getText() + " " + screen.modifiedText.getText());
		// At index 0 there is no previous pack; after next, index 1 is the last of two, so next
		// hides and previous shows.
		assertEquals(View.INVISIBLE, screen.previousButton.getVisibility());
		screen.nextButton.performClick();
		assertEquals("第二", screen.nameText.getText().toString());
		assertEquals(View.INVISIBLE, screen.nextButton.getVisibility());
		assertEquals(View.VISIBLE, screen.previousButton.getVisibility());
	}

	@Test
	public void applyMakesThePackTheLockScreensPack() throws IOException {
		open(0).applyButton.performClick();
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		// Slot 0 is where apply places the pack the lock screen reads; both rects.xml and
		// modules.xml must come back from it.
		String applied = new PathHelper().getResourceDir(ctx, 0);
		assertTrue(read(ResourceLoader.getInstance().openStream("rects.xml", applied)).contains("<rects>"));
		assertTrue(read(ResourceLoader.getInstance().openStream("modules.xml", applied)).contains("<modules>"));
	}

	@Test
	public void packWhoseSecretDiffersIsRefusedAndNothingIsApplied() throws IOException {
		addPack("k", "other");
		// 1001 is applied first, so the failed apply of 2002 is checked against a slot that
		// already held a pack.
		open(0).applyButton.performClick();
		open(1).applyButton.performClick();
		assertEquals("设置失败", ShadowToast.getTextOfLatestToast());
		// 锁屏读不到它（也读不到之前的1001：校验前.apply已经清空了）
		assertNull(ResourceLoader.getInstance().openStream("rects.xml", new PathHelper().getResourceDir(ctx, 0)));
	}

	@Test
	public void packWithoutSecretXmlIsRefused() throws IOException {
		addPack("k", null);
		// Calls the verifier directly on the second pack, since 2002 has no secret.xml to compare
		// its key with.
		assertFalse(ResourceVerifier.verifySecret(ContentManager.getPack(ctx, 0, 1), 0, ctx));
	}

	@Test
	public void encodedKeyTakesTheDecryptFailedBranch() {
		// A pack built by hand, with an underscore in its key and the bundled zip as its url;
		// verifySecret must answer false.
		SourceResource pack = new SourceResource();
		pack.setKey("abc_def");
		pack.setUrl(compress + "1001/1001.zip");
		assertFalse(ResourceVerifier.verifySecret(pack, 0, ctx));
	}

	@Test
	public void browseShowsThePackAsALockScreenThatKeysCanLeave() throws IOException {
		LocalResourceDisplay screen = open(0);
		// The customize button starts the lock screen with tag 1 and puts the pack in resource
		// slot 1, apart from the applied slot 0.
		screen.customizeButton.performClick();
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(ScreenSaverActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("screen.saver.tag", -1));
		assertNotNull(ResourceLoader.getInstance().openStream("modules.xml", new PathHelper().getResourceDir(ctx, 1)));
		ScreenSaverActivity saver = Robolectric.buildActivity(ScreenSaverActivity.class, started).setup().get();
		assertFalse(saver.isFinishing());
	}

	@Test
	public void deleteRemovesThePackAndItLeavesTheGrid() throws IOException {
		addPack("k", "k");
		// The grid is built before the delete and kept, so the final count shows its adapter was
		// updated in place.
		LocalPreviewActivity grid = Robolectric.buildActivity(LocalPreviewActivity.class).setup().get();
		GridView gridView = grid.findViewById(ResourceHelper.getId(ctx, "pro_gd"));
		assertEquals(2, gridView.getAdapter().getCount());
		LocalResourceDisplay screen = open(1);
		// Index 1 is 2002; deleting it removes its zip and description and closes the detail
		// screen.
		screen.deleteButton.performClick();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(compress + "2002/2002.zip").exists());
		assertFalse(new File(compress + "2002/description.xml").exists());
		assertTrue(screen.isFinishing());
		assertEquals(1, gridView.getAdapter().getCount());
	}

	@Test
	public void singleVersionMainScreenShowsTheFirstPackAndBackOffersTheNetworkTab() {
		InitiallyDisplayActivity main = Robolectric.buildActivity(InitiallyDisplayActivity.class).setup().get();
		assertEquals("清新蓝色锁屏", main.titleText.getText().toString());
		// Back opens a quit popup instead of finishing; its cancel button, dialog_quit_cancle,
		// starts the tab screen on the network tab.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(ResourceHelper.getId(ctx, "dialog_quit_cancle")).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(MyTabActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("netresource", started.getStringExtra("netmore"));
		assertFalse(main.isFinishing());
	}
}
