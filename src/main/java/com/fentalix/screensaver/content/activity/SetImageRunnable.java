/*
 * Posted by ImageLoadThread to show one thumbnail on the UI thread. It sets the bitmap decoded on
 * the worker thread into the row's image view and writes the pack's name into the row's title
 * view.
 */
package com.fentalix.screensaver.content.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fentalix.screensaver.content.model.NetResource;
import com.fentalix.screensaver.content.networkview.ViewHolder;

final class SetImageRunnable implements Runnable {
	final ImageLoadThread loader;
	private final ImageView imageView;
	private final Bitmap bitmap;
	private final ViewHolder holder;
	private final NetResource resource;

	SetImageRunnable(ImageLoadThread loader, ImageView imageView,
			Bitmap bitmap, ViewHolder holder, NetResource resource) {
		this.loader = loader;
		this.imageView = imageView;
		this.bitmap = bitmap;
		this.holder = holder;
		this.resource = resource;

	}

	@Override
	public final void run() {
		imageView.setImageBitmap(this.bitmap);
		holder.titleView.setText(resource.getName());
	}
}
