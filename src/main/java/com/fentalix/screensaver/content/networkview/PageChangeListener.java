package com.fentalix.screensaver.content.networkview;

public interface PageChangeListener
{

    /**
     * page is the 1-based page number, and adapterLoaded tells whether an adapter has been loaded.
     */
    public abstract void onPageChanged(int page, boolean adapterLoaded);
}
