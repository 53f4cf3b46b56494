/*
 * Routes list, item, count, download and delete requests to the local cache (mark 0) or the remote
 * cache (mark 1) held by ResourceManager, loading either cache on first use through ContentLoader.
 * Downloads go to AssetCopyThread for assets or to DownloadQueue for network packs. Deletion
 * removes a pack's files, clears its downloaded flag, rebuilds the local list and broadcasts the
 * change. Any other mark gives null from the getters, an exception from getCountByMark and no
 * action from downloadPack.
 */
package com.fentalix.screensaver.content.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fentalix.screensaver.content.model.NetResource;
import com.fentalix.screensaver.content.model.PathHelper;
import com.fentalix.screensaver.content.model.ResourceInfo;
import com.fentalix.screensaver.content.model.ResourceManager;
import com.fentalix.screensaver.content.task.AssetCopyThread;
import com.fentalix.screensaver.content.task.DownloadQueue;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 内容管理类，按照 mark 标记加载、下载和删除不同的资源。
 * 
 * mark 为 0 表示本地资源（assets 和 SD卡上面已下载的资源），为 1 表示网络端的资源。
 */
public final class ContentManager {
    
    /**
     * 加载一页要用的列表
     * @param context 上下文
     * @param mark 标识
     * @param index 第几页
     * @return 返回列表
     */
    public static List getPackList(Context context, int mark, int index) {
        
        List packList = null; // 要返回的列表
        if (mark == 0) { // 本地资源
            packList = ContentLoader.loadPacks(context, index);
        } else if (mark == 1) { // 网络端资源
            // The fetch is sized from index, so the first request decides how many remote items
            // get cached; later calls with a larger index do not fetch again.
            if (ResourceManager.getInstance().defaultCount() == 0) { // 还没有缓存网络端的列表
                ContentLoader.fetchPage(context, index); // 先从网络端获取列表
            }
            // An index beyond the cached count is clamped to the count: with 9 cached and index
            // 12, getDefaultOrder(9) is used.
            if (ResourceManager.getInstance().defaultCount() < index) { // 请求超出已缓存的数量，就返回最后一页
                packList = ResourceManager.getInstance().getDefaultOrder(ResourceManager.getInstance().defaultCount()); // 返回最后一页
            } else { 
                packList = ResourceManager.getInstance().getDefaultOrder(index);
            }
        }
        return packList;
    }
    
    /**
     * 要返回一个列表中的某一条资源。
     * @param context 上下文
     * @param mark 标识
     * @param index 第几项
     * @return 对应的资源，mark 不存在时为null
     */
    public static ResourceInfo getPack(Context context, int mark, int index) {
        
        ResourceInfo toReturn = null;
        if (mark == 0) { 
            if (ResourceManager.getInstance().localCount() == 0) { // 如果还没有加载，就先加载下
                ContentLoader.refreshPacks(context); // 刷新列表
            }
            toReturn = ResourceManager.getInstance().getLocal(index);
        } else if (mark == 1) {
            if (ResourceManager.getInstance().defaultCount() == 0) { // 还没有缓存网络端的列表
                // fetchPage sizes the request from this value, e.g. item 10 asks for 18 packs,
                // which covers it.
                ContentLoader.fetchPage(context, index); // 先从网络端获取列表
            }
            toReturn = ResourceManager.getInstance().getDefault(index);
        }
        return toReturn;
    }
    
    /**
     * 返回某种资源总共多少项。
     * @param mark 标识
     * @return 资源数量
     */
    public static int getCountByMark(int mark) {

        int toReturn;
        if (mark == 0) { // 本地资源
            toReturn = ResourceManager.getInstance().localCount();
        } else if (mark == 1) {
            toReturn = ResourceManager.getInstance().defaultCount();
        } else {
            throw new RuntimeException("对不起，不存在mark的标志位");
        }
        return toReturn;
    }
    
    /**
     * 本地资源从assets中拷贝，网络端资源加入下载队列。
     * @param context 上下文
     * @param info 要下载的资源
     * @param mark 标识
     */
    public static void downloadPack(Context context, ResourceInfo info, int mark) {
        
        List assets = null;
        if (mark == 0) {
            // For mark 0 the info argument plays no part: every .zip in the assets root is handed
            // to a new AssetCopyThread.
            assets = AssetZipLister.listAssetZips(context, ".zip");
            AssetCopyThread assetsThread = new AssetCopyThread(context, assets);
            assetsThread.start();
        } else if (mark == 1) {
            DownloadQueue queue = new DownloadQueue(context, true);
            // info must be a NetResource here or the cast throws ClassCastException.
            queue.enqueue((NetResource) info, 0);
        }
    }
    
    /**
     * 删除某一个资源所对应的pack，删除资源完毕后刷新列表并发出广播
     * @param context 上下文
     * @param resource 包
     * @param which 网络端列表中的第几项
     */
    public static void deletePack(Context context, NetResource resource, int which) {
        
        String destFolderPath = PathHelper.getCompressDir() + resource.getId() + "/";
        // Only .zip and .xml files under the pack folder are removed, and only when that folder
        // resolves inside the compress directory; other files such as images stay.
        if (isInsideFolder(new File(PathHelper.getCompressDir()), new File(destFolderPath))) {
            FileUtils.deleteFiles(context, destFolderPath, ".zip");
            FileUtils.deleteFiles(context, destFolderPath, ".xml");
        }
        // The remote entry at position which is marked not downloaded even when the path check
        // skipped the deletion.
        ResourceManager.getInstance().getDefault(which).setDownloaded(false);
        ContentLoader.refreshPacks(context);
        sendResourceRemoved(context, which);
    }
    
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
    
    public static void sendResourceRemoved(final Context context, int which) {
        
        Intent intent = new Intent();
        intent.setAction("net_resource_remove_over");
        Bundle bundle = new Bundle();
        // Receivers get the list position which, not the resource id, stored as a long under the
        // key spelled reourceId.
        bundle.putLong("reourceId", which);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }
}
