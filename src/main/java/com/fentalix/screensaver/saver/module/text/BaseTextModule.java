package com.fentalix.screensaver.saver.module.text;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.saver.module.BaseModule;

/**
 * 文字组件的基类：一个填满组件的TextView
 */
public class BaseTextModule extends BaseModule {

    private TextView textView;

    /* 文字颜色，透明度由组件的不透明度决定 */
    private int textColor;

    public BaseTextModule(Context context) {
        super(context);

        addView(LayoutInflater.from(getContext()).inflate(ResourceHelper.getLayoutId(context, "layout_module_base_text"), null),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        textView = (TextView) findViewById(ResourceHelper.getId(context, "module_base_text_txt"));
        textColor = textView.getCurrentTextColor();
    }

    public final TextView getTextView() {
        return textView;
    }

    /**
     * text_color属性，如 "#FFFFFF"；无法解析的值抛出异常，颜色保持不变
     */
    @Override
    public void onCommand(String cmd) {
        textColor = Color.parseColor(cmd);
        textView.setTextColor(Color.argb(getOpacity(), Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
    }

    @Override
    public void syncAlpha() {
        super.syncAlpha();
        // syncAlpha runs from setState, after the constructor has found the text view.
        if (textView != null) {
            textView.setTextColor(Color.argb(getOpacity(), Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
        }
    }
}
