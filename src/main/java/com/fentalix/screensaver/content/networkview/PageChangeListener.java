package com.fentalix.screensaver.content.networkview;

public interface PageChangeListener
{

    /**
     * i is the 1-based page number, and flag tells whether an adapter has been loaded.
     */
    public abstract void onPageChanged(int i, boolean flag);
}
