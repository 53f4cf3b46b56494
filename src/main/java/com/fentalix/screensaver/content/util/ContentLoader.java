/*
 * Builds the remote list URL from string resources and settings, and fills the ResourceManager
 * caches. The local list comes from the asset zips plus the scanned folders, and the remote list
 * from one fetched page. Both loaders fill an empty cache before reading from it, so the first
 * call may do disk or network work on the calling thread.
 */
package com.fentalix.screensaver.content.util;

import android.content.Context;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.content.model.ResourceManager;
import com.fentalix.screensaver.content.d.RemoteFetcher;
import com.fentalix.settings.SettingsStore;

import java.util.List;

/**
 * 加载资源：一个是从远程获取资源列表，一个是加载本地原有的资源。
 */
public final class ContentLoader {
    
    /**
     * 根据配置生成远程列表的地址
     * @param context 上下文
     * @param line 替换默认参数的查询串，可为null
     * @return 列表的地址
     */
    public static String buildListUrl(Context context, String line) {
        // 以下开始配置用户网络端的用户信息
        String account = context.getResources().getString(ResourceHelper.getStringId(context, "accountname")); // 加载xml文件中设置的用户名
        String core = context.getResources().getString(ResourceHelper.getStringId(context, "core")); // 加载xml文件中设置的版本
        // 服务器地址是设置 "pack_server"（host[:port]），没有设置时用原来的地址
        String server = SettingsStore.getInstance(context).getString("pack_server");
        // An empty pack_server setting falls back to a fixed default host.
        if (server.equals("")) {
            server = "203.0.113.10";
        }
        String downloadListAPI = "http://" + server + "/GetDownload.xml?pageNum=1&packNumForOnePage=9&account=myownaccount&codeVersion=0";
        String listUrl = downloadListAPI.replace("myownaccount", account); // 得到用户的名字，变换用户路径
        listUrl = listUrl.replace("codeVersion=0", "codeVersion=" + core);
        // Only one query parameter can be overridden: a line such as pageNum=3 replaces pageNum=1,
        // packNumForOnePage=18 replaces packNumForOnePage=9, and any other line is ignored.
        if (line != null && line.startsWith("pageNum=")) {
            listUrl = listUrl.replace("pageNum=1", line);
        } else if (line != null && line.startsWith("packNumForOnePage=")) {
            listUrl = listUrl.replace("packNumForOnePage=9", line);
        }
        return listUrl;
    }
    
    /**
     * 获取本地资源的某一页
     * @return 返回显示的列表
     */
    public static List loadPacks(Context context, int selected) {
        
        List toReturn = null;
        if (ResourceManager.getInstance().localCount() == 0) { // 如果还没有加载，就先加载下
            refreshPacks(context); // 刷新列表
        }
        toReturn = ResourceManager.getInstance().getLocalList(selected);
        return toReturn;
    }
    
    /**
     * 刷新本地资源列表，包括assets内置的和下载到本地的资源
     */
    public static void refreshPacks(Context context) {
        
        ResourceManager.getInstance().clearLists(0);
        List sysSources = AssetZipLister.listAssetZips(context, ".zip"); // 获取到所有的系统模块
        List toReturns = LocalPackScanner.loadLocalPacks(context, sysSources);
        // loadLocalPacks returns null when the compress directory is empty or missing, and that
        // null is passed on here.
        ResourceManager.getInstance().addLocalList(toReturns);
    }
    
    /**
     * 获取网络端的列表并缓存。
     * @param context 上下文
     * @param page 网络端的第几项
     */
    public static void fetchPage(Context context, int page) {

        // Always asks for page 1, with a size that is a multiple of 9 above page + 1: page 0 gives
        // 9, page 7 gives 9, page 8 gives 18.
        String line = "packNumForOnePage=" + ((page + 1) / 9 + 1) * 9;// 每9个一订
        String url = buildListUrl(context, line);
        List newDefault = RemoteFetcher.fetchPackList(url);
        ResourceManager.getInstance().addDefaultOrder(newDefault);
    }
}
