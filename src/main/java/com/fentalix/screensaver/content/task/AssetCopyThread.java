/*
 * Unpacks bundled zip archives from the app's assets into one folder per archive under the
 * compress directory, on a background thread. Once every name in the list has been handled, it
 * broadcasts "assets_resource_copy_ovre" so that a listener can load the unpacked content.
 */
package com.fentalix.screensaver.content.task;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.List;

import com.fentalix.screensaver.content.model.PathHelper;
import com.fentalix.screensaver.content.util.FileUtils;

public final class AssetCopyThread extends Thread {
	
	private Context context;
	private List files;

	public AssetCopyThread(Context context, List files) {
		this.files = files;
		this.context = context;
	}

	public final void run() {
		super.run();
		for (int i = 0; i < files.size(); i++) {
			// The folder name is the archive name with ".zip" cut off, so "rain.zip" maps to the
			// compress dir plus "rain/". Every name in the list must therefore contain ".zip".
			String dest = PathHelper.getCompressDir()+((String)(files.get(i))).substring(0, ((String)files.get(i)).lastIndexOf(".zip"))+"/";
			// unpack only when the folder is missing or incomplete
			if(new File(dest).list()==null||new File(dest).list().length<3){
			   // File.list() returns null when the folder is absent or is not a directory, so a
			   // first run always unpacks.
			   FileUtils.unzipFromAssets(context, dest, "assets/"+files.get(i));
			}
		}
		// Sent after the loop even when no archive needed unpacking.
		Intent intent = new Intent();
		intent.setAction("assets_resource_copy_ovre");
		context.sendBroadcast(intent);
	}

}
