/*
 * Counterpart of OffsetAnimationListener, used by slideDown. It disables the switcher during the
 * animation and afterwards sets its top and bottom margins back to zero.
 */
package com.fentalix.screensaver.content.task;

import android.view.animation.Animation;
import android.widget.ImageSwitcher;
import android.widget.RelativeLayout;

final class ResetAnimationListener implements Animation.AnimationListener {


	ResetAnimationListener(ImageSwitcher switcher) {
		this.switcher = switcher;
	}

	private final ImageSwitcher switcher;

	public final void onAnimationEnd(Animation animation) {
		switcher.clearAnimation();
		RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) switcher.getLayoutParams();
		// The margins are set to zero rather than shifted by an offset, so the view returns to its
		// resting place whatever slide came before.
		layout.topMargin = 0;
		layout.bottomMargin = 0;
		switcher.setLayoutParams(layout);
		switcher.setEnabled(true);
	}

	public final void onAnimationRepeat(Animation animation) {

	}

	public final void onAnimationStart(Animation animation) {
		switcher.setEnabled(false);
	}
}
