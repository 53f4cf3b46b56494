/*
 * Loads an image by its index in the file list of an asset folder, returning null on any failure.
 */
package com.fentalix.screensaver.saver.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.fentalix.screensaver.DebugLog;

import java.io.IOException;
import java.io.InputStream;

/**
 * 加载Asset目录下的图片文件
 */
public final class AssetImageLoader {

	/**
	 * 在Asset目录下读取图片文件
	 * @param dir   文件夹名
	 * @param index 文件夹中图片名下标
	 */
	public static Drawable loadAssetDrawable(Context context, String dir,
			int index) {
		BitmapDrawable drawable = null;
		try {
			String[] names = context.getAssets().list(dir);
			// An index past the end is logged and returns null. Read and out-of-memory errors also
			// return null.
			if (index >= names.length) {
				DebugLog.logError("", "文件夹" + dir + "中没有" + index + "张图片");
				return drawable;
			}
			InputStream is = context.getAssets().open(dir + "/" + names[index]);
			try {
				drawable = new BitmapDrawable(BitmapFactory.decodeStream(is));
			} finally {
				is.close();
			}
		} catch (IOException e) {
		} catch (OutOfMemoryError e) {
		}
		return drawable;
	}
}
