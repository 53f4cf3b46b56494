/*
 * Drains a DownloadQueue one entry at a time. For each head resource it downloads the full image
 * or the thumbnail over HTTP into that resource's folder under the compress directory, broadcasts
 * the result, and then removes the head. It loops while hasNext reports entries. Because hasNext
 * clears the queue's worker reference under the same lock that enqueue takes, a later enqueue
 * starts a fresh thread.
 */
package com.fentalix.screensaver.content.task;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import com.fentalix.screensaver.content.model.NetResource;
import com.fentalix.screensaver.content.model.PathHelper;
import com.fentalix.screensaver.content.util.FileUtils;

final class ImageDownloadThread extends Thread {

	ImageDownloadThread(DownloadQueue downloadQueue) {
		owner = downloadQueue;
	}

	final DownloadQueue owner;

	public final void run() {
		while (owner.hasNext()) {
			NetResource resource;
			String position;
			// Only reads the head here. The entry stays in the lists during the download, so
			// enqueue still finds the name in keys and does not add it a second time.
			synchronized (owner) {
				resource = (NetResource) owner.items.get(0);
				position = (String) owner.positions.get(0);
			}
			try {
				String dest = PathHelper.getCompressDir()+resource.getId()+"/";
				String imageUrl = null;
				String destFile;
				if (owner.bigImage) {
					imageUrl = resource.getImagePath();
					// The file keeps the URL's extension. For id 42 and a URL ending in ".jpg",
					// the full image goes to "42/42big.jpg" and the thumbnail to "42/42small.jpg".
					destFile = dest +resource.getId()+"big"+ imageUrl.substring(imageUrl.lastIndexOf("."));
				} else {
					imageUrl = resource.getThumbnail();
					destFile = dest +resource.getId()+"small"+ imageUrl.substring(imageUrl.lastIndexOf("."));

				}
				File baseDir = new File(PathHelper.getCompressDir());
				// Both paths are resolved canonically and must lie under the compress directory.
				// Otherwise the IOException skips the download, and the entry is still removed
				// below.
				if (!isInside(baseDir, new File(dest)) || !isInside(baseDir, new File(destFile))) {
					throw new IOException("image path outside of download directory: " + destFile);
				}
				URL url = new URL(imageUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setRequestProperty("User-Agent", "PacificHttpClient");
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				InputStream inStream = conn.getInputStream();
				// The boolean from copyStream decides between broadcasting and logging. The
				// thumbnail broadcast carries the list position; the full-image broadcast carries
				// the resource id.
				if(FileUtils.copyStream(inStream, dest, destFile)) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					if (!owner.bigImage) {
						intent.setAction("net_downover_picture");
						bundle.putInt("position", Integer.valueOf(position).intValue());
					} else {
						intent.setAction("net_downloading_big_image");
						bundle.putString("net_id", resource.getId());
					}
					intent.putExtras(bundle);
					owner.context.sendBroadcast(intent);
				}else{
					 String TAG=getClass().getSimpleName();
					Log.e("screen saver", TAG+"-"+"复制网络的图片出错了!");
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Removal runs after a success and after a caught exception alike, so a failed entry
			// is dropped and not retried.
			synchronized (owner) {
				owner.keys.remove(0);
				owner.items.remove(0);
				owner.positions.remove(0);
			}
		}

	}

	/**
	 * Appending the separator before startsWith stops a sibling such as "dir2" from passing as
	 * inside "dir". A target equal to the base itself returns false.
	 */
	private static boolean isInside(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
	}

}
