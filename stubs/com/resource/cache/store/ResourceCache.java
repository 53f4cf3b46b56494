// Stand-in for the closed pack-reader library's image/file cache (com.resource.cache.store.ResourceCache):
// images and files out of the pack's resource zip at the given path (see com.resource.pack.io.PackedResources);
// a file asked for as a File is extracted next to the zip, under "<zip>.files/".
package com.resource.cache.store;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.resource.pack.io.PackedResources;

public final class ResourceCache {

	private static final ResourceCache INSTANCE = new ResourceCache();

	public static ResourceCache getInstance() {
		return INSTANCE;
	}

	/** 包里folder文件夹中（按名字排序）第order张图片；没有时为null */
	public static Drawable getIndexedDrawable(String folder, int order, String zipPath) {
		List<String> names = PackedResources.list(folder, zipPath);
		if (order < 0 || order >= names.size()) {
			return null;
		}
		return getDrawable(names.get(order), zipPath);
	}

	/** 包里名为name的图片；没有时为null */
	public static Drawable getDrawable(String name, String zipPath) {
		InputStream in = PackedResources.openStream(name, zipPath);
		if (in == null) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		return bitmap == null ? null : new BitmapDrawable(bitmap);
	}

	/** 把包里名为name的文件解压到"<zip>.files/name"并返回它；没有时为null */
	public static File getFile(String name, String zipPath) {
		InputStream in = PackedResources.openStream(name, zipPath);
		if (in == null) {
			return null;
		}
		File file = new File(zipPath + ".files", name);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				in.transferTo(out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return null;
		}
		return file;
	}
}
