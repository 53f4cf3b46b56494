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
import com.fentalix.screensaver.content.model.PathHelper;
import com.fentalix.screensaver.content.model.StorageDir;
import com.fentalix.screensaver.content.util.ContentManager;
import com.fentalix.screensaver.content.util.LocalStorage;
import com.fentalix.screensaver.content.task.DownloadQueue;

import java.io.File;
import java.util.List;

public final class NetworkAdapter extends ArrayAdapter {

	private Context context;
	private DownloadQueue imageCache;

	public NetworkAdapter(Context context1, List list) {
		super(context1, 0, list);
		context = context1;
		imageCache = new DownloadQueue(context1, false);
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
			((ViewHolder) holder).picView = (ImageView) view
					.findViewById(ResourceHelper.getId(context, "item_pic"));
			((ViewHolder) holder).titleView = (TextView) view
					.findViewById(ResourceHelper.getId(context,
							"item_network_title"));
			((ViewHolder) holder).downloadView = (ImageView) view
					.findViewById(ResourceHelper.getId(context,
							"item_network_download"));
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		((ViewHolder) holder).networkId = i
				+ ContentManager.getCountByMark(1) - getCount();
		NetResource resource = (NetResource) getItem(i);
		String flename = resource.getFileName();
		// The download icon is only turned visible here. Hiding it is done through
		// MainListLayout.hideDownload.
		if (resource.isDownloaded())
			((ViewHolder) holder).downloadView.setVisibility(View.VISIBLE);
		((ViewHolder) holder).picView.setTag(flename);
		((ViewHolder) holder).titleView.setVisibility(View.VISIBLE);
		((ViewHolder) holder).titleView.setText(resource.getName());
		Bitmap bitmap = LocalStorage.getInstance().getThumbnail(context,
				resource);
		if (bitmap != null) {
			((ViewHolder) holder).picView.setImageBitmap(bitmap);
		} else {
			new PathHelper();
			String extpath = String.valueOf(StorageDir.rootPath)
					+ ".screensaver/.screensaver/" + context.getPackageName()
					+ "/";
			// For id 12 and file "a.zip" this is extpath + "12/12.zip". The file name must contain
			// a dot, or substring throws.
			String fullpath = extpath + ((NetResource) resource).getId() + "/"
					+ ((NetResource) resource).getId()
					+ ((NetResource) resource).getFileName().substring(
							((NetResource) resource).getFileName()
									.lastIndexOf("."));
			File file = new File(fullpath);
			// A non-empty file counts as downloaded and its thumbnail is loaded at 160 by 200.
			// Otherwise the resource is queued under its networkId.
			if (file.exists() && (new File(fullpath)).length() != 0L) {
				bitmap = BitmapLoader.loadBitmap(
						((NetResource) resource).getThumbnail(), 160, 200);
				((ViewHolder) holder).picView.setImageBitmap(bitmap);
			} else {
				imageCache.enqueue(resource, holder.networkId);
			}
		}
		return view;
	}
}
