/*
 * Starts half-second vertical slide animations on an ImageSwitcher. slideUp moves the switcher up
 * by offset and keeps it there through OffsetAnimationListener. slideDown animates it downward and
 * then resets its margins through ResetAnimationListener.
 */
package com.fentalix.screensaver.content.task;

import android.view.animation.TranslateAnimation;
import android.widget.ImageSwitcher;

final public class SlideAnimations {
	/**
	 * Milliseconds.
	 */
	private static final long ANIM_DURATION = 500;
	
	public static void slideUp(ImageSwitcher switcher, int offset) {
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -offset);
		anim.setDuration(ANIM_DURATION);
        switcher.startAnimation(anim);
        anim.setAnimationListener(new OffsetAnimationListener(switcher, offset));
        switcher.startAnimation(anim);
	}

	public static void slideDown(final ImageSwitcher switcher, final int offset) {
		final TranslateAnimation anim = new TranslateAnimation(0, 0, 0, offset);
		anim.setDuration(ANIM_DURATION);
		anim.setAnimationListener(new ResetAnimationListener(switcher));
        switcher.startAnimation(anim);
	}

}
