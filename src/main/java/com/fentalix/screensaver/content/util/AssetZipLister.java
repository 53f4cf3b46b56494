/*
 * Lists the file names in the root of the app's assets, keeping all of them when suffix is null or
 * only those ending with suffix. The returned list is never null: on an empty asset root or any
 * exception it comes back empty, after a warning.
 */
package com.fentalix.screensaver.content.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.fentalix.screensaver.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 列出assets下面的文件
 */
public final class AssetZipLister {
    
    /**
     * 列出assets根目录下面以suffix结尾的文件，suffix为null时列出全部文件
     * @param context 上下文
     * @param suffix 要检索哪些格式的文件
     * @return 返回文件名的集合
     */
    public static List listAssetZips(Context context, String suffix) {
        
        List fileNames = new ArrayList();
        try {
            AssetManager assetManager = context.getResources().getAssets();
            // Only the top level is listed, so names inside subfolders of assets are never
            // returned; the suffix match is case-sensitive.
            String[] availableResource = assetManager.list("");
            if (availableResource != null && availableResource.length != 0) {
                if (suffix == null) { // 如果后缀名为null,就是要把所有的东西都列出来
                    for (int i = 0; i < availableResource.length; i++) {
                        fileNames.add(availableResource[i]);
                    }
                } else {
                    for (int i = 0; i < availableResource.length; i++) {
                        if (availableResource[i].endsWith(suffix)) {
                            fileNames.add(availableResource[i]); // 如果包含
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.showWarning(context, "读取assets下面的压缩文件失败了!");
        }
        return fileNames;
    }
}
