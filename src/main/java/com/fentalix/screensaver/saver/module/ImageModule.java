/*
 * Module that shows a single image, filling the whole module, stretched to its size. The rotation
 * value in the state is not drawn as an angle; it picks which image to load from the folder named
 * by the module's name.
 */
package com.fentalix.screensaver.saver.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentalix.screensaver.ResourceHelper;

/**
 * 仅用于显示图片的组件 几乎不需要特定的代码
 */
public class ImageModule extends BaseModule {
    /* 显示使用的ImageView */
    private ImageView imageView;

    /**
     * 构造函数
     */
    public ImageModule(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(getContext());

        View layout = inflater.inflate(ResourceHelper.getLayoutId(context,
                "layout_module_base_image"), null);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        addView(layout, p);

        imageView = (ImageView) findViewById(ResourceHelper.getId(context,
                "module_base_image_img"));
        // FIT_XY stretches the image to the module size, ignoring aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * 同步组件状态到显示布局
     * 当状态中的旋转角发生变化时，通过此方法通知显示布局改变 注意，不能处理位移与尺寸的变化，这部分位于BaseModule中
     */
    @Override
    public final void syncState() {
        super.syncState();

        // Loads the image again each time the rotation index changes; in asset mode, index 3 loads
        // the fourth entry listed in the folder.
        Drawable drawable = loadDrawable(getName(), getAppliedRotation());
        imageView.setImageDrawable(drawable);
    }

    /**
     * 同步透明度
     */
    @Override
    public void syncAlpha() {
        super.syncAlpha();
        // Copies the state's 0 to 255 alpha to the image.
        imageView.setAlpha(getOpacity());
    }
}
