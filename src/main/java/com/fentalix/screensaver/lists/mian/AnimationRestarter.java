package com.fentalix.screensaver.lists.mian;

/**
 * Starts the view's last scheduled animation again.
 */
final class AnimationRestarter implements Runnable {

    final NotifyImageView view;

    AnimationRestarter(NotifyImageView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // Each run ends in onAnimationEnd, which posts this runnable again.
        view.startAnimation(view.lastAnimation);
    }
}
