package com.fentalix.screensaver;

/**
 * 锁屏运行时的全局设置，由显示锁屏的界面在启动时写入。
 */
public final class AppConfig {

    /** 资源来源：0 为应用好的资源包（resourcePath），1 为应用自己的assets */
    public static int sourceType = 1;
    /** 资源包的位置 */
    public static String resourcePath;
    /** 屏幕的实际宽高 */
    public static int screenWidth = ReferenceScreen.width;
    public static int screenHeight = ReferenceScreen.height;

    private AppConfig() {
    }
}
