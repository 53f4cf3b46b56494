/*
 * Mask module that sets DST_IN explicitly, the same mode MaskView uses when none is set.
 */
package com.fentalix.screensaver.saver.module.mask;

import android.content.Context;
import android.graphics.PorterDuff;

/**
 * 模式 {@link android.graphics.PorterDuff.Mode#DST_IN}
 */
public final class DstInMaskView extends MaskView {

	public DstInMaskView(Context context) {
		super(context);
		setMode(PorterDuff.Mode.DST_IN);
	}

}
