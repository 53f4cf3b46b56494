/*
 * Holds one lazily created base directory and loads a pack's cached thumbnail from it as a bitmap
 * scaled to a quarter of the display width. The base is the compress directory when external
 * storage is mounted and a fixed internal path otherwise.
 */
package com.fentalix.screensaver.content.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.fentalix.screensaver.DebugLog;
import com.fentalix.screensaver.content.image.BitmapLoader;
import com.fentalix.screensaver.content.model.NetResource;
import com.fentalix.screensaver.content.model.PathHelper;

import java.io.File;
import java.io.IOException;

/**
 * 找到一个文件存储的位置
 */
public final class LocalStorage {
    
    private static LocalStorage instance;
    private String basePath;
    
    private LocalStorage() {

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) { // 优先保存到SD卡中
            basePath = PathHelper.getCompressDir();
        } else { // 否则保存在手机
            basePath = "/data/data/com.view/";
        }
    }
    
    public static LocalStorage getInstance() { 

        // The instance is created without locking, and basePath is fixed by the storage state at
        // that first call.
        if (instance == null) {
            instance = new LocalStorage();
        }
        return instance;
    }
    
    public Bitmap getThumbnail(Context context, NetResource resource) {

        String imgPath = resource.getThumbnail();
        
        // The file name is the id, then small, then the thumbnail's extension: id 42 with a.png
        // gives 42/42small.png, so the thumbnail path must contain a dot.
        String smallThumbnail = resource.getId() + "small" + imgPath.substring(imgPath.lastIndexOf("."));
        File small = new File(basePath + resource.getId() + "/" + smallThumbnail);
        if (isInsideFolder(new File(basePath), small) && small.exists()) {
            try {
                // context must be an Activity for the cast; an OutOfMemoryError while decoding is
                // logged and null is returned.
                Bitmap bitmap = BitmapLoader.loadBitmap(small.toString(), ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() / 4, ((Activity) context)
                        .getWindowManager().getDefaultDisplay().getWidth() / 4);
                return bitmap;
            } catch (OutOfMemoryError e) {
                DebugLog.showMessage(this, "内存溢出");
            }
        }
        return null;
    }
    
    /**
     * Same canonical-path containment check as in PackListParser and ContentManager.
     */
    private static boolean isInsideFolder(File base, File target) {
        try {
            String baseDir = base.getCanonicalPath();
            if (!baseDir.endsWith(File.separator)) {
                baseDir += File.separator;
            }
            return target.getCanonicalPath().startsWith(baseDir);
        } catch (IOException e) {
            return false;
        }
    }
}
