/*
 * Mask module whose constructor switches the inherited blend mode to SRC_ATOP before any drawing
 * takes place.
 */
package com.fentalix.screensaver.saver.module.mask;

import android.content.Context;
import android.graphics.PorterDuff;

/**
 * 模式 {@link android.graphics.PorterDuff.Mode#SRC_ATOP}
 */
public final class SrcAtopMaskView extends MaskView {

	public SrcAtopMaskView(Context context) {
		super(context);
		setMode(PorterDuff.Mode.SRC_ATOP);
	}

}
