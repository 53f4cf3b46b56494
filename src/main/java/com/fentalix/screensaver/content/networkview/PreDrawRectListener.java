/*
 * Records one item view's bounds on its first draw. It unregisters itself, adds the view's
 * rectangle relative to its parent to the layout's itemRects, and raises the layout's
 * contentHeight to that bottom edge if it is larger.
 */
package com.fentalix.screensaver.content.networkview;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

final class PreDrawRectListener
    implements ViewTreeObserver.OnPreDrawListener
{

    PreDrawRectListener(MainListLayout layout, View view)
    {
		this.layout = layout;
		this.view = view;
	}

    public final boolean onPreDraw()
    {
		view.getViewTreeObserver().removeOnPreDrawListener(this);
		Rect rect = new Rect(view.getLeft(), view.getTop(), view.getRight(),
				view.getBottom());
		layout.itemRects.add(rect);

		if (layout.contentHeight < rect.bottom)
			layout.contentHeight = rect.bottom;

		return false;
	}

    final MainListLayout layout;
    private final View view;
}
