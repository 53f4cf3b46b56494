/*
 * Turns a list of ResourceInfo items into grid cells, each showing the item's name, a bitmap
 * loaded from its image path and a marker icon. getView reuses a recycled cell through the
 * ImageGridViewHolder stored as its tag. So the view lookups and the cell sizing run only when a
 * cell is first inflated, while the text, bitmap and marker are set again on every bind. The
 * marker's visibility depends on what AdWrapper reports for the last segment of the item's URL.
 */
package com.fentalix.screensaver.lists.mian;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.ad.wrapper.AdWrapper;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.content.image.BitmapLoader;
import com.fentalix.screensaver.content.model.ResourceInfo;

import java.util.List;

public final class ImageGridAdapter extends ArrayAdapter {

    /**
     * The width sets each cell's height, and both sizes bound the decoded bitmaps in getView.
     */
    public ImageGridAdapter(Context ctx, List data, int w, int h) {
        super(ctx, 0, data);
        this.context = ctx;
        this.screenWidth = w;
        this.screenHeight = h;
    }

    private Context context;

    private int screenWidth;

    private int screenHeight;

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageGridViewHolder holder = null;
        ResourceInfo resource = (ResourceInfo) this.getItem(position);
        if (convertView == null) {
            holder = new ImageGridViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(
                    ResourceHelper.getLayoutId(context, "layout_gridview_item"),
                    null);
            holder.titleView = (TextView) convertView.findViewById(ResourceHelper.getId(context, "ItemText"));
            holder.symbolView = (ImageView) convertView.findViewById(ResourceHelper.getId(context, "image_symbol_statue"));
            holder.imageView = (ImageView) convertView.findViewById(ResourceHelper.getId(context, "ItemImage"));
            // The cell height is five ninths of the width less 40 pixels: for a 720-pixel-wide
            // screen, 680 * 5 / 9 gives 377 after integer division.
            convertView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, (this.screenWidth - 40)
                    * 5 / 9));
            convertView.setTag(holder);
        } else {
            holder = (ImageGridViewHolder) convertView.getTag();
        }
        holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
        holder.titleView.setText(resource.getName());
        // Bitmaps are requested at a quarter of the screen in each dimension, e.g. 180 by 320 on a
        // 720 by 1280 screen, and the load runs on every bind.
        holder.imageView.setImageBitmap(BitmapLoader.loadBitmap(resource.getImagePath(), screenWidth / 4, screenHeight / 4));
        // The key is the text after the last slash of the URL, e.g. "a/b/pack.zip" gives
        // "pack.zip"; a URL with no slash gives the whole string because lastIndexOf returns -1.
        // When the key is available the marker is hidden, otherwise it is shown.
        if (AdWrapper.getInstance(context).isAvailable(resource.getUrl().substring(resource.getUrl().lastIndexOf("/") + 1),
                0)) {
            holder.symbolView.setVisibility(View.INVISIBLE);
        } else {
            holder.symbolView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

}
