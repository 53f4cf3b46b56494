package com.fentalix.screensaver.content.networkview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentalix.screensaver.content.activity.NetWorkResourceDisplay;

/**
 * Opens NetWorkResourceDisplay for the clicked item. The view's tag must be the ViewHolder set in
 * NetworkAdapter.getView.
 */
final class ItemClickListener
    implements android.view.View.OnClickListener
{

    ItemClickListener(MainListLayout milist)
    {
		this.milist = milist;
	}

    public final void onClick(View view)
    {
		Intent localIntent = new Intent(milist.context, NetWorkResourceDisplay.class);
		Bundle localBundle = new Bundle();
		localBundle.putInt("network_id", ((ViewHolder) view.getTag()).networkId);
		localIntent.putExtras(localBundle);
		milist.context.startActivity(localIntent);
	}

    final MainListLayout milist;
}
