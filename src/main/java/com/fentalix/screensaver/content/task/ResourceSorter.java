package com.fentalix.screensaver.content.task;

import java.util.Collections;
import java.util.List;

public final class ResourceSorter {
	
	public final List sortByModified(List v_list) {
		Collections.sort(v_list, new ModifiedComparator(this));
		return v_list;
	}
}
