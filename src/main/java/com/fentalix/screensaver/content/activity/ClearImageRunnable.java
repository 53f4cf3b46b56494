/*
 * Posted by ImageLoadThread to the UI thread to clear the thumbnail of a row on a page more than
 * one away from the current page.
 */
package com.fentalix.screensaver.content.activity;

import android.widget.ImageView;

import com.fentalix.screensaver.content.image.BitmapLoader;

final class ClearImageRunnable implements Runnable {
	final ImageLoadThread loader;
	private final ImageView imageView;

	ClearImageRunnable(ImageLoadThread loader, ImageView imageView) {
		this.loader = loader;
		this.imageView = imageView;
	}

	@Override
	public final void run() {
		BitmapLoader.clear(imageView);
	}
}
