/*
 * Mask module whose constructor switches the inherited blend mode to DST_ATOP before any drawing
 * takes place.
 */
package com.fentalix.screensaver.saver.module.mask;

import android.content.Context;
import android.graphics.PorterDuff;

/**
 * 模式 {@link android.graphics.PorterDuff.Mode#DST_ATOP}
 */
public final class DstAtopMaskView extends MaskView {

	public DstAtopMaskView(Context context) {
		super(context);
		setMode(PorterDuff.Mode.DST_ATOP);
	}

}
