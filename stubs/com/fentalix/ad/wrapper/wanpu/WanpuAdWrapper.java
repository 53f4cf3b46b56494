/*
 * Stand-in for the ad network's wrapper. No ads are served here, so loading finishes at once:
 * the listener it is given is told "loaded".
 */
package com.fentalix.ad.wrapper.wanpu;

import android.content.Context;

import com.fentalix.ad.wrapper.AdLoadListener;

public final class WanpuAdWrapper {

    private static WanpuAdWrapper instance;

    private WanpuAdWrapper() {
    }

    public static synchronized WanpuAdWrapper getInstance(Context context) {
        if (instance == null) {
            instance = new WanpuAdWrapper();
        }
        return instance;
    }

    public void setAdLoadListener(AdLoadListener listener) {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }
}
