package com.fentalix.screensaver.lists.mian;

/**
 * Callback through which QuitDialog reports true for confirm and false for cancel.
 */
public interface QuitListener {

    public void onChoice(boolean confirmed);
}
