/*
 * Keeps an ImageSwitcher disabled while a translate animation runs, then makes the move permanent
 * by shifting the switcher's layout margins.
 */
package com.fentalix.screensaver.content.task;

import android.view.animation.Animation;
import android.widget.ImageSwitcher;
import android.widget.RelativeLayout;

final class OffsetAnimationListener implements Animation.AnimationListener {


	OffsetAnimationListener(ImageSwitcher switcher, int offset) {
		this.switcher = switcher;
		this.offset = offset;
	}


	private final ImageSwitcher switcher;
	private final int offset;

	public final void onAnimationEnd(Animation animation) {
		switcher.clearAnimation();
		RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) switcher.getLayoutParams();
		// Shifting the top margin by -offset and the bottom margin by +offset moves the view while
		// keeping its height; without this it would jump back after clearAnimation. With offset
		// 120 and margins of 0, the margins become -120 and 120.
		layout.topMargin = layout.topMargin - offset;
		layout.bottomMargin = layout.bottomMargin + offset;
		switcher.setLayoutParams(layout);
		switcher.setEnabled(true);
	}

	public final void onAnimationRepeat(Animation animation) {
		
	}

	public final void onAnimationStart(Animation animation) {
		// The switcher stays disabled until onAnimationEnd enables it again.
		switcher.setEnabled(false);
	}
}
