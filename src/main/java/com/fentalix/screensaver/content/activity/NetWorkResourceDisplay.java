/*
 * Shows one network pack chosen by the network_id index and lets the user page through the mark 1
 * list, download the pack, or delete it. Each time the pack changes, isBigImageCached works out
 * the big and small image paths. loadPreview then shows the big image if it is on disk, or else
 * the small one while it requests a download. setPanelVisibility switches between the download
 * button and the apply, delete and customize buttons according to the downloaded flag. A receiver
 * for two download actions is registered in onCreate and removed in onDestroy.
 */
package com.fentalix.screensaver.content.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.content.util.ContentManager;
import com.fentalix.screensaver.content.task.ResourceDownloadThread;
import com.fentalix.screensaver.content.image.BitmapLoader;
import com.fentalix.screensaver.content.model.NetResource;
import com.fentalix.screensaver.content.model.PathHelper;
import com.fentalix.screensaver.content.model.PositionCache;
import com.fentalix.screensaver.content.model.ResourceInfo;

import java.io.File;
import java.util.List;

public class NetWorkResourceDisplay extends BaseOperationActivity implements View.OnClickListener{
	Button downloadButton;
	/**
	 * The whole mark 1 list, fetched once in onCreate; currentIndex indexes into it.
	 */
	private List networkResources;
	/**
	 * Refreshed by isBigImageCached each time the pack changes.
	 */
	boolean fileExists = false;
	/**
	 * DownloadHandler and DownloadReceiver receive this activity, so they can reach its fields
	 * such as downloadButton and bigImagePath.
	 */
	Handler handler = new DownloadHandler(this);
	BroadcastReceiver downloadReceiver = new DownloadReceiver(this);
	private String smallImagePath;
	/**
	 * Set as a side effect of isBigImageCached, which must run before loadPreview reads it.
	 */
	String bigImagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentIndex = getIntent().getExtras().getInt("network_id");
		// The list must be loaded before getCurrentResource, which indexes into it.
		networkResources = ContentManager.getPackList(this, 1, -1);
		titleText.setText(getCurrentResource().getName());
		downloadButton = (Button)this.findViewById(ResourceHelper.getId(this, "single_button_download"));
		downloadButton.setOnClickListener(this);
		// Called before loadPreview so bigImagePath and smallImagePath are set for the current
		// pack.
		fileExists = isBigImageCached(getCurrentResource());
		IntentFilter filter = new IntentFilter();
		filter.addAction("net_downloading_resource");
		filter.addAction("net_downloading_big_image");
		// The receiver is registered before loadPreview may request a download, so progress
		// broadcasts for that download can reach it.
		this.registerReceiver(downloadReceiver, filter);
		loadPreview(fileExists);
		initViews();
		setPanelVisibility(currentIndex);
		showResourceInfo((NetResource) networkResources.get(currentIndex));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(downloadReceiver);
	}
	/**
	 * 设置控件的显示状态
	 * @param index
	 */
	private void setPanelVisibility(int index) {
		NetResource pack = (NetResource) networkResources.get(index);
		// A downloaded pack shows apply, delete and customize; a pack that is not downloaded shows
		// only the download button.
		if(pack.isDownloaded()) {
			applyButton.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.VISIBLE);
			downloadButton.setVisibility(View.GONE);
			customizeButton.setVisibility(View.VISIBLE);
		} else {
			downloadButton.setVisibility(View.VISIBLE);
			applyButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			customizeButton.setVisibility(View.GONE);
		}
	}
	/**
	 * 显示资源包的信息
	 * @param pack
	 */
	private void showResourceInfo(NetResource pack) {
		pathText.setText(pack.getPath());
		nameText.setText(pack.getName());
		sizeText.setText(pack.getDisplaySize());
		versionText.setText(pack.getVersion());
		modifiedText.setText(pack.getModified());
	}

	private void loadPreview(boolean fileExists) {
		String size = getCurrentResource().getDisplaySize();
		// Drops the decimals of KB sizes: "123.45KB" becomes "123KB", while "1.5MB" stays
		// unchanged.
		if(size.endsWith("KB") && size.contains(".")) {
			int dotIndex = size.indexOf(".");
			size = size.substring(0, dotIndex);
			size += "KB";
		} 
		downloadButton.setText("下载" + "   (" + size + ")");
		if(fileExists) {
			downloadButton.setEnabled(true);
			previewBitmap = BitmapLoader.loadBitmap(bigImagePath, getWindowManager().getDefaultDisplay().getWidth() * 3 / 5,
									getWindowManager().getDefaultDisplay().getHeight() * 3 / 5);
			BitmapDrawable bd=new BitmapDrawable(previewBitmap);
			imageSwitcher.setImageDrawable(bd);
			// PositionCache holds a value for a pack whose download has started; while it is not
			// -1 the button shows that number instead of the download label.
			int position = PositionCache.getInstance().getPosition((NetResource) getCurrentResource());
			// The replaced text no longer starts with the download label, so onClick will not
			// start a second download.
			if(position != -1) {
				downloadButton.setText(String.valueOf(position));
			}
		} else {
			downloadButton.setEnabled(true);
			previewBitmap = BitmapLoader.loadBitmap(smallImagePath, getWindowManager().getDefaultDisplay().getWidth() * 3 / 5,
					getWindowManager().getDefaultDisplay().getHeight() * 3 / 5);
			BitmapDrawable bd=new BitmapDrawable(previewBitmap);
			imageSwitcher.setImageDrawable(bd);
			AlphaAnimation inAn = new AlphaAnimation(0.0f, 1.0f);
			// The out animation keeps full opacity, so the new image simply fades in over the old
			// one.
			AlphaAnimation outAn = new AlphaAnimation(1.0f, 1.0f);
		    imageSwitcher.setOutAnimation(outAn);
		    imageSwitcher.setInAnimation(inAn);
		    // When the big image is not on disk, this asks ContentManager to download material for
		    // the pack with mode 1.
		    ContentManager.downloadPack(this, ((NetResource) getCurrentResource()), 1);
		}
	}

	private boolean isBigImageCached(ResourceInfo packNet) {
		String id = String.valueOf(((NetResource)packNet).getId());
		String extension = packNet.getImagePath();
		int index = extension.lastIndexOf(".");
		extension = extension.substring(index);
		String fileName = id + "big" + extension;
		// For example, id 42 with image "a/b.jpg" gives fileName "42big.jpg" and the path
		// compressDir + "42/42big.jpg".
		bigImagePath = PathHelper.getCompressDir() + ((NetResource)packNet).getId() + "/" + fileName;
		// String.replace changes every occurrence of "big" in the whole path, giving
		// ".../42/42small.jpg" in the example.
		smallImagePath = bigImagePath.replace("big", "small");
		File file = new File(bigImagePath);
		// A zero-length file counts as not cached, so a partially created file falls back to the
		// small image.
		return file.exists() && file.length() > 0L;
	}

	@Override
	protected final ResourceInfo getCurrentResource() {
		return (ResourceInfo) networkResources.get(currentIndex);
	}

	@Override
	protected final int getResourceCount() {
		return networkResources.size();
	}
	/**
	 * 进入上一个界面的操作
	 */
	@Override
	protected final void showPrevious() {
		// There is no lower-bound check; the previous button is hidden at index 0, so this is only
		// reachable from index 1 upward.
		imageSwitcher.scrollTo(0, 0);
		nextButton.setVisibility(View.VISIBLE);
		currentIndex--;
		showResourceInfo((NetResource) networkResources.get(currentIndex));
		fileExists = isBigImageCached(getCurrentResource());
		imageSwitcher.setInAnimation(AnimationUtils.makeInAnimation(
				NetWorkResourceDisplay.this, true));
		imageSwitcher.setOutAnimation(AnimationUtils.makeOutAnimation(
				NetWorkResourceDisplay.this, true));
		/*
		 * 判断是否加载大图
		 */
		fileExists = isBigImageCached(getCurrentResource());
		loadPreview(fileExists);
		titleText.setText(getCurrentResource().getName());
		setPanelVisibility(currentIndex);
		// Hides the previous button once the first pack is shown.
		if (currentIndex == 0) {
			previousButton.setVisibility(View.INVISIBLE);
		}
	}
	/**进入下一个界面的操作
	 */
	@Override
	protected final void showNext() {
		previousButton.setVisibility(View.VISIBLE);
		// At the last pack only a toast appears and the index does not move.
		if (currentIndex == getResourceCount() - 1) {
			Toast.makeText(this, "已经是最后一个了！", Toast.LENGTH_SHORT).show();

		} else {
			imageSwitcher.scrollBy(0, 0);
			currentIndex++;
			showResourceInfo((NetResource) networkResources.get(currentIndex));
			imageSwitcher.setInAnimation(AnimationUtils.makeInAnimation(
					NetWorkResourceDisplay.this, false));
			imageSwitcher.setOutAnimation(AnimationUtils.makeOutAnimation(
					NetWorkResourceDisplay.this, false));
			/*
			 * 判断是否加载大图
			 */
			fileExists = isBigImageCached(getCurrentResource());
			loadPreview(fileExists);
			titleText.setText(getCurrentResource().getName());
			setPanelVisibility(currentIndex);

			// Hides the next button once the new index is the last one.
			if (getResourceCount() - 1 == currentIndex) {
				nextButton.setVisibility(View.INVISIBLE);
			}
		}
	}	
	/**
	 * 删除网络资源包的处理方法
	 */
	@Override
	protected final void deleteCurrent() {
		Context mContext = this.getApplicationContext();
		NetResource netPack = (NetResource) getCurrentResource();
		// Passes currentIndex so ContentManager can update the pack at that position.
		ContentManager.deletePack(mContext, netPack, currentIndex);
		Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
		// After the last pack the screen closes; otherwise it moves on to the next pack.
		if (currentIndex == getResourceCount() - 1) {
			finish();
		} else {
			showNext();
		}
	}
	/**
	 * 点击事件的处理类
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v == backButton) {
			finish();
		} else if(v == downloadButton) {
			// Only a label that starts with the download text starts a download. Labels showing
			// the in-progress text or a position number are ignored.
			if (downloadButton.getText() != null
					&& downloadButton.getText().toString().startsWith("下载")) {
				// The label changes before the thread starts, so a second tap cannot start another
				// thread for the same pack.
				downloadButton.setText("正在下载...");
				NetResource netPack = (NetResource) getCurrentResource();
				String packPathString = PathHelper.getCompressDir() + netPack.getId() + "/";
				ResourceDownloadThread downloadThread = new ResourceDownloadThread(packPathString, netPack, this, currentIndex);
				// Position 0 is recorded for the pack before the thread starts; loadPreview then
				// shows this position instead of the download label when the pack is revisited and
				// its big image is on disk.
				PositionCache.getInstance().setPosition(netPack,
						0);
				downloadThread.start();
			}
		}
	}
}
