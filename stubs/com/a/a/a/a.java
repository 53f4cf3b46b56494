// Stand-in for the closed pack-reader library's obfuscated entry reader (com.a.a.a.a), as
// ResourceVerifier calls it: a() the reader, a(path) forgets the zip at path (it was just
// rewritten), b(name, path) a named entry of the zip at path or null
// (see com.resource.pack.io.PackedResources).
package com.a.a.a;

import java.io.InputStream;

import com.resource.pack.io.PackedResources;

public final class a {

	private static final a INSTANCE = new a();

	public static a a() {
		return INSTANCE;
	}

	public static void a(String zipPath) {
		PackedResources.forget(zipPath);
	}

	public static InputStream b(String name, String zipPath) {
		return PackedResources.openStream(name, zipPath);
	}
}
