/*
 * Builds the local pack list from the compress directory, where each subfolder with at least three
 * entries is a pack. A pack is described by its image files and its description.xml. Folders are
 * ordered by ResourceSorter.sortByModified and flagged with useAssets when a zip of the same name
 * sits in the assets root.
 */
package com.fentalix.screensaver.content.util;

import android.content.Context;

import com.fentalix.screensaver.DebugLog;
import com.fentalix.screensaver.content.model.PathHelper;
import com.fentalix.screensaver.content.model.SourceResource;
import com.fentalix.screensaver.content.d.DetailXmlParser;
import com.fentalix.screensaver.content.task.ResourceSorter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 从本地读取所有的资源列表，包括内置的pack 和 SD卡上面动态下载的pack
 */
public final class LocalPackScanner {
    
    /**
     * 根据包的名字，读取包所在文件夹里的文件和描述
     * @param path 包所在的文件夹地址
     * @param packName 包的名字，就是不包含后缀名的名字
     * @return 描述这个包的资源
     */
    private static SourceResource scanPack(String path, String packName) {
        
        SourceResource pack = new SourceResource();
        File source = new File(path);
        // path must end with a slash, since file names are appended directly; the url always
        // points at packName.zip in that folder whether or not it exists.
        pack.setUrl(path + packName + ".zip");
        String[] paths = source.list();
        try {
            for (int i = 0; i < paths.length; i++) {
                // Names are matched by substring, so a later match overwrites an earlier one; a
                // null listing is caught and leaves both images unset.
                if (paths[i].contains("small.")) {
                    pack.setThumbnail(path + paths[i]);
                } else if (paths[i].contains("big.")) {
                    pack.setImagePath(path + paths[i]);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        
        try {
            // A missing description.xml leaves the name, key and the other parsed fields unset,
            // but the pack is still returned.
            DetailXmlParser.parseDetails(new FileInputStream(path + "description.xml"), pack);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return pack;
    }
    
    /**
     * 选出所有的可以用的本地资源
     * @param context 上下文
     * @param assetsName assets下面的压缩包名字
     * @return 本地资源列表，没有任何资源时为null
     */
    public static List loadLocalPacks(Context context, final List assetsName) {
        
        String testFolderPath = PathHelper.getCompressDir();
        File testFiles = new File(testFolderPath);
        // Returns null, not an empty list, when the compress directory is missing, not a directory
        // or empty.
        if (testFiles.list() == null || (testFiles.list() != null && testFiles.list().length == 0)) { // 检查设备可以用列表是否为空,如果为空就报错吧
            DebugLog.showWarning(context, "将本地已经下载的数据添加到集合中的时候，发现这个路径下面根本不存在任何的资源！");
            return null;
        }
        String[] names = testFiles.list();
        List folderNames = new ArrayList();
        for (int i = 0; i < names.length; i++) {
            File temp = new File(testFolderPath + names[i]);
            // Plain files give a null listing and are skipped; three entries is the same threshold
            // PackListParser uses to mark a pack downloaded.
            if (temp.list() != null && temp.list().length >= 3) {
        		folderNames.add(names[i]);
            }
        }
        ResourceSorter sorter = new ResourceSorter();
        folderNames = sorter.sortByModified(folderNames);
        List localPacks = new ArrayList();
        SourceResource pack = null;
        for (int i = 0; i < folderNames.size(); i++) {
            pack = scanPack(testFolderPath + folderNames.get(i) + "/", (String) folderNames.get(i));
            if (assetsName.contains(folderNames.get(i) + ".zip")) {
            	pack.useAssets();
            }
            localPacks.add(pack);
        }
        return localPacks;
    }
}
