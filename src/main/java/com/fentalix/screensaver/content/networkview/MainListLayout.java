/*
 * Lays out up to nine network items per adapter in three equal-width vertical columns, dealing
 * them out in turn, and reports which screen-high page the surrounding ScrollView shows.
 * setAdapter builds the columns on its first call and attaches the item views. Per-item
 * PreDrawRectListener instances then record each item's bounds and the content height, and one
 * LayoutMeasureListener records the visible size used as the row size. computeScroll sends the
 * current page to the PageChangeListener, and getRowViews groups items by row. computeScroll uses
 * the scroll view and the page listener once measured, so both setters must be called before that.
 */
package com.fentalix.screensaver.content.networkview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.fentalix.screensaver.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class MainListLayout extends LinearLayout {

	Context context;
	/**
	 * Items added so far across all setAdapter calls; its value mod 3 picks the column for the
	 * next item.
	 */
	private int itemCount;
	/**
	 * Item bounds added by PreDrawRectListener in draw order; getRowViews reads them while holding
	 * this list's lock.
	 */
	List itemRects;
	/**
	 * Largest item bottom edge seen so far, used as the total height when counting rows.
	 */
	int contentHeight;

	private List itemViews;
	private List rowViews;
	/**
	 * Visible height and width of this layout, set by LayoutMeasureListener; both stay zero until
	 * that listener runs.
	 */
	int rowHeight;
	int rowWidth;
	private NetworkAdapter adapter;
	private LinearLayout column1;
	private LinearLayout column2;
	private LinearLayout column3;
	private boolean adapterLoaded;
	boolean measured;
	/**
	 * Keeps the measuring listener to a single registration across repeated setAdapter calls.
	 */
	private boolean needsListener;
	private ScrollView scrollView;
	private PageChangeListener pageListener;

	private int currentPage;
	private int lastPage;
	/**
	 * True means the three columns are still to be built; setAdapter clears it after building
	 * them.
	 */
	private boolean columnsCreated;

	public MainListLayout(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		itemCount = 0;
		adapterLoaded = false;
		measured = false;
		needsListener = true;
		contentHeight = 0;
		currentPage = 0;
		lastPage = 0;
		this.context = context;
		itemRects = new ArrayList();
		itemViews = new ArrayList();
		rowViews = new ArrayList();
		setOrientation(HORIZONTAL);
		setPadding(10, 10, 10, 10);
		columnsCreated = true;

	}

	// Groups the item views by the screen-high rows they overlap.
	public final List getRowViews() {

		int rowCount;

		synchronized (itemRects) {

			rowViews.clear();

			if (itemRects.size() != 0) {
				// For example, a content height of 2500 with rows of 800 gives ceil(3.125) = 4
				// rows, spanning 0-800, 800-1600, 1600-2400 and 2400-3200.
				rowCount = (int) Math.ceil((double) contentHeight / rowHeight);

				ArrayList rowRects = new ArrayList();
				for (int j = 0; j < rowCount; j++) {
					Rect rect = new Rect(0, j * rowHeight, rowWidth,
							(j + 1) * rowHeight);
					rowRects.add(rect);
					ArrayList rowItems = new ArrayList();
					// The k-th rectangle is paired with the k-th item view, and an item that
					// crosses a row boundary is listed in every row it overlaps.
					for (int k = 0; k < itemRects.size(); k++)
						if (Rect.intersects((Rect) itemRects.get(k),
								(Rect) rowRects.get(j))
								|| ((Rect) itemRects.get(k))
										.contains((Rect) rowRects.get(j)))
							rowItems.add(itemViews.get(k));

					// Rows with no items are still added, so the result always holds rowCount
					// lists.
					rowViews.add(rowItems);
				}

			}

		}

		// The same list object is returned on every call and refilled, so earlier results change
		// too.
		return rowViews;
	}

	public final void invalidateItem(int i) {
		// Item i sits in column i % 3 at child index i / 3; for example, item 7 is child 2 of
		// column2.
		switch (i % 3) {
		case 0:
			column1.getChildAt(i / 3).invalidate();
			break;

		case 1:
			column2.getChildAt(i / 3).invalidate();
			break;

		case 2:
			column3.getChildAt(i / 3).invalidate();
			break;

		}

	}

	/**
	 * Uses the same column and child mapping as invalidateItem; the item at that position must
	 * already be attached, since getChildAt returns null otherwise.
	 */
	public final void showDownload(long position) {
		switch ((int) position % 3) {
		case 0:
			column1.getChildAt((int) position / 3)
					.findViewById(
							ResourceHelper.getId(context,
									"item_network_download")).setVisibility(
							VISIBLE);
			column1.getChildAt((int) position / 3).invalidate();
			break;

		case 1:
			column2.getChildAt((int) position / 3)
					.findViewById(
							ResourceHelper.getId(context,
									"item_network_download")).setVisibility(
							VISIBLE);
			column2.getChildAt((int) position / 3).invalidate();
			break;

		case 2:
			column3.getChildAt((int) position / 3)
					.findViewById(
							ResourceHelper.getId(context,
									"item_network_download")).setVisibility(
							VISIBLE);
			column3.getChildAt((int) position / 3).invalidate();
			break;

		}

	}

	public final void setScrollView(ScrollView scrollview) {
		scrollView = scrollview;
	}

	public final void setPageListener(PageChangeListener pagechangelistener) {
		pageListener = pagechangelistener;
	}

	public final void setAdapter(NetworkAdapter networkadapter, int screenWidth) {
        
		// Built only on the first call, so later calls add items to the same three columns.
		if (columnsCreated) {
			column1 = new LinearLayout(context);
			LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
					-1, -2, 1.0F);
			column1.setOrientation(VERTICAL);
			column1.setGravity(Gravity.CENTER_HORIZONTAL);
			column1.setLayoutParams(layoutparams);
			layoutparams.setMargins(0, 0, 2, 0);
			column2 = new LinearLayout(context);
			LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(
					-1, -2, 1.0F);
			column2.setOrientation(VERTICAL);
			column2.setGravity(Gravity.CENTER_HORIZONTAL);
			column2.setLayoutParams(layoutparams1);
			layoutparams1.setMargins(2, 0, 2, 0);
			column3 = new LinearLayout(context);
			LinearLayout.LayoutParams layoutparams2 = new LinearLayout.LayoutParams(
					-1, -2, 1.0F);
			column3.setOrientation(VERTICAL);
			column3.setGravity(Gravity.CENTER_HORIZONTAL);
			column3.setLayoutParams(layoutparams2);
			layoutparams2.setMargins(2, 0, 0, 0);
			addView(column1);
			addView(column2);
			addView(column3);
			columnsCreated = false;
		}

		adapter = networkadapter;
		// Only adapter positions 0 to 8 are added, fewer if the adapter holds less.
		for (int i = 0; i < 9; i++) {
			if (i >= adapter.getCount())
				break;
			View view = adapter.getView(i, null, null);
			view.setBackgroundResource(ResourceHelper.getDrawableRes(context,
					"gridview_item_bg"));
			itemViews.add(view);
			LinearLayout.LayoutParams layoutparams3 = new LinearLayout.LayoutParams(
					-2, ((screenWidth - 40) * 5) / 9);
			layoutparams3.setMargins(0, 3, 0, 3);
			// Items are spread over the three columns in turn
			if (itemCount % 3 == 0)
				column1.addView(view, layoutparams3);
			else if (itemCount % 3 == 1)
				column2.addView(view, layoutparams3);
			else
				column3.addView(view, layoutparams3);
			itemCount = 1 + itemCount;
			// Each item's bounds are recorded on its first draw and feed getRowViews and
			// contentHeight.
			view.getViewTreeObserver().addOnPreDrawListener(
					new PreDrawRectListener(this, view));
			view.setOnClickListener(new ItemClickListener(this));
		}

		if (needsListener) {
			getViewTreeObserver().addOnPreDrawListener(
					new LayoutMeasureListener(this));
			needsListener = false;
		}
		adapterLoaded = true;
	}

	/**
	 * Mirrors showDownload, but removes the download marker from layout with GONE.
	 */
	public final void hideDownload(long position) {
		switch ((int) position % 3) {
		case 0:
			column1.getChildAt((int) position / 3)
					.findViewById(
							ResourceHelper.getId(context,
									"item_network_download")).setVisibility(
							GONE);
			column1.getChildAt((int) position / 3).invalidate();
			break;

		case 1:
			column2.getChildAt((int) position / 3)
					.findViewById(
							ResourceHelper.getId(context,
									"item_network_download")).setVisibility(
							GONE);
			column2.getChildAt((int) position / 3).invalidate();
			break;

		case 2:
			column3.getChildAt((int) position / 3)
					.findViewById(
							ResourceHelper.getId(context,
									"item_network_download")).setVisibility(
							GONE);
			column3.getChildAt((int) position / 3).invalidate();
			break;

		}
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// Skips the page count until LayoutMeasureListener has run and set a non-zero row height,
		// which also avoids dividing by zero.
		if (measured && rowHeight != 0) {
			// Counts a page as reached once more than 50 pixels of it are shown
			currentPage = scrollView.getScrollY() / rowHeight + 1;
			// For example, with rows of 800 and a scroll of 1700, the page is 1700 / 800 + 1 = 3,
			// and a remainder of 100 > 50 makes it 4.
			if (scrollView.getScrollY() % rowHeight > 50)
				currentPage = 1 + currentPage;
			pageListener.onPageChanged(currentPage, adapterLoaded);
		}

	}

}
