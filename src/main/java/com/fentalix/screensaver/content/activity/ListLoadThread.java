/*
 * Fetches the first pack list from the activity's listUrl off the UI thread and appends it to
 * ResourceManager's default order. It then sends code 1 to the activity's handler, the code on
 * which PreviewHandler hides the progress bar and builds the list.
 */
package com.fentalix.screensaver.content.activity;

import android.os.Message;

import com.fentalix.screensaver.content.model.ResourceManager;
import com.fentalix.screensaver.content.d.RemoteFetcher;

import java.util.List;

final class ListLoadThread extends Thread {
	final NetworkPreviewActivity activity;

	ListLoadThread(NetworkPreviewActivity networkPreviewActivity) {
		activity = networkPreviewActivity;
	}

	@Override
	public final void run() {
		super.run();
		List packList = RemoteFetcher.fetchPackList(activity.listUrl);
		ResourceManager.getInstance().addDefaultOrder(packList);
		Message message = new Message();
		message.what = 1;
		activity.handler.sendMessage(message);
	}
}
