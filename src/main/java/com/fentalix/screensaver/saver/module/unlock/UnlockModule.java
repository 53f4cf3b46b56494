/*
 * Shows the unlock handle as one image filling the module. The constructor inflates the layout and
 * finds the image view. syncState reloads the picture from the module's folder for the currently
 * applied rotation, and syncAlpha copies the module opacity onto that image. The name has to be
 * set before syncState runs, because getName() names the folder that loadDrawable reads from.
 */
package com.fentalix.screensaver.saver.module.unlock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.saver.module.BaseModule;

/**
 * The unlock handle: an image from its folder, chosen by the applied rotation.
 */
public final class UnlockModule extends BaseModule {

    private ImageView imageView;

    public UnlockModule(final Context context) {
        super(context);

        // Set before any sync so that getName() already gives "unlock" when the drawable is
        // loaded.
        setName("unlock");

        addView(LayoutInflater.from(getContext()).inflate(ResourceHelper.getLayoutId(context, "layout_module_unlock"), null),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        imageView = (ImageView) findViewById(ResourceHelper.getId(context, "module_unlock_img"));
    }

    @Override
    public void syncState() {
        super.syncState();
        imageView.setImageDrawable(loadDrawable(getName(), getAppliedRotation()));
    }

    @Override
    public void syncAlpha() {
        super.syncAlpha();
        // Guards against a call that arrives before the constructor has assigned imageView.
        if (imageView != null) {
            imageView.setAlpha(getOpacity());
        }
    }

}
