/*
 * Caches the three child views of an inflated grid cell, so ImageGridAdapter can rebind a recycled
 * cell without looking them up again.
 */
package com.fentalix.screensaver.lists.mian;

import android.widget.ImageView;
import android.widget.TextView;

public final class ImageGridViewHolder {

    final ImageGridAdapter adapter;

    public ImageGridViewHolder(ImageGridAdapter adp) {
        this.adapter = adp;
    }

    public TextView titleView;

    public ImageView imageView;
    
    public ImageView symbolView;
}
