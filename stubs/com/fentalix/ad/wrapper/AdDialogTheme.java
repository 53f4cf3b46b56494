/*
 * Stand-in for the ad wrapper library's dialog look: the app sets these; no ad dialog shows here.
 */
package com.fentalix.ad.wrapper;

public final class AdDialogTheme {

    public static int dialogBackground;
    public static int messageColor;
    public static int titleColor;
    public static int titleBackground;
    public static int buttonBackground;
    public static int buttonTextColor;

    private AdDialogTheme() {
    }
}
