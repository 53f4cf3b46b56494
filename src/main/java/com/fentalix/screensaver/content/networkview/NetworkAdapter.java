/*
 * Binds NetResource entries to list item views. getView inflates a view on first use, caches its
 * sub-views in a ViewHolder tag, and fills in the title and download marker. It then finds a
 * thumbnail in order: from LocalStorage, or by loading the resource's thumbnail if its downloaded
 * file exists and is non-empty, or else by queuing the resource in a DownloadQueue under the
 * holder's networkId.
 */
package com.fentalix.screensaver.content.networkview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.content.image.BitmapLoader;
import com.fentalix.screensaver.content.model.NetResource;
import com.fentalix.screensaver.content.model.StorageDir;
import com.fentalix.screensaver.content.util.ContentManager;
import com.fentalix.screensaver.content.util.LocalStorage;
import com.fentalix.screensaver.content.task.DownloadQueue;

import java.io.File;
import java.util.List;

public final class NetworkAdapter extends ArrayAdapter {

	private Context context;
	/**
	 * One queue per adapter, used for items that have neither a cached thumbnail nor a downloaded
	 * file.
	 */
	private DownloadQueue imageCache;

	public NetworkAdapter(Context context, List list) {
		super(context, 0, list);
		this.context = context;
		imageCache = new DownloadQueue(context, false);
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder holder;
		// A holder is only built for new views. Recycled views keep their existing holder, and
		// its networkId is set for the position each time.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					ResourceHelper.getLayoutId(context, "layout_item_imageview_network"),
					null);
			holder = new ViewHolder(this);
			holder.picView = (ImageView) view
					.findViewById(ResourceHelper.getId(context, "item_pic"));
			holder.titleView = (TextView) view
					.findViewById(ResourceHelper.getId(context,
							"item_network_title"));
			holder.downloadView = (ImageView) view
					.findViewById(ResourceHelper.getId(context,
							"item_network_download"));
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Offsets the position by ContentManager.getCountByMark(1) minus the adapter size; for
		// example, a count of 20 and 9 items give position 0 the id 11.
		holder.networkId = i
				+ ContentManager.getCountByMark(1) - getCount();
		NetResource resource = (NetResource) getItem(i);
		String fileName = resource.getFileName();
		if (resource.isDownloaded())
			holder.downloadView.setVisibility(View.VISIBLE);
		holder.picView.setTag(fileName);
		holder.titleView.setVisibility(View.VISIBLE);
		holder.titleView.setText(resource.getName());
		Bitmap bitmap = LocalStorage.getInstance().getThumbnail(context,
				resource);
		if (bitmap != null) {
			holder.picView.setImageBitmap(bitmap);
		} else {
			// The expected file is root + ".screensaver/.screensaver/<package>/<id>/<id><ext>",
			// where ext runs from the file name's last '.'; id 42 and "a.jpg" give
			// ".../42/42.jpg". The file name must contain a '.', since substring(-1) throws.
			String extpath = StorageDir.rootPath
					+ ".screensaver/.screensaver/" + context.getPackageName()
					+ "/";
			String fullpath = extpath + resource.getId() + "/"
					+ resource.getId()
					+ resource.getFileName().substring(
							resource.getFileName()
									.lastIndexOf("."));
			File file = new File(fullpath);
			// A zero-length file counts as missing, so the resource is queued for download
			// instead.
			if (file.exists() && file.length() != 0L) {
				bitmap = BitmapLoader.loadBitmap(
						resource.getThumbnail(), 160, 200);
				holder.picView.setImageBitmap(bitmap);
			} else {
				imageCache.enqueue(resource, holder.networkId);
			}
		}
		return view;
	}
}
