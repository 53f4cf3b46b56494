/*
 * Turns the server's pack-list XML into NetResource objects, one per pack start tag, copying each
 * tag's attributes and working out the local file name and whether the pack is already on disk.
 * The download check uses the compress directory from PathHelper. It applies the same three-entry
 * rule that LocalPackScanner uses for local pack folders. Parse errors are logged and the list
 * built so far is returned.
 */
package com.fentalix.screensaver.content.d;

import android.util.Xml;

import com.fentalix.screensaver.DebugLog;
import com.fentalix.screensaver.content.model.NetResource;
import com.fentalix.screensaver.content.model.PathHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 解析网络上面pack的列表
 */
public final class PackListParser {
    
    /**
     * 解析pack列表总体xml文件，每个pack标签对应一个资源
     * @param stream 文件流
     * @return 返回资源列表
     */
    public static List parsePackList(InputStream stream) {
        
        List packList = null; // 定义返回的资源列表
        NetResource resourceInfo = null; // 资源封装类
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(stream, "utf-8"); // 设置输入流 并指明编码方式
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
				    // The list is created only on START_DOCUMENT, so if setInput fails the method
				    // returns null, while a later parse error returns the partial list.
				    packList = new ArrayList(); // 初始化资源集合
				    break;
				
                case XmlPullParser.START_TAG:
				    if ("pack".equals(parser.getName())) { // 判断标签是否为pack
				        resourceInfo = new NetResource(); // 实例化NetResource
				        resourceInfo.setPath(parser.getAttributeValue(parser.getNamespace(), "userName"));
				        resourceInfo.setThumbnail(parser.getAttributeValue(parser.getNamespace(), "samallimgpath"));
				        String id = parser.getAttributeValue(parser.getNamespace(), "id");
				        resourceInfo.setId(id);
				        resourceInfo.setName(parser.getAttributeValue(parser.getNamespace(), "name"));
				        resourceInfo.setKey(parser.getAttributeValue(parser.getNamespace(), "key")); // 包的密钥，下载后写进description.xml，应用时和secret.xml比对
				        resourceInfo.setVersion(parser.getAttributeValue(parser.getNamespace(), "version"));
				        resourceInfo.setModified(parser.getAttributeValue(parser.getNamespace(), "updatetime"));
				        resourceInfo.setImagePath(parser.getAttributeValue(parser.getNamespace(), "imgspath"));
				        resourceInfo.setUrl(parser.getAttributeValue(parser.getNamespace(), "zippath"));
				        resourceInfo.setSize(parser.getAttributeValue(parser.getNamespace(), "zipsize"));
				        String pointspay = parser.getAttributeValue(parser.getNamespace(), "pointspay");
				        // Only XML and IO exceptions are caught, so a non-numeric pointspay or
				        // rated value propagates out of this method.
				        resourceInfo.setPayPoint(pointspay == null ? 2 : Integer.parseInt(pointspay)); // 没有积分时和DetailXmlParser一样为2
				        String rated = parser.getAttributeValue(parser.getNamespace(), "rated");
				        resourceInfo.setScale(rated == null ? 0 : Float.parseFloat(rated)); // 没有评分时为0
				        String zipName = parser.getAttributeValue(parser.getNamespace(), "zipName");
				        // The pack object is already filled but is not added, so packs without
				        // zipName are dropped from the list.
				        if (zipName == null) { // 没有压缩包名字的pack不能显示也不能下载，跳过它
				            break;
				        }
				        // Only a trailing .zip is stripped: pack1.zip becomes pack1, while
				        // pack1.rar is kept whole.
				        if (zipName.endsWith(".zip")) {
				            zipName = zipName.substring(0, zipName.lastIndexOf("."));
				        }
				        resourceInfo.setFileName(zipName);
				        String destFolderPath = PathHelper.getCompressDir() + id + "/";
				        File destFolder = new File(destFolderPath);
				        boolean isDownloaded = false;
				        // The pack counts as downloaded only if its id folder resolves inside the
				        // compress directory, exists and holds at least three entries.
				        if (isInsideFolder(new File(PathHelper.getCompressDir()), destFolder) && destFolder.exists()) { // 下载目录存在且至少有3个文件时，认为已经下载
				            if (destFolder.list() != null && destFolder.list().length >= 3) { // 检查这个包有没有下载
				                isDownloaded = true;
				            }
				        }
				        resourceInfo.setDownloaded(isDownloaded);
				        packList.add(resourceInfo);
				    }
                }
                eventType = parser.next(); // 指向下一个需要解析的标识位
            }
        } catch (XmlPullParserException e) {
            DebugLog.showMessage("", "在刚开始读取网络端的xml文件错误，可能格式错误！");
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return packList;
    }
    
    /**
     * Compares canonical paths, so .. segments and symlinks are resolved first; the added
     * separator makes /x/packs match /x/packs/12 but not /x/packsOld. Returns false when a path
     * cannot be resolved.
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
