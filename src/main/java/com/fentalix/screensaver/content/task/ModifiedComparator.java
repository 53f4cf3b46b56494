/*
 * Orders file names by the last-modified time of the matching entry under the compress directory,
 * so that ResourceSorter can list the newest first.
 */
package com.fentalix.screensaver.content.task;

import java.io.File;
import java.util.Comparator;

import com.fentalix.screensaver.content.model.PathHelper;

final class ModifiedComparator implements Comparator {

	  ModifiedComparator(ResourceSorter sorter) {
	        this.sorter = sorter;
	    }
	  final ResourceSorter sorter;
	    // newest first, ties ordered by name
	    public final int compare(Object first, Object second) {
	        String name1 = (String) first;
	        String name2 = (String) second;
	        File file1 = new File(PathHelper.getCompressDir() + name1);
	        long modified1 = file1.lastModified();
	        File file2 = new File(PathHelper.getCompressDir() + name2);
	        long modified2 = file2.lastModified();
	        // A missing file has lastModified 0 and so sorts last. Equal times, including two
	        // missing files, fall back to String.compareTo on the names.
	        return modified1 < modified2 ? 1 : modified1 <= modified2 ? name1.compareTo(name2) : -1;
	    }
}
