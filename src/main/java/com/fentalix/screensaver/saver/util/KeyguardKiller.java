package com.fentalix.screensaver.saver.util;

import android.app.KeyguardManager;
import android.content.Context;

import com.fentalix.screensaver.DebugLog;

/**
 * 禁用或重新启动系统解锁
 */
public final class KeyguardKiller {
    /**
     * KeyguardLock indicates that the system should not hide to keyguard, and
     * users should have free access.
     */
    private KeyguardManager.KeyguardLock keyguardLock = null;

    /**
     * Only the first context passed in is used; later getInstance calls return the same lock.
     */
    private static KeyguardKiller instance;

    /**
	 * KeyguardKiller constructor.
	 */
	private KeyguardKiller(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Disable and re-enable must go through this same lock; reenableKeyguard only undoes a
        // disable made through it.
        keyguardLock = km.newKeyguardLock("mobi.screensaver");
        DebugLog.logDebug(this, "SSSKiller is called");
    }

	/**
	 *  return instance of keyguard killer.
	 */
	public static KeyguardKiller getInstance(Context context) {
		if (null == instance)
			instance = new KeyguardKiller(context);
		return instance;
	}

	/**
	 *  disable keyguard.
	 */
	public void disable() {
		DebugLog.logDebug(this, "kill is called");
		keyguardLock.disableKeyguard();
	}

	public void reenable() {
		keyguardLock.reenableKeyguard();
	}

}
