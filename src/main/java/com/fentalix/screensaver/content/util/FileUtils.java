/*
 * Provides the file work behind installing and removing packs. It covers recursive deletion by
 * suffix, byte-by-byte copying from an asset or file path with an optional XOR transform, a plain
 * stream copy, and unpacking a pack zip from assets into a folder under fixed names.
 * copyAssetOrFile and unzipFromAssets both feed extractStream, which recreates the target file
 * before writing. Failures are printed or logged and turned into false or early returns rather
 * than thrown.
 */
package com.fentalix.screensaver.content.util;

import android.content.Context;

import com.fentalix.screensaver.DebugLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件夹操作类，包含以下功能： 
 * 1. 删除文件夹内容
 * 2. 拷贝文件到SD卡
 * 3. 解压缩一个压缩包
 */
public final class FileUtils {
	
	/**
	 * 如果要求删除所有文件,则suffix后缀参数应该传入null.
	 * @param destFilePath 要删除的文件位置
	 * @param suffix 后缀
	 */
	public static void deleteFiles(Context context, String destFilePath, String suffix) {       
        // A trailing slash is added so child paths can be built by plain concatenation.
        if (!destFilePath.endsWith("/")) {
            destFilePath += "/";
        }
        File destFileParent = new File(destFilePath);  
        if (!destFileParent.exists()) {             
            // A missing folder is only reported through DebugLog; nothing is deleted and no error
            // is thrown.
            DebugLog.showMessage(context, "很抱歉，你要删除的文件" + destFilePath + "不存在，你检查输入文件的地址是不是正确；这里的地址是绝对地址");             
            return;         
        } else {             
            String[] files = destFileParent.list();             
            if (suffix != null) {                 
                for (int i = 0; files != null && i < files.length; i++) {                     
                    if (!(new File(destFilePath + files[i]).isDirectory())) {                         
                        // The suffix is checked against the whole path: with .zip the file
                        // /p/12/a.zip is deleted and /p/12/a.xml is kept.
                        if ((destFilePath + files[i])                                
                                .endsWith(suffix)) {                            
                            (new File(destFilePath + files[i])).delete();                         
                        }                     
                    } else {                         
                        // Subfolders are searched recursively, but with a suffix no folder is ever
                        // removed, only matching files.
                        deleteFiles(context, destFilePath + files[i], suffix);                     
                    }                 
                }             
            } else {                 
                if (files != null) {                     
                    for (int i = 0; i < files.length; i++) {                         
                        if (!(new File(destFilePath + files[i]).isDirectory())) {                             
                            (new File(destFilePath + files[i])).delete();                         
                        } else {                             
                            // With a null suffix the recursive call empties and then deletes each
                            // subfolder, and the line after the loop deletes this folder itself.
                            deleteFiles(context, destFilePath + files[i], suffix);                         
                        }                     
                    }                     
                    (new File(destFilePath)).delete();                 
                }             
            }         
        }     
    } 
	
	/**
	 * 把assets中或者SD卡上的文件拷贝到指定目录底下的指定路径。
	 * @param context 上下文
	 * @param src 需要移动的文件的原始位置，以assets开头时从assets中读取
	 * @param destfolder 需要移动的目标位置
     * @param destFilePath 移动后文件名字
     * @param key 不为null时用来异或文件内容
	 * @return 源文件是否打开并关闭成功
	 */
	public static boolean copyAssetOrFile(Context context, String src, String destfolder, String destFilePath,
    String key) {
		
		boolean closed = false;
		BufferedInputStream stream = null;
		// A path such as assets/packs/a.zip opens packs/a.zip from the asset root, dropping
		// everything up to the first slash.
		if (src.startsWith("assets")) { // 以assets开头的路径从assets中读取
			try {
				InputStream assetsPackage = context.getAssets().open(src.substring(src.indexOf("/") + 1));
				stream = new BufferedInputStream(assetsPackage);
			} catch (IOException e) {
				DebugLog.showMessage(context, "在asset下面，" + src + "这个文件没有找到！");
				e.printStackTrace();
			}
		} else {
			try {
				InputStream sdSource = new FileInputStream(src);
				stream = new BufferedInputStream(sdSource);
			} catch (FileNotFoundException e) {
				DebugLog.showMessage(context, "在SD卡上面，" + src + "这个文件没有找到！");
				e.printStackTrace();
			}
		}
		if (stream != null) {
			// The result of extractStream is not consulted; the return value reports only whether
			// the source stream was closed, and is false when the source could not be opened.
			extractStream(destfolder, destFilePath, stream, key);
			try {
				stream.close();
				closed = true;
			} catch (IOException e) { // 基本可以忽略
				e.printStackTrace();
			}
		}
		return closed;
	}
	
	/**
	 * 拷贝数据到SD卡中
	 * @param sourceStream 数据流
	 * @param zipFileFolderPath 目标文件所在的文件夹
	 * @param zipFilePath 目标文件路径
	 * @return 返回是否成功
	 */
	public static boolean copyStream(InputStream sourceStream, String zipFileFolderPath, String zipFilePath) {
		
		boolean isSuccessed = false;
		File destFolder = new File(zipFileFolderPath);
		if (!destFolder.exists()) {
			destFolder.mkdirs(); // 创建文件夹
		}
		File destFile = new File(zipFilePath);
		if (destFile.exists()) { // 如果已经存在 就删除这个文件
			destFile.delete();
		}
		try {
			// The destination file is created fresh, so any earlier contents are gone even if the
			// copy later fails.
			destFile.createNewFile();
			FileOutputStream destStream = new FileOutputStream(destFile); // 初始化文件输出流
			BufferedOutputStream destIO = new BufferedOutputStream(destStream); // 缓冲输出
			BufferedInputStream sourceIO = new BufferedInputStream(sourceStream); // 原输入缓冲
			int data;
			while ((data = sourceIO.read()) != -1) { // 从原流中按字节读到目标流
				destIO.write(data);
			}
			destIO.flush(); // 一定要清空缓冲区数据
			sourceIO.close(); // 关闭流操作
			destIO.close();
			// Both the wrapper and the caller's sourceStream are closed here, so callers must not
			// reuse the stream after a successful copy.
			sourceStream.close();
			destStream.close();
			isSuccessed = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isSuccessed;
	}
	
	/**
	 * 把流按字节写入目标文件，key不为null时每个字节与key的hashCode异或。
	 * @param destFolderPath 目标文件夹
	 * @param destFilePath 目标文件名字
	 * @param zipBufferIO 要写入的流
	 * @param key 异或用的密钥，可为null
	 * @return 是否成功
	 */
	private static boolean extractStream(String destFolderPath, String destFilePath, BufferedInputStream zipBufferIO,
    String key) {
		
		boolean isSuccessed = false;
		if (!destFolderPath.endsWith("/")) {
			destFolderPath += "/";
		}
		File destFolder = new File(destFolderPath);
		if (!destFolder.exists()) {
			destFolder.mkdirs(); // 创建文件夹
		}
		File destFile = new File(destFilePath);
		if (destFile.exists()) { // 如果有文件 就删除这个文件
			destFile.delete();
		}
		// If the delete above failed and the old file still has data, nothing is written and false
		// is returned.
		if (destFile.exists() && destFile.length() != 0) {
			return isSuccessed;
		}
		try {
			destFile.createNewFile();
			BufferedOutputStream destBufferedOut = new BufferedOutputStream(new FileOutputStream(destFile)); // 缓冲输出
			int data;
			if (key == null) {
				while ((data = zipBufferIO.read()) != -1) { // 从原流中按字节读到目标流
					destBufferedOut.write(data); // 没有密钥就直接输出
				}
			} else {
				// write keeps only the low 8 bits of data, so each byte is XORed with the low byte
				// of the key's hashCode; running the output through again with the same key
				// restores the original bytes.
				int hash = key.hashCode();
				while ((data = zipBufferIO.read()) != -1) { // 从原流中按字节读到目标流
					data ^= hash;
					destBufferedOut.write(data);
				}
			}
			destBufferedOut.flush(); // 一定要清空缓冲区数据
			destBufferedOut.close();
			isSuccessed = true;
		} catch (IOException e) { // 基本可以忽略
			e.printStackTrace();
		}
		
		return isSuccessed;
	}
	
	/**
	 * 把从assets包里面获取到的 zip资源解压
	 * @param destFilePath 解压目录
	 * @param zipPathInAssets assets目录下面的文件名
	 */
	public static void unzipFromAssets(Context context, String destFilePath, String zipPathInAssets) {
		
		File destFolder = new File(destFilePath);
		if (!destFolder.exists()) {
			destFolder.mkdirs(); // 创建文件夹
        }
        ZipInputStream inZip = null;
        try {
            // As in copyAssetOrFile, the part up to the first slash is dropped, so assets/a.zip
            // opens a.zip.
            InputStream content = context.getAssets().open(zipPathInAssets.substring(zipPathInAssets.indexOf("/") + 1));
            inZip  = new ZipInputStream(content);
        } catch (IOException e) { 
            e.printStackTrace();
        }
        if (inZip != null) {
            try {
                BufferedInputStream zipBufferIO = new BufferedInputStream(inZip);
                ZipEntry zipEntry = null;
                while ((zipEntry = inZip.getNextEntry()) != null) { // 把压缩包的东西一个一个的拿出来。
                    // Entries without a dot, such as directory entries, are skipped; every other
                    // entry is written straight into destFilePath, which must therefore end with a
                    // slash.
                    if (zipEntry.getName().contains(".")) {
                        String unzipName = "";
                        if (zipEntry.getName().endsWith(".xml")) {
                            unzipName = "description.xml";
                        } else if (zipEntry.getName().endsWith(".zip")) {
                            unzipName = zipPathInAssets.substring(zipPathInAssets.lastIndexOf("/") + 1, zipPathInAssets.lastIndexOf(".")) 
                                    + ".zip";
                        } else {
                            unzipName = zipPathInAssets.substring(zipPathInAssets.lastIndexOf("/") + 1, zipPathInAssets.lastIndexOf(".")) 
                                    + "big" + zipEntry.getName().substring(zipEntry.getName().lastIndexOf("."));
                        }
                        // extractStream reads until -1, which the ZipInputStream signals at the
                        // end of the current entry, so each call copies one entry.
                        FileUtils.extractStream(destFilePath, destFilePath + unzipName, zipBufferIO, null);
                    }
                }
                inZip.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
