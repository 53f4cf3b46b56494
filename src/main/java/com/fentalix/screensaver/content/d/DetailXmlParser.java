/*
 * Fills a caller-supplied ResourceInfo from a pack's description XML by walking the start tags and
 * mapping each known tag's attribute onto a setter. Missing paypoint, workversion or time
 * attributes get defaults. Any exception stops the walk, leaving info with only the fields set so
 * far.
 */
package com.fentalix.screensaver.content.d;

import android.util.Xml;

import com.fentalix.screensaver.content.model.ResourceInfo;

import java.io.InputStream;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析资源的 description.xml
 */
public final class DetailXmlParser {
    
    /**
     * 解析资源的描述文件，把解析出的数据写入info。
     * @param stream 输入流
     * @param info 用于接收解析结果的资源对象，由调用者提供
     */
    public static void parseDetails(InputStream stream, ResourceInfo info) {
        
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(stream, "UTF-8"); // io 流
            int eventType = parser.getEventType(); // 接收到事件发生的类型
            while (eventType != XmlPullParser.END_DOCUMENT) {
                
                switch (eventType) {
                case XmlPullParser.START_TAG:
				    // A sub tag leaves the switch at once, so none of the checks below run for it.
				    if ("sub".equals(parser.getName())) {
				        break;
				    }
				    // The tag name is matched exactly as spelled here; the name attribute is
				    // passed to setName after icon_title.
				    if ("prjocet".equals(parser.getName())) {
				        String showTitle = parser.getAttributeValue(parser.getNamespace(), "name"); 
				        String installName = parser.getAttributeValue(parser.getNamespace(), "icon_title"); 
				        info.setName(installName);
				        info.setName(showTitle);
				    } else if ("secretword".equals(parser.getName())) {
				        info.setKey(parser.getAttributeValue(parser.getNamespace(), "key"));
				    } else if ("author".equals(parser.getName())) {
				        info.setPath(parser.getAttributeValue(parser.getNamespace(), "authorname"));
				    } else if ("integral".equals(parser.getName())) {
				        String payPoint = parser.getAttributeValue(parser.getNamespace(), "paypoint");
				        if (payPoint == null) {
				            // Without a paypoint attribute the pay point defaults to 2, the same
				            // default PackListParser uses.
				            info.setPayPoint(2);
				        } else {
				            // A non-numeric paypoint throws NumberFormatException, which is caught
				            // below and ends parsing for the rest of the document.
				            info.setPayPoint(Integer.valueOf(payPoint));
				        }
				    } else if ("version".equals(parser.getName())) {
				        String version = parser.getAttributeValue(parser.getNamespace(), "workversion");
				        if (version == null) {
				            version = "1.0";
				        }
				        info.setVersion(version);
				    } else if ("capacity".equals(parser.getName())) {
				        info.setSize(parser.getAttributeValue(parser.getNamespace(), "worksize"));
				    } else if ("lasttime".equals(parser.getName())) {
				        info.setModified(parser.getAttributeValue(parser.getNamespace(), "modification"));
				    } else if ("download".equals(parser.getName())) {
				        String times = parser.getAttributeValue(parser.getNamespace(), "time");
				        if (times == null) {
				            // Without a time attribute the download count is a random value from 0
				            // to 999.
				            info.setDownloadTimes(new Random().nextInt(1000));
				        } else {
				            info.setDownloadTimes(Integer.valueOf(times));
				        }
				    }
				    break;
				
                default:
				    break;
				}
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
}
