/*
 * Stand-in for the ad wrapper library's callback: told when the ads have loaded.
 */
package com.fentalix.ad.wrapper;

public interface AdLoadListener {

    void onAdLoaded();
}
