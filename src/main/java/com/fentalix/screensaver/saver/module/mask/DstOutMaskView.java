/*
 * Mask module whose constructor makes MaskView draw its bitmap with the DST_OUT blend mode.
 */
package com.fentalix.screensaver.saver.module.mask;

import android.content.Context;
import android.graphics.PorterDuff;

/**
 * 模式 {@link android.graphics.PorterDuff.Mode#DST_OUT}
 */
public final class DstOutMaskView extends MaskView {

	public DstOutMaskView(Context context) {
		super(context);
		setMode(PorterDuff.Mode.DST_OUT);
	}

}
