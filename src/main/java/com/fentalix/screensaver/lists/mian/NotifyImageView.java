/*
 * Image view that replays one animation in a loop. scheduleAnimation stores the animation and
 * posts AnimationRestarter after one second. Each time an animation ends, the restarter is posted
 * again after delayMillis (3000 ms), so the cycle goes on while lastAnimation is set. A touch
 * stores a true "clicked" flag in the "use_date" preferences, and a view constructed after that
 * flag is set ignores scheduleAnimation.
 */
package com.fentalix.screensaver.lists.mian;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.widget.ImageView;

public class NotifyImageView extends ImageView {
	
	Animation lastAnimation = null;
	private Handler handler;
	private Runnable restartRunnable;
	private int delayMillis = 3000;
	private SharedPreferences prefs;
	private boolean clicked;
	private final String clickedKey = "clicked";
	public NotifyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new Handler();
		restartRunnable = new AnimationRestarter(this);
		prefs = getContext().getSharedPreferences("use_date", Context.MODE_PRIVATE);
		clicked = prefs.getBoolean(clickedKey, false);
	}
	
	public final void scheduleAnimation(Animation animation) {
		if(clicked) {
			return;
		}
		lastAnimation = animation;
		handler.postDelayed(restartRunnable, 1000);
	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		if(lastAnimation != null) {
			handler.postDelayed(restartRunnable, delayMillis);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(!clicked) {
			prefs.edit().putBoolean(clickedKey, true).commit();
		}
		return super.onTouchEvent(event);
	}
	
	
}
