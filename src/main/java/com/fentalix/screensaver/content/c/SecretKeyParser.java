/*
 * Streams an XML document with a pull parser and picks out the key attribute of the secretword
 * element. Every other event is passed over. Parse or read errors are only printed, so the caller
 * gets whatever key was seen before the failure, or null.
 */
package com.fentalix.screensaver.content.c;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 解析xml文件中secretword标签的key属性
 */
public final class SecretKeyParser {
    
    /**
     * 解析xml文件，解析出KEY的值即可
     * 
     * @param stream
     *            文件流
     * @return 返回密钥，没有找到时为null
     */
    public static String parseSecretKey(InputStream stream) {
        
        XmlPullParser parser = Xml.newPullParser();
        String secretKey = null; // 定义密钥
        try {
            parser.setInput(stream, "utf-8"); // 设置输入流 并指明编码方式
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
				    break;
				
                case XmlPullParser.START_TAG:
				    // When several secretword tags occur, each one overwrites secretKey, so the
				    // last one in the document wins.
				    if ("secretword".equals(parser.getName())) {
				        secretKey = parser.getAttributeValue(parser.getNamespace(), "key");
				    }
				    break;
				
				case XmlPullParser.END_TAG:
				    break;
				default:
				    break;
				}
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return secretKey;
    }
}
