/*
 * Adapter that turns the gallery's asset paths into image views, one per path, with the count and
 * items taken straight from the path array.
 */
package com.fentalix.welcome;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

final class GalleryImageAdapter extends ArrayAdapter {
	final AssetsGallery gallery;
	private String[] images;

	public GalleryImageAdapter(AssetsGallery gallery, Context context, String[] images) {
		super(context, 0, images); 
		this.gallery = gallery;	
		this.images = images;
	}

	@Override
	public final int getCount() {
		return this.images.length;
	}

	@Override
	public final Object getItem(int position) {
		return this.images[position];
	} 

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Context context = this.getContext();
		// convertView is ignored, so each call builds a new view and decodes the bitmap from
		// assets again.
		ImageView imageView = new ImageView(context);
		// A missing or undecodable asset gives a null bitmap, which leaves this view blank.
		imageView.setImageBitmap(AssetBitmaps.loadAssetBitmap(this.gallery.context, this.images[position]));
		imageView.setLayoutParams(new Gallery.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		return imageView;
	}

}
