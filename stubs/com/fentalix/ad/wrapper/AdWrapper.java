/*
 * Stand-in for the ad and points-purchase wrapper library, which cannot be had here.
 * isAvailable is the purchase check: no purchase service runs here, so every pack answers
 * unpaid, unless a test's own call to setAvailable says otherwise.
 */
package com.fentalix.ad.wrapper;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class AdWrapper {

    private static AdWrapper instance;
    private final Set<String> purchased = new HashSet<String>();

    protected AdWrapper() {
    }

    public static synchronized AdWrapper getInstance(Context context) {
        if (instance == null) {
            instance = new AdWrapper();
        }
        return instance;
    }

    /** Whether the item named key (costing points) has been paid for. */
    public boolean isAvailable(String key, int points) {
        return purchased.contains(key);
    }

    /** For tests only: marks key as paid for or not. */
    public void setAvailable(String key, boolean available) {
        if (available) {
            purchased.add(key);
        } else {
            purchased.remove(key);
        }
    }
}
