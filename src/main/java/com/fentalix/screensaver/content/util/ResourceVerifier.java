/*
 * Checks that a resource pack matches its key. It empties the folder for the given position,
 * passes the pack to FileUtils.copyAssetOrFile for that folder, then compares the key with the
 * secret.xml found in the resource directory. The result is true on a match or when both key and
 * secret are absent. It is false otherwise, including when the key cannot be decrypted.
 */
package com.fentalix.screensaver.content.util;

import android.content.Context;

import java.io.InputStream;

import com.fentalix.screensaver.DebugLog;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.content.model.NetResource;
import com.fentalix.screensaver.content.model.PathHelper;
import com.fentalix.screensaver.content.model.ResourceInfo;
import com.fentalix.screensaver.content.c.SecretKeyParser;
import com.fentalix.screensaver.crypto.Decrypter;

public final class ResourceVerifier{

	public static boolean verifySecret(ResourceInfo resourceInfo, int position, Context context2)  {
		boolean passedCheck = false;
		String keyword =  resourceInfo.getKey(); 
		// Only keys that contain an underscore go through Decrypter; any other key is compared as
		// given.
		if (keyword != null && keyword.contains("_")) {
			try {
				keyword = Decrypter.decrypt(keyword).getText();
			} catch (Exception e) {
				DebugLog.showToast(context2, "在当前的界面，获取外部的xml描述文件的时候，将它解密出错!");
				e.printStackTrace();
				return passedCheck;
			}
		}
		String path1 = new PathHelper().getDir(context2, position);
		// The position's folder is emptied first so that files left from an earlier pack cannot
		// take part in the check.
		FileUtils.deleteFiles(context2, path1, null);
		String dest1;
		// A network resource is read from the zip that ResourceDownloadThread saved as id/id.zip
		// under the compress dir, which requires resourceInfo to be a NetResource. A local
		// resource uses its url as the path.
		if (resourceInfo.getUrl().startsWith("http://") || resourceInfo.getUrl().startsWith("https://")) {
			dest1 = new PathHelper().getCompressDir() +((NetResource)(resourceInfo)).getId() +"/"+((NetResource)(resourceInfo)).getId()+".zip";
		} else {
			dest1 = resourceInfo.getUrl();
		}
		FileUtils.copyAssetOrFile(context2, dest1, new PathHelper().getDir(context2, position), new PathHelper().getResourceDir(context2, position), context2.getResources().getString(ResourceHelper.getStringId(context2, "keyword")));
		com.a.a.a.a.a();
		com.a.a.a.a.a(new PathHelper().getResourceDir(context2, position));
		String destPath2 = new PathHelper().getResourceDir(context2, position);
		com.a.a.a.a.a();
		// secret.xml inside the unpacked archive must match the resource key
		InputStream inStream = com.a.a.a.a.b("secret.xml", destPath2);
		 
		// Four outcomes: no secret.xml and no key passes; no secret.xml with a key fails;
		// otherwise the parsed secret must equal the key, or both must be null.
		if (inStream == null && keyword == null) {
			passedCheck = true;
		} else if (inStream == null) {
			  DebugLog.logError("", "很抱歉，获取"+destPath2+"压缩包里面的secret.xml文件失败了，请检查压缩包里面是不是有secret.xml文件,或者放的位置是不是正确！");
			  passedCheck = false;
		} else {
			String secretKeyContent = SecretKeyParser.parseSecretKey(inStream);
			if (keyword != null && keyword.equals(secretKeyContent)) {
				passedCheck = true;
			} else {
				if(keyword == null && secretKeyContent == null) {
					passedCheck = true;
				} else {
				  DebugLog.logError("", "很遗憾，你所传入的key的值："+keyword+"和压缩资源包里面的值不一样");
				  passedCheck = false;
				}
				
			}
			
		}
		return passedCheck;
	}
}
