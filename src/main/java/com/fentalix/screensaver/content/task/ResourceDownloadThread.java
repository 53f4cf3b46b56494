/*
 * Downloads one resource pack as a zip into savePath on a background thread, reporting progress
 * and completion through broadcasts. It first writes a description.xml with the resource's name,
 * path and key. It then streams the archive, storing each reported percent in PositionCache. On
 * success it registers a SourceResource in ResourceManager that points at local files under the
 * compress directory. A 404 or an IOException removes the cache entry and broadcasts -1; the
 * context must be an Activity, because the 404 case uses runOnUiThread.
 */
package com.fentalix.screensaver.content.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlSerializer;

import com.fentalix.screensaver.content.model.NetResource;
import com.fentalix.screensaver.content.model.PathHelper;
import com.fentalix.screensaver.content.model.PositionCache;
import com.fentalix.screensaver.content.model.ResourceManager;
import com.fentalix.screensaver.content.model.SourceResource;

public final class ResourceDownloadThread extends Thread {
 
 /**
  * Read by UnavailableNotifier to show its toast and send its broadcast.
  */
 Context context;
	/**
	 * savePath is joined directly to file names, so it needs a trailing separator.
	 */
	public ResourceDownloadThread(String savePath, NetResource resource, Context context, int resourceId) {
		this.resourceId=resourceId;
		this.savePath = savePath;
		this.resource = resource;
		this.context = context;
	}

	

	private String savePath;
	private NetResource resource;
	private int resourceId;

	public final void run() {
		String xmlFile = savePath + "description.xml";
		File descriptionFile = new File(xmlFile);
		if (descriptionFile.exists()) {
			descriptionFile.delete();
		}
		try {
			descriptionFile.createNewFile();
			// A failure while writing the XML is only printed, and the archive download still
			// runs.
			FileWriter outStream = new FileWriter(descriptionFile);
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(outStream);
			// The document is one sub element with prjocet, author and secretword children, each
			// holding its value in attributes.
			serializer.startDocument("utf-8", true);
			serializer.startTag(null, "sub");
			serializer.startTag(null, "prjocet");
			serializer.attribute(null, "name", resource.getName());
			serializer.attribute(null, "icon_title", resource.getName());
			serializer.endTag(null, "prjocet");
			serializer.startTag(null, "author");
			serializer.attribute(null, "authorname", resource.getPath());
			serializer.endTag(null, "author");
			serializer.startTag(null, "secretword");
			serializer.attribute(null, "key", resource.getKey());
			serializer.endTag(null, "secretword");
			serializer.endTag(null, "sub");
			serializer.endDocument();
			outStream.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		try {
			String destUrl = resource.getUrl();
			URL url = new URL(destUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("User-Agent", "PacificHttpClient");
			conn.setConnectTimeout(50000);
			conn.setReadTimeout(50000);
			// fallback size when the server sends no Content-Length
			long contentLength = 300000;
			try {
				// A missing header makes parseLong throw on null. The catch restores the same
				// fallback, so any parse failure leaves 300000.
				contentLength = Long.parseLong(conn.getHeaderField("Content-Length"));
			} catch (Exception e) {
				contentLength = 300000;
			}
			// Checked before anything is written, so a missing pack leaves no zip file. The toast
			// and the -1 broadcast run on the UI thread, while the cache entry is removed here.
			if (conn.getResponseCode() == 404) {
				UnavailableNotifier notifier = new UnavailableNotifier(this, resource);
				((Activity) context).runOnUiThread(notifier);
				PositionCache cache = PositionCache.getInstance();
				cache.removePosition(resource);
				return;
			}
			String destFile = savePath + resource.getId() + ".zip";
			File file = new File(destFile);
			// The archive path is resolved canonically and must stay under savePath. An
			// IOException here takes the failure path below.
			if (!isInside(new File(savePath), file)) {
				throw new IOException("archive path outside of download directory: " + destFile);
			}
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			FileOutputStream outStream = new FileOutputStream(file);
			BufferedOutputStream bos = new BufferedOutputStream(outStream);
			InputStream inStream = conn.getInputStream();
			inStream.available();
			BufferedInputStream bis = new BufferedInputStream(inStream);
			byte[] buffer = new byte[1024];
			int byteRead = 0;
			long byteSum = 0;
			int per = 0;
			int perCopy = 0;
			Intent updateIntent = new Intent();
			updateIntent.setAction("net_downloading_resource");
			Bundle bu = new Bundle();
			bu.putString("net_id", resource.getId());
			while ((byteRead = bis.read(buffer)) != -1) {
				bos.write(buffer, 0, byteRead);
				byteSum += byteRead;
				// For example, 150000 of 300000 bytes gives 50. With the fallback length, a larger
				// archive can pass 100, and such values are held back by the check below.
				per = (int) (((byteSum * 100) / contentLength));
				// report progress in steps of more than 5 percent
				if (perCopy == 0||(per-perCopy)>5) {
					// perCopy starts at 0, so every chunk is reported until a value above 0 has
					// been sent. Values of 100 or more wait for the final report after the loop.
					if (per < 100) {
						bu.putInt("download_percent", per);
						updateIntent.putExtras(bu);
						context.sendBroadcast(updateIntent);
						PositionCache posCache = PositionCache.getInstance();
						posCache.setPosition(resource, per);
						perCopy = per;
					}
				}

			}
			bos.close(); // the archive is whole on disk before 100 and the finished broadcast
			bis.close();
			inStream.close();
			// The final 100 report is always sent, even if progress stayed inside one step or the
			// length was unknown.
			bu.putInt("download_percent", 100);
			PositionCache cache = PositionCache.getInstance();
			cache.removePosition(resource);
			updateIntent.putExtras(bu);
			context.sendBroadcast(updateIntent);
			Intent over = new Intent();
			over.setAction("net_downover_resource");
			Bundle bundle = new Bundle();
			// The int resourceId goes out as a long extra under the key "reourceId".
			bundle.putLong("reourceId", resourceId);
			over.putExtras(bundle);
			context.sendBroadcast(over);
			resource.setDownloaded(true);
			SourceResource sf = new SourceResource();
			String id = resource.getId();
			// The local paths use the same id/idbig.ext and id/idsmall.ext names that
			// ImageDownloadThread writes, so images fetched earlier are found there.
			String dest = PathHelper.getCompressDir()+id+"/";
			sf.setImagePath(dest+id+"big"+ resource.getImagePath().substring(resource.getImagePath().lastIndexOf(".")));
			sf.setUrl(dest+id+".zip");
			sf.setPath(resource.getPath());
			sf.setDescription(resource.getDescription());
			sf.setThumbnail(resource.getKey());
			sf.setKey(resource.getKey());
			sf.setName(resource.getName());
			sf.setThumbnail(dest+id+"small"+ resource.getThumbnail().substring(resource.getThumbnail().lastIndexOf(".")));
			ResourceManager rs = ResourceManager.getInstance();
			rs.addLocal(sf);
		} catch (IOException e) {
			e.printStackTrace();
			// a timeout or read error fails the download as a missing pack does, without the toast
			PositionCache.getInstance().removePosition(resource);
			Intent failed = new Intent("net_downloading_resource");
			failed.putExtra("net_id", resource.getId());
			failed.putExtra("download_percent", -1);
			context.sendBroadcast(failed);
		}

	}

	/**
	 * Same canonical prefix check as in ImageDownloadThread: the target must lie strictly under
	 * the base.
	 */
	private static boolean isInside(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
	}

}
