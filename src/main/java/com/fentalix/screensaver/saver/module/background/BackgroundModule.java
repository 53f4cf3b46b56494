/*
 * An ImageModule whose only step of its own is naming itself "bg" when constructed.
 */
package com.fentalix.screensaver.saver.module.background;

import android.content.Context;

import com.fentalix.screensaver.saver.module.ImageModule;

public final class BackgroundModule extends ImageModule {

    public BackgroundModule(final Context context) {
        super(context);
        
        setName("bg");
    }

}
