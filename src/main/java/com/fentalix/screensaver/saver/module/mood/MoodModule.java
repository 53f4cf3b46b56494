package com.fentalix.screensaver.saver.module.mood;

import android.content.Context;

import com.fentalix.screensaver.saver.module.ImageModule;

/**
 * The "sign" (mood) module: shows the image of its folder picked by index_of_resource, as
 * ImageModule does.
 */
public final class MoodModule extends ImageModule {

    public MoodModule(final Context context) {
        super(context);
    }

}
