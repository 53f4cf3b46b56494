/*
 * Posted to the UI thread after a 404. It shows a short toast and broadcasts download_percent -1
 * for the resource id, so listeners treat the download as ended without a pack.
 */
package com.fentalix.screensaver.content.task;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.fentalix.screensaver.content.model.NetResource;

final class UnavailableNotifier implements Runnable {

	UnavailableNotifier(ResourceDownloadThread resourceDownloadThread, NetResource resource) {
		downloader = resourceDownloadThread;
		this.resource = resource;
	}


	final ResourceDownloadThread downloader;
	private final NetResource resource;

	public final void run() {
		// Runs through runOnUiThread because a toast must be shown from a thread with a Looper.
		Toast.makeText(downloader.context, "这项资源暂时不可用,试试其他的吧！", Toast.LENGTH_SHORT).show();
		Intent updateIntent = new Intent();
		updateIntent.setAction("net_downloading_resource");
		Bundle bu = new Bundle();
		bu.putString("net_id", resource.getId());
		bu.putInt("download_percent", -1);
		updateIntent.putExtras(bu);
		downloader.context.sendBroadcast(updateIntent);
	}

}
