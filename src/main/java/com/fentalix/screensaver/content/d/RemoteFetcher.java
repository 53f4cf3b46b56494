/*
 * Opens an HTTP connection to the list URL with a 10 second connect timeout and an 8 second read
 * timeout, and hands the response stream to PackListParser. A malformed URL or a network failure
 * yields null. Otherwise the result is whatever the parser returns, which may itself be null or
 * partial.
 */
package com.fentalix.screensaver.content.d;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * 从服务器上面获取数据的类
 */
public final class RemoteFetcher {
    
    /**
     * 解析网络上面的一个 xml文件，返回这个xml文件中描述的资源列表
     * @param path xml文件在网络上面的绝对路径
     * @return 服务器上面的资源集合，出错时为null
     */
    public static List fetchPackList(String path) {
        
        List packList = null;
        try {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(8 * 1000);
            InputStream inStream = conn.getInputStream();
            packList = PackListParser.parsePackList(inStream);
            inStream.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return packList;
    }
}
