/*
 * Holds an item view's picture, title and download-marker views plus its networkId; NetworkAdapter
 * stores it as the view's tag.
 */
package com.fentalix.screensaver.content.networkview;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {

	public ImageView picView;
	public TextView titleView;
	public int networkId;
	ImageView downloadView;
	final NetworkAdapter adapter;
	
	public ViewHolder(NetworkAdapter adapter) {
		this.adapter = adapter;
	}
}
