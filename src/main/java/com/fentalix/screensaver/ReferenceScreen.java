package com.fentalix.screensaver;

/**
 * 资源包的设计尺寸：rects.xml 和 modules.xml 里的坐标都是在这个屏幕上量的。
 */
public final class ReferenceScreen {

    public static final int width = 480;
    public static final int height = 854;

    private ReferenceScreen() {
    }
}
