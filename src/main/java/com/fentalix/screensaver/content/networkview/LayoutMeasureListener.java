/*
 * Measures the list layout once, just before it is drawn: it unregisters itself, stores the
 * layout's visible height and width as the row size, then marks the layout measured.
 */
package com.fentalix.screensaver.content.networkview;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

final class LayoutMeasureListener
    implements ViewTreeObserver.OnPreDrawListener
{

    LayoutMeasureListener(MainListLayout layout)
    {
		this.layout = layout;
	}

    public final boolean onPreDraw()
    {
		Rect rect = new Rect();
		layout.getViewTreeObserver().removeOnPreDrawListener(this);
		layout.getGlobalVisibleRect(rect);
		layout.rowHeight = rect.height();
		layout.rowWidth = rect.width();
		layout.measured = true;
		return false;
	}

    final MainListLayout layout;
}
