// Stand-in for the closed pack-reader library's stream loader (com.resource.loader.stream.ResourceLoader):
// opens a named entry of the pack's resource zip at the given path (see com.resource.pack.io.PackedResources).
package com.resource.loader.stream;

import java.io.InputStream;

import com.resource.pack.io.PackedResources;

public final class ResourceLoader {

	private static final ResourceLoader INSTANCE = new ResourceLoader();

	public static ResourceLoader getInstance() {
		return INSTANCE;
	}

	/** 包里名为name的文件的内容；没有时为null */
	public InputStream openStream(String name, String zipPath) {
		return PackedResources.openStream(name, zipPath);
	}
}
