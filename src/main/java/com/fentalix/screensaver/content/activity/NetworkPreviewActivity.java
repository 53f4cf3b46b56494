/*
 * Shows the network packs in a paged list once a background ListLoadThread has fetched the list,
 * then calls initListLayout. Page changes from MainListLayout start an ImageLoadThread when none
 * is alive. The thread is steered through its running and pageReady flags. A receiver handles
 * download and removal results. onPause recycles the images of the rows around the current page,
 * and Back asks through a QuitDialog before finishing.
 */
package com.fentalix.screensaver.content.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.content.util.ContentLoader;
import com.fentalix.screensaver.content.util.ContentManager;
import com.fentalix.screensaver.content.image.BitmapLoader;
import com.fentalix.screensaver.content.networkview.MainListLayout;
import com.fentalix.screensaver.content.networkview.NetworkAdapter;
import com.fentalix.screensaver.content.networkview.PageChangeListener;
import com.fentalix.screensaver.lists.mian.QuitDialog;

import java.util.List;

/**
 * 网络布局预览类 使用listview作为前端展示
 * 
 */
public class NetworkPreviewActivity extends Activity implements PageChangeListener{
	NetworkAdapter listAdapter;
	MainListLayout listLayout;
	List resourceList;
	ProgressBar progressBar;
	/**
	 * Zero-based page index; onPageChanged stores the listener's position minus one.
	 */
	int currentPage;
	String listUrl;
	int screenWidth;/*屏幕的宽度*/
	ScrollView scrollView;/*滚动显示*/
	/**
	 * Shared with the activity through its running and pageReady flags, which onPageChanged and
	 * onDestroy set.
	 */
	ImageLoadThread loadThread;/*图片加载线程*/
	/**
	 * The row views captured when a load thread is created; onPause walks the same lists.
	 */
	List pageItems;/*页图标数据*/
	int startPage = 0;/*起始页面*/
	int scrollY = 0;
	boolean active = true;
	Handler handler = new PreviewHandler(this);
	BroadcastReceiver resultReceiver = new PreviewReceiver(this);
	/**
	 * Holds the refreshing flag from the latest page change for the load thread and handlers to
	 * read.
	 */
	boolean refreshing = true;

	/**
	 * 加载列表数据后初始化列表布局
	 */
	void initListLayout() {
		listLayout = (MainListLayout) findViewById(ResourceHelper.getId(this, "layout_main_linear"));
		listLayout.setScrollView(scrollView);
		listLayout.setPageListener(this);
		// Loads the mark 1 list with 9 as the last argument, the same mark NetWorkResourceDisplay
		// reads with -1.
		resourceList = ContentManager.getPackList(this, 1, 9);
		listAdapter = new NetworkAdapter(this, resourceList);
		listLayout.setAdapter(listAdapter, screenWidth);
		ProgressBar pullProgress = (ProgressBar) findViewById(ResourceHelper.getId(this, "pull_wait_progress"));
		scrollView.setOnTouchListener(new ScrollTouchListener(this, pullProgress));
	}

	@Override
	public final void onPageChanged(int position, boolean refreshing) {
		int previous = currentPage;
		// For example, position 3 gives currentPage 2; the first call with position 1 leaves
		// currentPage at 0, so it counts as unchanged.
		currentPage = position-1;
		this.refreshing = refreshing;
		// At most one load thread runs at a time. A new one starts with pageReady false and takes
		// a fresh snapshot of the row views.
		if(loadThread == null || !loadThread.isAlive()) {
			loadThread = new ImageLoadThread(this);
			loadThread.running = true;
			loadThread.pageReady = false;
			pageItems = listLayout.getRowViews();
			loadThread.start();
		}
		// pageReady is raised only when the page really changes, which tells the running thread
		// there is a new page to load.
		if(previous != currentPage) {
			loadThread.pageReady = true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getLayoutId(this, "activity_linear_view_network"));
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		listUrl = ContentLoader.buildListUrl(this, null);
		progressBar = (ProgressBar) this.findViewById(ResourceHelper.getId(this, "wait_progress_bar"));
		scrollView = (ScrollView) this.findViewById(ResourceHelper.getId(this, "main_scroll"));
		// The list is fetched off the main thread; initListLayout runs only after the data
		// arrives.
		new ListLoadThread(this).start();
		IntentFilter filter = new IntentFilter();
		// The receiver listens for resource downloads, picture downloads and resource removals.
		filter.addAction("net_downover_resource");
		filter.addAction("net_downover_picture");
		filter.addAction("net_resource_remove_over");
		this.registerReceiver(resultReceiver, filter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks before closing, as the local tab does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new QuitDialog(this, "退出", "确定要退出吗?", "确定", "取消",
					new LoadNetResourceDialogListener(this));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing both flags before unregistering tells a running load thread to stop.
		if(loadThread != null) {
			loadThread.pageReady = false;
			loadThread.running = false;
		}
		this.unregisterReceiver(resultReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		int pageNum = 0;
		// Recycles pages from currentPage minus one up to currentPage plus one. For example,
		// currentPage 3 gives pages 2 to 4, and currentPage 0 gives pages 0 and 1.
		if(currentPage-1> 0) {
			pageNum = currentPage-1;
		}
		if(pageItems != null) {
			for(int i = pageNum; i< pageItems.size(); i++) {
				// Stops at currentPage+2, so no more than three pages are recycled.
				if(i >= currentPage+2) {
					break;
				}
				List rowItems = (List) pageItems.get(i);
				for(int j = 0; j< rowItems.size(); j++) {
					RelativeLayout item = (RelativeLayout) rowItems.get(j);
					ImageView imageView = (ImageView) item.findViewById(ResourceHelper.getId(this, "item_pic"));
					// Only the item_pic image of each row item is recycled.
					BitmapLoader.recycle(imageView);
				}
			}
		}
	}
}
