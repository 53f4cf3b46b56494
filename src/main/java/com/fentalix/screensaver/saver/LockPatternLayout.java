/*
 * Panel holding a hint label and a LockPatternModuleSaver, shown with an animation when an unlock
 * needs the stored pattern. Pattern input from the module goes to a PatternCheckListener that is
 * built with a reference to this layout. loadPattern copies the "lock_pattern" setting into the
 * pattern field, and setListener stores the ActionCallback that ScreenSaverActivity registers. The
 * package-private fields stay reachable from other classes in the package.
 */
package com.fentalix.screensaver.saver;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.saver.password.LockPatternModuleSaver;
import com.fentalix.screensaver.saver.password.PatternListener;
import com.fentalix.settings.SettingsStore;

public class LockPatternLayout extends LinearLayout {

    public LockPatternLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_HORIZONTAL);
        hintView = new TextView(context);
        hintView.setText("绘制解锁图案");
        hintView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.addView(hintView);
        patternModule = new LockPatternModuleSaver(context);
        this.addView(patternModule);
        // patternListener is a field initializer, so it has already been built by the time the
        // constructor body runs and passes it to the module.
        patternModule.setPatternListener(patternListener);
        this.setBackgroundResource(ResourceHelper.getDrawableRes(context, "lock_pattern_layout_bg"));
    }

    private PatternListener patternListener = new PatternCheckListener(this);

    TextView hintView;

    LockPatternModuleSaver patternModule;

    String pattern;

    /**
     * Must be called again whenever the stored pattern may have changed; ScreenSaverActivity calls
     * it on each onResume.
     */
    public final void loadPattern() {
        pattern = SettingsStore.getInstance(this.getContext()).getString("lock_pattern");
    }

    ActionCallback listener;

    public final void setListener(ActionCallback listener) {
        this.listener = listener;
    }

    /**
     * The layout becomes visible before its animation starts, so the animation plays on the shown
     * view; the animation resource is looked up by name on each call.
     */
    public final void showWithAnimation() {
        this.setVisibility(View.VISIBLE);
        this.startAnimation(AnimationUtils.loadAnimation(this.getContext(), ResourceHelper.getAnimId(this.getContext(), 
                "lock_pattern_anim")));
    }
}
