/*
 * Sorts a list of names in place with ModifiedComparator, newest first, and returns that same
 * list.
 */
package com.fentalix.screensaver.content.task;

import java.util.Collections;
import java.util.List;

public final class ResourceSorter {
	
	public final List sortByModified(List names) {
		Collections.sort(names, new ModifiedComparator(this));
		return names;
	}
}
