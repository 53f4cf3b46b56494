/*
 * Stand-in for the ad network's session manager: there is no ad session here, so resuming and
 * finishing it change nothing.
 */
package com.fentalix.ad.wrapper.wanpu;

import android.content.Context;

public final class WanpuAdManager {

    private static WanpuAdManager instance;

    private WanpuAdManager() {
    }

    public static synchronized WanpuAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new WanpuAdManager();
        }
        return instance;
    }

    public void onActivityResume() {
    }

    public void finalize() {
    }
}
