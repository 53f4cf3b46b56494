/*
 * Supplies the indicator dots for TGridView: one image per position up to grid.count, with the
 * selected resource at grid.selected and the unselected one elsewhere.
 */
package com.fentalix.welcome;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

final class GridAdapter extends BaseAdapter {

	final TGridView grid;

	GridAdapter(TGridView grid) {
		super();
		this.grid = grid;
	}

	public final int getCount() {
		return grid.count;
	}

	/**
	 * The item is the position itself, boxed; no data is held.
	 */
	public final Object getItem(int index) {
		return index;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		Context context = grid.getContext();
		ImageView iv;
		// A fresh view per call; TGridView calls notifyDataSetChanged on every selection change,
		// so all dots are rebuilt with the new state.
		iv = new ImageView(context);
		if (position == this.grid.selected) {
			iv.setImageResource(this.grid.selectedRes);
		} else {
			iv.setImageResource(this.grid.unselectedRes);
		}
		iv.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
		return iv;
	}
}
