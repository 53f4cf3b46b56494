/*
 * The two sources a local resource can come from; SourceResource stores their names as strings.
 */
package com.fentalix.screensaver.content.model;

/**
 * 定义标识类型
 *
 */
public enum StorageType{
    sdcard,assests;
}
