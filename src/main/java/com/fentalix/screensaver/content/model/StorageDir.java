/*
 * Holds the external storage root plus a separator, computed once when the class is first loaded.
 */
package com.fentalix.screensaver.content.model;

import android.os.Environment;

import java.io.File;

public final class StorageDir {
    public final static String rootPath = Environment.getExternalStorageDirectory()
    + File.separator;
}
