/*
 * Mask module whose constructor makes MaskView draw its bitmap with the SRC_OUT blend mode.
 */
package com.fentalix.screensaver.saver.module.mask;

import android.content.Context;
import android.graphics.PorterDuff;

/**
 * 模式 {@link android.graphics.PorterDuff.Mode#SRC_OUT}
 */
public final class SrcOutMaskView extends MaskView {

	public SrcOutMaskView(Context context) {
		super(context);
		setMode(PorterDuff.Mode.SRC_OUT);
	}

}
