/*
 * Absolute-positioned container whose children must all be BaseModule instances, and which turns
 * touches into actions. A press inside a HotspotGroup added through addHitTarget marks that group
 * as pressed and activates every module's controller for it. Moves are forwarded to the modules. A
 * release over one of the group's hotspots reports that hotspot's id to the listener; a release
 * anywhere else notifies the modules instead. startTicking and stopTicking post and remove a
 * ModuleRefreshTask on this view's handler.
 */
package com.fentalix.screensaver.saver;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;

import com.fentalix.screensaver.saver.hotspot.Hotspot;
import com.fentalix.screensaver.saver.hotspot.HotspotGroup;
import com.fentalix.screensaver.saver.module.BaseModule;
import com.fentalix.settings.SettingsStore;

import java.util.ArrayList;

public class ScreenSaverLayout extends AbsoluteLayout {

    public ScreenSaverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP; MOVE and UP events are handled only while it is
     * set.
     */
    private HotspotGroup pressedTarget;

    private ArrayList hitTargets = new ArrayList();

    private OnActionSelectedListener listener;
    
    /**
     * 使用一个标签来标志是否已经震动过，这样如果过程中只是没有出区域，震动会在下次进入时才震动
     */
    public boolean vibrated;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // When groups overlap, the first one added wins.
                for (HotspotGroup target : (ArrayList<HotspotGroup>) hitTargets) {
                    if (target.contains(x, y)) {
                        pressedTarget = target;
                        vibrateIfEnabled();
                        break;
                    }
                }
                if (pressedTarget != null) {
                    for (int i = 0, count = this.getChildCount(); i < count; i++) {
                        ((BaseModule) this.getChildAt(i)).activateController(pressedTarget.getName(), x, y);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pressedTarget != null) {
                    // A release inside a hotspot reports that hotspot's id; for example, id 0
                    // makes ScreenSaverActivity finish when no pattern is needed.
                    Hotspot action = pressedTarget.findHotspot(x, y);
                    if (action == null) {
                        for (int i = 0, count = this.getChildCount(); i < count; i++) {
                            ((BaseModule) this.getChildAt(i)).notifyController();
                        }
                    } else if (listener != null) {
                        listener.onAction(action.getId());
                    }
                    pressedTarget = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedTarget != null) {
                    for (int i = 0, count = this.getChildCount(); i < count; i++) {
                        ((BaseModule) this.getChildAt(i)).handleTouch(x, y);
                    }
                    Hotspot action = pressedTarget.findHotspot(x, y);
                    // vibrated is cleared when the finger leaves every hotspot, so each new entry
                    // gives one buzz instead of one per move event.
                    if (action == null) {
                        vibrated = false;
                    } else if (!vibrated) {
                        if (action != null) {// 启动解锁时再能使震动
                            vibrateIfEnabled();
                            vibrated = true;
                        }
                    }
                }
                break;
        }
        // Consuming every event keeps the later MOVE and UP events of the gesture coming to this
        // view.
        return true;
    }

    /**
     * Vibrates for 30 ms, and only when the shake_switcher setting is on.
     */
    private void vibrateIfEnabled() {
        if (SettingsStore.getInstance(getContext()).getBoolean("shake_switcher")) {
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(30);
        }
    }

    /**
     * handler runnable
     */
    Handler handler = new Handler();

    /**
     * Posted once by startTicking; stopTicking removes any pending post of it.
     */
    Runnable tickRunnable = new ModuleRefreshTask(this);

    /**
     * start runnable
     */
    public final void startTicking() {
        this.handler.post(tickRunnable);
    }

    public final void addHitTarget(HotspotGroup target) {
        this.hitTargets.add(target);
    }

    /**
     * @param ls
     *            the listener to set
     */
    public final void setListener(OnActionSelectedListener ls) {
        this.listener = ls;
    }

    /**
     * stop runnable
     */
    public final void stopTicking() {
        this.handler.removeCallbacks(tickRunnable);
    }

    /**
     * Asks every module to refresh its controllers; both activities call this from onStart.
     */
    public final void updateModules() {
        for (int i = 0, count = this.getChildCount(); i < count; i++) {
            ((BaseModule) this.getChildAt(i)).refreshControllers();
        }
    }
}
