/*
 * Local resource whose source is sdcard by default and becomes assests after useAssets; getSource
 * returns the enum constant's name as text.
 */
package com.fentalix.screensaver.content.model;

/**
 * 本地资源文件的配置信息
 * 
 */
public final class SourceResource extends ResourceInfo {
    private String source = StorageType.sdcard.toString();

    public final void useAssets() {
        source = StorageType.assests.toString();
    }

    public final String getSource() {
        return source;
    }

}
