/*
 * Mask module whose constructor switches the inherited blend mode to DST_OVER before any drawing
 * takes place.
 */
package com.fentalix.screensaver.saver.module.mask;

import android.content.Context;
import android.graphics.PorterDuff;

/**
 * 模式 {@link android.graphics.PorterDuff.Mode#DST_OVER}
 */
public final class DstOverMaskView extends MaskView {

	public DstOverMaskView(Context context) {
		super(context);
		setMode(PorterDuff.Mode.DST_OVER);
	}

}
