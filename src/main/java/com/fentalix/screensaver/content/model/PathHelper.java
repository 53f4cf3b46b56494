/*
 * Builds directory paths on external storage for the screensaver. The compress directory is static
 * and has no package name in it. The other paths live under rootPath/.screensaver/<package name>/,
 * in one of two subdirectories picked by index.
 */
package com.fentalix.screensaver.content.model;

import android.content.Context;

import com.fentalix.screensaver.DebugLog;

public final class PathHelper {

    // 屏保主文件夹名字
    private final String screensaverDir;
    // 解压缩zip安装文件存放文件夹名字
    private final String compressDirName;
    // 存放resource的目录名
    private final String resourceDirName;
    // zip资源下载路径文件夹名字
    private final String downloadDirName;
    // 子应用的专用目录名称
    private final String[] subDirs;

    public PathHelper(){
        screensaverDir = ".screensaver/";
        resourceDirName = "resource";
        subDirs = new String[]{".apply/", ".broswer/"};
        downloadDirName = "download/";
        compressDirName = "compress/";
    }

    /**
     * 获取zip压缩中转目录
     * 
     * @return abs path 返回目录的绝对路径
     */
    public final static String getCompressDir() {
        StringBuilder pathBuilder = new StringBuilder();
        // Gives rootPath + ".screensaver/download/compress/", the same for every app package.
        pathBuilder.append(StorageDir.rootPath).append(".screensaver/");
        pathBuilder.append("download/compress/");
        return pathBuilder.toString();
    }

    /**
     * 获取主目录路径
     * 
     * @return abs path 返回目录的绝对路径
     */
    public final String getDir(final Context context, final int which) {
        String dirPath = null;
        try {
            // which indexes subDirs, so 0 gives .apply/ and 1 gives .broswer/; e.g. package p with
            // 0 gives rootPath + ".screensaver/p/.apply/".
            dirPath = new StringBuilder().append(StorageDir.rootPath).append(screensaverDir)
                    .append(context.getPackageName()).append("/").append(subDirs[which]).toString();
        } catch (Exception e) {
            DebugLog.log(context, "获取路径的时候，标志位的值只能是0或者1");
        }
        return dirPath;
    }

    /**
     * 获取resource文件夹
     */
    public final String getResourceDir(final Context context, final int which) {
        // Appends "resource" with no trailing slash, e.g. ".../.apply/resource".
        return new StringBuilder(String.valueOf(getDir(context, which))).append(resourceDirName).toString();
    }
}
