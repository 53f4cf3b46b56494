// Stand-in for the closed pack-reader library (com.resource.pack.io.PackedResources): reads the
// entries of a pack's resource zip (a plain zip file at the path it is given) with java.util.zip.
// The other pack-reader stand-ins (com.a.a.a.a, ResourceLoader, ResourceCache) read through it.
package com.resource.pack.io;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class PackedResources {

	private static final PackedResources INSTANCE = new PackedResources();
	/** 已打开的资源包，按路径；文件改动过（时间或大小不同）就重新打开 */
	private static final Map<String, ZipFile> OPENED = new HashMap<String, ZipFile>();
	private static final Map<String, String> STAMPS = new HashMap<String, String>();

	private PackedResources() {
	}

	public static PackedResources getInstance() {
		return INSTANCE;
	}

	/** 关闭并忘记zipPath处已打开的包（它被重新写过时） */
	public static synchronized void forget(String zipPath) {
		STAMPS.remove(zipPath);
		ZipFile zip = OPENED.remove(zipPath);
		if (zip != null) {
			try {
				zip.close();
			} catch (IOException e) {
			}
		}
	}

	private static synchronized ZipFile open(String zipPath) throws IOException {
		File file = new File(zipPath);
		String stamp = file.lastModified() + ":" + file.length();
		if (!stamp.equals(STAMPS.get(zipPath))) {
			forget(zipPath);
		}
		ZipFile zip = OPENED.get(zipPath);
		if (zip == null) {
			zip = new ZipFile(file);
			OPENED.put(zipPath, zip);
			STAMPS.put(zipPath, stamp);
		}
		return zip;
	}

	/** 包里名为name的文件的内容；包或文件不存在时为null */
	public static InputStream openStream(String name, String zipPath) {
		try {
			ZipFile zip = open(zipPath);
			ZipEntry entry = zip.getEntry(name);
			if (entry == null || entry.isDirectory()) {
				return null;
			}
			InputStream in = zip.getInputStream(entry);
			try {
				return new ByteArrayInputStream(in.readAllBytes());
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/** 包里folder文件夹直接包含的文件名（带文件夹），按名字排序 */
	public static List<String> list(String folder, String zipPath) {
		List<String> names = new ArrayList<String>();
		String prefix = folder.endsWith("/") ? folder : folder + "/";
		try {
			Enumeration<? extends ZipEntry> entries = open(zipPath).entries();
			while (entries.hasMoreElements()) {
				String name = entries.nextElement().getName();
				if (name.startsWith(prefix) && name.length() > prefix.length()
						&& name.indexOf('/', prefix.length()) < 0) {
					names.add(name);
				}
			}
		} catch (IOException e) {
		}
		Collections.sort(names);
		return names;
	}
}
