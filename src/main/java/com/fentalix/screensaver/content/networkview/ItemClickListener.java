/*
 * Opens NetWorkResourceDisplay when an item view is tapped, passing the networkId from the view's
 * ViewHolder tag as the "network_id" extra, through the list layout's context.
 */
package com.fentalix.screensaver.content.networkview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentalix.screensaver.content.activity.NetWorkResourceDisplay;

final class ItemClickListener
    implements android.view.View.OnClickListener
{

    ItemClickListener(MainListLayout layout)
    {
		this.layout = layout;
	}

    public final void onClick(View view)
    {
		Intent intent = new Intent(layout.context, NetWorkResourceDisplay.class);
		Bundle bundle = new Bundle();
		// The tag must be the ViewHolder that NetworkAdapter.getView set on this view, or the cast
		// fails.
		bundle.putInt("network_id", ((ViewHolder) view.getTag()).networkId);
		intent.putExtras(bundle);
		layout.context.startActivity(intent);
	}

    final MainListLayout layout;
}
