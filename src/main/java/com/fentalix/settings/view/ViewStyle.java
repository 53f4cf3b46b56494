/*
 * Static style fields that the settings screen fills before it creates its rows and that the
 * styled views read; being static, they apply to every view created later in the process.
 */
package com.fentalix.settings.view;

/**
 * StyledTextView 和 BackgroundTextView 的外观，0 或 null 时用布局自己的。
 */
public final class ViewStyle {

    public static float textSize;
    /** 可用、其他两种状态的文字颜色 */
    public static int[] textColors;
    public static int backgroundResource;
    public static float backgroundTextSize;
    public static int[] backgroundTextColors;

    private ViewStyle() {
    }
}
