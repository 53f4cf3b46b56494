/*
 * Opens a file from the app's assets and decodes it into a Bitmap, returning null when the asset
 * cannot be opened or the data is not a decodable image.
 */
package com.fentalix.welcome;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class AssetBitmaps {
	public static Bitmap loadAssetBitmap(Context context, String name) {
		Bitmap bitmap = null;
		try {
			InputStream in = context.getResources().getAssets().open(name);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
