/*
 * Serves twelve packs, 2001 to 2012, from a temporary folder through PackServer over HTTP, and
 * points the app at them through the pack_server setting. The tests then drive the network tab,
 * the network pack screen, the list parser and the download paths against it. Lists, images and
 * zips load on other threads and post their results back, so tests never read a view at once:
 * waitFor idles the main looper, draws the tab window and sleeps until a condition holds. The tab
 * screen is opened through MyTabActivity with the RealTabShadows classes, and its network activity
 * is reached as tab2. Setup resets the shared singletons and storage, so no test sees another's
 * packs.
 */
package com.fentalix.screensaver.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TabHost;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.content.d.PackListParser;
import com.fentalix.screensaver.content.d.RemoteFetcher;
import com.fentalix.screensaver.content.model.NetResource;
import com.fentalix.screensaver.content.model.PathHelper;
import com.fentalix.screensaver.content.model.ResourceInfo;
import com.fentalix.screensaver.content.model.ResourceManager;
import com.fentalix.screensaver.content.model.StorageDir;
import com.fentalix.screensaver.content.networkview.NetworkAdapter;
import com.fentalix.screensaver.content.networkview.ViewHolder;
import com.fentalix.screensaver.content.util.ContentLoader;
import com.fentalix.screensaver.content.util.FileUtils;
import com.fentalix.screensaver.content.util.LocalStorage;
import com.fentalix.screensaver.content.util.ResourceVerifier;
import com.fentalix.screensaver.saver.LockScreenFixture;
import com.fentalix.screensaver.saver.ScreenSaverActivity;
import com.fentalix.settings.SettingsStore;
import com.fentalix.stubs.packserver.PackServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 and 6: the tab "网络精选" and the network pack screen, against the stand-in pack server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabShadows.RealTabHost.class, RealTabShadows.RealTabSpec.class,
		RealTabShadows.RealActivityGroup.class, RealTabShadows.RealTabActivity.class,
		RealTabShadows.NoSdkSandbox.class})
public class NetworkPacksTest {

	// Holds the pack files the server serves; JUnit deletes it after each test.
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Context ctx;
	private PackServer server;
	private MyTabActivity tab;

	@Before
	public void startServer() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		// a phone with its SD card in; LocalStorage picks its folder once, from that state
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ReflectionHelpers.setStaticField(LocalStorage.class, "instance", null);
		ResourceManager.getInstance().clearLists(-1);
		// No bundled packs are copied in here, so the local grid holds only what a test downloads.
		FileUtils.deleteFiles(ctx, StorageDir.rootPath + ".screensaver", null);
		// 12 packs: a first page of 9 and a second of 3; 2003's zip is missing on the server
		for (int id = 2001; id <= 2012; id++) {
			// Pack 2003 sits at list index 2, which the failed-download test opens.
			pack(tmp.getRoot(), String.valueOf(id), id != 2003);
		}
		// The address is read back after start, so the setting carries whatever port the server
		// bound.
		server = new PackServer(tmp.getRoot(), 0).start();
		SettingsStore.getInstance(ctx).putString("pack_server", server.getAddress());
	}

	@After
	public void stopServer() {
		// Clears the address so no later test reaches a server that this test has stopped.
		SettingsStore.getInstance(ctx).putString("pack_server", "");
		server.stop();
	}

	private void pack(File dir, String id, boolean withZip) throws Exception {
		File d = new File(dir, id);
		d.mkdirs();
		// worksize is "40KB" only for 2003; the failed download shows it back on its button as 下载
		// (40KB).
		Files.write(new File(d, "description.xml").toPath(), ("<description><prjocet name=\"网络" + id
				+ "\"/><secretword key=\"k" + id + "\"/><author authorname=\"T\"/>"
				+ "<capacity worksize=\"" + (withZip ? "40.00KB" : "40KB") + "\"/></description>").getBytes("UTF-8"));
		BufferedImage img = new BufferedImage(60, 100, BufferedImage.TYPE_INT_RGB);
		// One blank 60x100 PNG serves as both the big and the small image.
		ImageIO.write(img, "png", new File(d, id + "big.png"));
		ImageIO.write(img, "png", new File(d, id + "small.png"));
		if (withZip) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
				// the bundled pack's screen with this pack's key
				LockScreenFixture.putBundledPack(zip, "secret.xml");
				zip.putNextEntry(new ZipEntry("secret.xml"));
				zip.write(("<secret><secretword key=\"k" + id + "\"/></secret>").getBytes("UTF-8"));
				// 100 KB that do not compress, so the download reports several percents
				byte[] filler = new byte[100000];
				// The fixed seed makes the filler, and so every download's size, the same on each
				// run.
				new Random(1).nextBytes(filler);
				zip.putNextEntry(new ZipEntry("filler.bin"));
				zip.write(filler);
			}
			byte[] coded = bytes.toByteArray();
			// Codes the zip as LocalPacksScreenTest does: each byte is XORed with the low 8 bits
			// of the keyword string's hash.
			int key = ctx.getString(ResourceHelper.getStringId(ctx, "keyword")).hashCode();
			for (int i = 0; i < coded.length; i++) {
				coded[i] ^= key;
			}
			Files.write(new File(d, id + ".zip").toPath(), coded);
		}
	}

	/** Runs posted work and draws the window (a frame), until cond holds. */
	private void waitFor(String what, BooleanSupplier cond) throws Exception {
		// At most 400 rounds of 20 ms of looper time plus 25 ms of real sleep, about 18 s of wall
		// time, before the test fails.
		for (int i = 0; i < 400; i++) {
			// idleFor moves the looper clock forward and runs whatever falls due, including posted
			// results and delayed tasks.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (tab != null) {
				View root = tab.getWindow().getDecorView();
				// Drawing the window runs the views' draw code as a frame would; Math.max keeps
				// the bitmap at least 1x1, because createBitmap refuses a zero size, which the
				// window has before layout.
				root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()),
						Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
			}
			if (cond.getAsBoolean()) {
				return;
			}
			// Real sleep gives the loader and download threads time to progress between rounds.
			Thread.sleep(25);
		}
		fail("timed out: " + what);
	}

	private NetworkPreviewActivity openNetworkTab() throws Exception {
		Intent intent = new Intent(ctx, MyTabActivity.class).putExtra("netmore", "netresource");
		tab = Robolectric.buildActivity(MyTabActivity.class, intent).setup().get();
		// tab2 is the id under which the tab activity hosts NetworkPreviewActivity.
		NetworkPreviewActivity net = (NetworkPreviewActivity) tab.getLocalActivityManager().getActivity("tab2");
		// listLayout stays null until the first list arrives; after that, the first page is 9
		// items spread over the columns.
		waitFor("first page", () -> net.listLayout != null && columnCount(net) == 9);
		return net;
	}

	private static ViewGroup column(NetworkPreviewActivity net, int c) {
		// listLayout's children are the three columns, and the items are the children of those
		// columns.
		return (ViewGroup) net.listLayout.getChildAt(c);
	}

	private static int columnCount(NetworkPreviewActivity net) {
		int n = 0;
		// Sums the items in every column: 9 after the first page and 12 after the second.
		for (int c = 0; c < net.listLayout.getChildCount(); c++) {
			n += column(net, c).getChildCount();
		}
		return n;
	}

	/** Pack i of the list: column i % 3, row i / 3. */
	private static View item(NetworkPreviewActivity net, int i) {
		// Pack 11 is column 2, row 3, so column 2 ends up holding packs 2, 5, 8 and 11, the four
		// items checked after the second page.
		return column(net, i % 3).getChildAt(i / 3);
	}

	private boolean shown(NetworkPreviewActivity net, int i) {
		ViewHolder h = (ViewHolder) item(net, i).getTag();
		// A pack counts as shown once its holder is bound to position i, its thumbnail is set, and
		// its title names pack 2001 + i.
		return h.networkId == i && h.picView.getDrawable() != null
				&& h.titleView.getText().toString().equals("网络" + (2001 + i));
	}

	private void pull(NetworkPreviewActivity net) {
		// Scrolls to the content's full height, which is the bottom, and ends a touch there; that
		// is what asks the preview for the next page.
		net.scrollView.scrollTo(0, net.scrollView.getChildAt(0).getHeight());
		net.scrollView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void firstPageShowsNinePacksInThreeColumnsWithThumbnails() throws Exception {
		NetworkPreviewActivity net = openNetworkTab();
		assertEquals(3, net.listLayout.getChildCount());
		waitFor("thumbnails", () -> shown(net, 0) && shown(net, 4) && shown(net, 8));
		// Pack index 8 is 2009, and its small image has been saved under the compress folder.
		assertTrue(new File(PathHelper.getCompressDir() + "2009/2009small.png").isFile());
		// an item across a row's edge is in both rows, however often the rows are asked for
		net.listLayout.getRowViews();
		// The call above is discarded so that the rows counted here come from a second call; a
		// total above 9 means some item sits in two rows.
		int inRows = 0;
		for (Object row : net.listLayout.getRowViews()) {
			inRows += ((List) row).size();
		}
		assertTrue(String.valueOf(inRows), inRows > 9);
		// a recycled row view takes the position it is shown at
		NetworkAdapter adapter = new NetworkAdapter(net, ResourceManager.getInstance().getDefaultOrder(9));
		// Position 0's view is passed back as convertView for position 4, and the holder must
		// switch to 4.
		View recycled = adapter.getView(4, adapter.getView(0, null, null), null);
		assertEquals(4, ((ViewHolder) recycled.getTag()).networkId);
		// Back asks before quitting, as the local tab does
		net.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(net.isFinishing());
		// The quit popup's yes button finishes the activity; Back alone had left it open.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(ResourceHelper.getId(ctx, "dialog_quit_yes")).performClick();
		assertTrue(net.isFinishing());
	}

	@Test
	public void pullAtTheBottomAppendsTheNextPageThenToastsWhenNoMore() throws Exception {
		NetworkPreviewActivity net = openNetworkTab();
		pull(net);
		// Packs 2010 onward continue the column rotation after 2009, so item indices keep counting
		// from 9.
		waitFor("second page", () -> columnCount(net) == 12);
		// the column rotation and the list positions go on from the first page
		waitFor("second page shown", () -> shown(net, 9) && shown(net, 11));
		assertEquals(4, column(net, 2).getChildCount());
		// Waits for net.active so the second pull is not made while the first page load is still
		// running.
		waitFor("pull enabled", () -> net.active);
		pull(net);
		// The server has no third page, so the pull only brings the no-more toast and the list
		// stays at 12.
		waitFor("toast", () -> "呜呜，只有这么多啦。".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, columnCount(net));
		assertEquals(12, ResourceManager.getInstance().defaultCount());
	}

	@Test
	public void downloadNewsBeforeTheListHasLoadedIsLeftToTheList() throws Exception {
		// The socket accepts connections but never answers, so the list request never completes
		// and listLayout stays null.
		try (ServerSocket silent = new ServerSocket(0)) {
			SettingsStore.getInstance(ctx).putString("pack_server", "127.0.0.1:" + silent.getLocalPort());
			NetworkPreviewActivity net = Robolectric.buildActivity(NetworkPreviewActivity.class).setup().get();
			// Download-finished and removal broadcasts for id 0 arrive before any list exists; the
			// preview must take them without building one.
			ctx.sendBroadcast(new Intent("net_downover_resource").putExtra("reourceId", 0L));
			ctx.sendBroadcast(new Intent("net_resource_remove_over").putExtra("reourceId", 0L));
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(net.listLayout);
		}
	}

	@Test
	public void listEntriesWithoutPointsOrRatingLoadAndOnesWithoutZipNameAreLeftOut() throws Exception {
		// %s and %1$s both take the first argument, so a single format puts the id into both the
		// id and the zip url.
		String pack = "<pack id=\"%s\" name=\"n\" samallimgpath=\"http://h/s.png\" imgspath=\"http://h/b.png\" zippath=\"http://h/%1$s.zip\"";
		// Entry 1 lacks pointspay and rated, entry 2 lacks zipName, and entry 3 has all of them; 2
		// is dropped, while 1 and 3 stay in order.
		List list = PackListParser.parsePackList(new ByteArrayInputStream(("<list>"
				+ String.format(pack, "1") + " zipName=\"1_v1.0.zip\"/>"
				+ String.format(pack, "2") + " pointspay=\"0\" rated=\"4.5\"/>"
				+ String.format(pack, "3") + " pointspay=\"0\" rated=\"4.5\" zipName=\"3_v1.0.zip\"/></list>").getBytes("UTF-8")));
		assertEquals(2, list.size());
		assertEquals("1", ((NetResource) list.get(0)).getId());
		// The file name is zipName without its .zip ending: 3_v1.0.zip gives 3_v1.0.
		assertEquals("3_v1.0", ((ResourceInfo) list.get(1)).getFileName());
	}

	@Test
	public void serverPagesAreAskedForThroughTheSetting() {
		String url = ContentLoader.buildListUrl(ctx, "pageNum=2");
		// Pages hold 9 packs, so page 2 of the twelve is 2010, 2011 and 2012, each with key "k"
		// plus its id.
		assertTrue(url, url.startsWith("http://" + server.getAddress() + "/GetDownload.xml?pageNum=2&packNumForOnePage=9"));
		List page = RemoteFetcher.fetchPackList(url);
		assertEquals(Arrays.asList("2010", "2011", "2012"), Arrays.asList(((NetResource) page.get(0)).getId(),
				((NetResource) page.get(1)).getId(), ((NetResource) page.get(2)).getId()));
		assertEquals("k2010", ((ResourceInfo) page.get(0)).getKey());
	}

	private NetWorkResourceDisplay openPack(NetworkPreviewActivity net, int i) throws Exception {
		// Waits until the item is bound before clicking it; the started screen gets the list
		// position as network_id.
		waitFor("thumbnail", () -> shown(net, i));
		item(net, i).performClick();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(i, open.getIntExtra("network_id", -1));
		NetWorkResourceDisplay d = Robolectric.buildActivity(NetWorkResourceDisplay.class, open).setup().get();
		// The big image loads on another thread, and the screen is ready once bigBitmap is set.
		waitFor("big image", () -> d.bigBitmap != null);
		return d;
	}

	@Test
	public void downloadShowsPercentsAndLeavesALocalPackThatApplies() throws Exception {
		NetworkPreviewActivity net = openNetworkTab();
		NetWorkResourceDisplay d = openPack(net, 0);
		List<String> texts = new ArrayList<>();
		// Records each new text of the download button, skipping repeats, so the sequence of
		// states can be checked.
		d.downloadButton.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
			public void onTextChanged(CharSequence s, int a, int b, int c) {}
			public void afterTextChanged(Editable s) {
				if (texts.isEmpty() || !texts.get(texts.size() - 1).equals(s.toString())) {
					texts.add(s.toString());
				}
			}
		});
		d.downloadButton.performClick();
		// The download button hides once the download has finished.
		waitFor("download", () -> d.downloadButton.getVisibility() == View.GONE);
		assertEquals("正在下载...", texts.get(0));
		assertEquals("100%", texts.get(texts.size() - 1));
		assertTrue(texts.toString(), texts.size() >= 4);
		// a new percent only when it is more than 5 above the last one shown, then 100
		for (int i = 2; i < texts.size(); i++) {
			// Index 0 is 正在下载... and index 1 is the first percent, so checks start at 2: a run of
			// 3%, 12%, 100% passes, while 3%, 7% fails because 7 is not above 3 + 5.
			assertTrue(texts.toString(), Integer.parseInt(texts.get(i).replace("%", ""))
					> Integer.parseInt(texts.get(i - 1).replace("%", "")) + (i < texts.size() - 1 ? 5 : 0));
		}
		String[] files = new File(PathHelper.getCompressDir() + "2001").list();
		Arrays.sort(files);
		// The download leaves exactly the zip, both images and the description in the pack's
		// folder.
		assertEquals("[2001.zip, 2001big.png, 2001small.png, description.xml]", Arrays.toString(files));
		waitFor("download mark", () -> item(net, 0).findViewById(ResourceHelper.getId(ctx, "item_network_download"))
				.getVisibility() == View.VISIBLE);

		assertEquals(View.VISIBLE, d.applyButton.getVisibility());
		d.applyButton.performClick();
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		// Apply writes the pack file into resource slot 0.
		assertTrue(new File(new PathHelper().getResourceDir(ctx, 0)).isFile());

		// the same pack, applied again from the local grid, is the next screen-off's lock screen
		tab.getTabHost().setCurrentTab(0);
		GridView grid = tab.getLocalActivityManager().getActivity("tab1")
				.findViewById(ResourceHelper.getId(ctx, "pro_gd"));
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("网络2001", ((ResourceInfo) grid.getAdapter().getItem(0)).getName());
		// Clears earlier started intents so the next one read is the one from the grid click.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Robolectric.buildActivity(LocalResourceDisplay.class, open).setup().get().applyButton.performClick();
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		// With screen_switcher on, a screen-off broadcast starts ScreenSaverActivity, whose layout
		// must have built modules from the applied pack.
		SettingsStore.getInstance(ctx).putBoolean("screen_switcher", true);
		ctx.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		ScreenSaverActivity lock = Robolectric.buildActivity(ScreenSaverActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		assertFalse(lock.isFinishing());
		assertTrue(((ViewGroup) lock.findViewById(ResourceHelper.getId(ctx, "screen_saver_layout_screen_saver")))
				.getChildCount() > 0);

		// delete takes the files and the list's mark away
		d.deleteButton.performClick();
		// Delete on the network screen also clears the downloaded flag on the list entry that
		// ResourceManager holds.
		assertFalse(new File(PathHelper.getCompressDir() + "2001/2001.zip").exists());
		assertFalse(ResourceManager.getInstance().getDefault(0).isDownloaded());
		waitFor("mark gone", () -> item(net, 0).findViewById(ResourceHelper.getId(ctx, "item_network_download"))
				.getVisibility() == View.GONE);
	}

	@Test
	public void aPackTheServerLacksToastsAndOffersTheDownloadAgain() throws Exception {
		// Index 2 is pack 2003, whose zip the server lacks.
		NetWorkResourceDisplay d = openPack(openNetworkTab(), 2);
		d.downloadButton.performClick();
		waitFor("404", () -> d.downloadButton.getText().toString().startsWith("下载"));
		assertEquals("这项资源暂时不可用,试试其他的吧！", ShadowToast.getTextOfLatestToast());
		assertEquals("下载   (40KB)", d.downloadButton.getText().toString());
		// A failed download leaves neither the description nor the zip behind.
		assertFalse(new File(PathHelper.getCompressDir() + "2003/description.xml").exists());
		assertFalse(new File(PathHelper.getCompressDir() + "2003/2003.zip").exists());
	}

	@Test
	public void aDownloadCutOffByTheNetworkOffersTheDownloadAgain() throws Exception {
		NetWorkResourceDisplay d = openPack(openNetworkTab(), 0);
		// Stopping the server before the click makes the download fail at connection.
		server.stop();
		d.downloadButton.performClick();
		// The size is matched by pattern, since the text carries whatever size the screen knows.
		waitFor("failure", () -> d.downloadButton.getText().toString().matches("下载   \\(\\d+KB\\)"));
		assertFalse(new File(PathHelper.getCompressDir() + "2001/2001.zip").exists());
	}

	@Test
	public void aPackFetchedOverHttpsIsCheckedFromItsDownloadedZip() throws Exception {
		// Takes pack 2001 from the served first page, switches its url to https, and places its
		// zip where a finished download leaves it; verifySecret called with 1 must then succeed
		// from that zip.
		NetResource res = (NetResource) RemoteFetcher.fetchPackList(ContentLoader.buildListUrl(ctx, null)).get(0);
		res.setUrl(res.getUrl().replace("http://", "https://"));
		File zip = new File(PathHelper.getCompressDir() + "2001/2001.zip");
		zip.getParentFile().mkdirs();
		Files.copy(new File(tmp.getRoot(), "2001/2001.zip").toPath(), zip.toPath());
		assertTrue(ResourceVerifier.verifySecret(res, 1, ctx));
	}

	@Test
	public void progressOfAnotherPackLeavesTheButtonAlone() throws Exception {
		NetWorkResourceDisplay d = openPack(openNetworkTab(), 0);
		String before = d.downloadButton.getText().toString();
		// A progress broadcast for 2002 must leave pack 2001's button unchanged; the same
		// broadcast for 2001 shows 42%.
		ctx.sendBroadcast(new Intent("net_downloading_resource").putExtra("net_id", "2002")
				.putExtra("download_percent", 42));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before, d.downloadButton.getText().toString());
		ctx.sendBroadcast(new Intent("net_downloading_resource").putExtra("net_id", "2001")
				.putExtra("download_percent", 42));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("42%", d.downloadButton.getText().toString());
	}
}
