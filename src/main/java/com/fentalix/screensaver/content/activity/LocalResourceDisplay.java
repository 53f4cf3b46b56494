/*
 * Shows a single local pack, chosen by the press_id index from the grid, inside the views supplied
 * by LocalOperationActivity. Deleting removes the pack's zip and xml files and its local list
 * entry. If the file's base name is numeric, the matching network pack is also marked as not
 * downloaded and a removal notice is broadcast for it. Afterwards the screen either closes or
 * shows the pack now returned for the same index.
 */
package com.fentalix.screensaver.content.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.fentalix.screensaver.content.util.ContentManager;
import com.fentalix.screensaver.content.util.FileUtils;
import com.fentalix.screensaver.content.image.BitmapLoader;
import com.fentalix.screensaver.content.model.NetResource;
import com.fentalix.screensaver.content.model.ResourceInfo;
import com.fentalix.screensaver.content.model.ResourceManager;
import com.fentalix.screensaver.content.model.SourceResource;

import java.util.List;

/**
 * 本地资源展示类
 * 
 */
public class LocalResourceDisplay extends LocalOperationActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The index must be set before getCurrentResource is used, because that call reads the
		// mark 0 pack at currentIndex.
		currentIndex = getIntent().getExtras().getInt("press_id");
		bindLocalResource((SourceResource) getCurrentResource());
		initViews();
		initDetails();
	}

	/**
	 * 本地删除资源方法的实现
	 */
	@Override
	protected final void deleteCurrent() {
		Context mContext = this.getApplicationContext();
		SourceResource localPack = (SourceResource) getCurrentResource();
		// Saved because removeLocal may change which pack the same index refers to.
		int position = currentIndex;
		String urlString = localPack.getUrl();
		// Keeps everything up to and including the last slash; for example "/x/123/123.zip" gives
		// "/x/123/".
		String packDir = urlString.substring(0,
				urlString.lastIndexOf("/") + 1);
		FileUtils.deleteFiles(mContext, packDir, ".zip");
		FileUtils.deleteFiles(mContext, packDir, ".xml");
		ResourceManager.getInstance().removeLocal(position);
		int index = -1;
		// Takes the text between the last slash and the last dot, for example "123" from
		// "/x/123/123.zip".
		String baseName = localPack.getUrl().substring(
				localPack.getUrl().lastIndexOf("/") + 1,
				localPack.getUrl().lastIndexOf("."));
		try {
			// Integer.valueOf throws on a non-numeric name and jumps to the empty catch, so only
			// numerically named packs are matched against the network list.
			Integer.valueOf(baseName);
			NetResource packNet = null;
			// Linear search over the mark 1 list for the NetResource whose id equals the base
			// name; index stays -1 when the list is null or nothing matches.
			List packNetList = ContentManager.getPackList(mContext, 1, -1);
			if (packNetList != null) {
				for (int i = 0; i < packNetList.size(); i++) {
					packNet = (NetResource) packNetList.get(i);
					if (packNet.getId().equals(baseName)) {
						index = i;
						break;
					}
				}
			}
			if (index != -1) {
				// The network pack is reset only when the deleted position is not beyond the mark
				// 1 count.
				if (position <= ContentManager.getCountByMark(1)) {
					ResourceManager.getInstance().getDefault(index)
							.setDownloaded(false);
					ContentManager.sendResourceRemoved(mContext, index);
				}
			}

		} catch (Exception e) {

		}
		// If the index now equals the local count, no pack exists at that position and the screen
		// closes. Otherwise the pack at the same index is rebound and shown.
		if (currentIndex == ContentManager.getCountByMark(0)) {
			finish();
		} else {
			bindLocalResource((SourceResource) getCurrentResource());
			imageSwitcher.setInAnimation(AnimationUtils.makeInAnimation(
					LocalResourceDisplay.this, false));
			imageSwitcher.setOutAnimation(AnimationUtils.makeOutAnimation(
					LocalResourceDisplay.this, false));
			// The preview is loaded at three fifths of the screen; for example a 480x800 display
			// gives 288x480.
			previewBitmap = BitmapLoader.loadBitmap(
					getCurrentResource().getImagePath(),
					getWindowManager().getDefaultDisplay().getWidth() * 3 / 5,
					getWindowManager().getDefaultDisplay().getHeight() * 3 / 5);
			imageSwitcher.setImageDrawable(new BitmapDrawable(previewBitmap));
			titleText.setText(getCurrentResource().getName());
			// When the shown pack is the last local one, the next button is hidden.
			if (currentIndex == (ContentManager.getCountByMark(0) - 1)) {
				nextButton.setVisibility(View.INVISIBLE);
			}
		}
		Toast.makeText(getApplicationContext(), "删除成功",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (backButton == view) {
			finish();
		}
	}

	@Override
	protected final int getResourceCount() {
		// The local count, mark 0, which bounds currentIndex for navigation.
		return ContentManager.getCountByMark(0);
	}

	/**
	 * 查询本地资源包
	 */
	@Override
	protected final ResourceInfo getCurrentResource() {
		return ContentManager.getPack(this, 0, currentIndex);
	}

}
