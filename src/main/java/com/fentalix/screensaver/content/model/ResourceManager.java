/*
 * Process-wide holder of two lists: local SourceResources, and network NetResources kept in
 * orderMap under "defaultOrder". Network pages are appended one after another and read by index or
 * as a leading slice. The local list takes single new items at the front and bulk items at the
 * back. The one instance is created lazily on the first getInstance call.
 */
package com.fentalix.screensaver.content.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 资源信息的管理单列
 * 
 */
public final class ResourceManager {
    // 唯一实例
    private static ResourceManager instance = null;
    private List localList = null;
    // 资源hashmap
    private HashMap orderMap = null;

    private ResourceManager() {
        if (orderMap == null) {
        	localList = new ArrayList();
            orderMap = new HashMap();
            orderMap.put("defaultOrder", new ArrayList());
            
        }
    }

    /**
     * 获取唯一实例
     * 
     * @return ResourceManager
     */
    public static ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }
    
    /**
     * -1 returns the live list itself; any other size returns a subList view of the first size
     * items, or the list itself when size equals its length. E.g. 3 of 5 items gives indexes 0 to
     * 2. A size above the count throws from subList.
     */
    public final List getLocalList(int size) {
    	if (size == -1) {
        return this.localList;
    	} else {
    		List localsList = localList.subList(0, size);
        	if (size == localList.size()) {
        		localsList = localList;
        	}
        	return localsList;
    	}
    }
    
    public final void addLocal(SourceResource resource) {
    	// Inserted at index 0, so the newest item comes first and every existing index moves up by
    	// one.
    	localList.add(0, resource);
    }
    
    /**
     * A null list is ignored; items are appended in order after earlier pages, and each is cast to
     * NetResource.
     */
    public final void addDefaultOrder(List networkList) {
    	if (networkList != null) {
    		for (int i = 0; i < networkList.size(); i++) {
    			((List) orderMap.get("defaultOrder")).add((NetResource) networkList
    					.get(i));
    		}
    	}
    }
    
    public final int localCount() {
    	return localList.size();
    }
    
    /**
     * Returns null for an index at or past the count, e.g. index 3 with 3 items.
     */
    public final SourceResource getLocal(int index) {
    	if (index >= localCount())
    		return null;
    	SourceResource local = (SourceResource) localList.get(index);
    	return local;
    }
    
    /**
     * Unlike addLocal, these items are appended at the end and keep their order.
     */
    public final void addLocalList(List localList) {
    	if (localList != null) {
    		for (int i = 0; i < localList.size(); i++) {
    			this.localList.add((SourceResource) localList.get(i));
    		}
    	}
    }
    
    public final int defaultCount() {
    	return ((List) orderMap.get("defaultOrder")).size();
    }
    
    public final NetResource getDefault(int index) {
    	return (NetResource) ((List) orderMap.get("defaultOrder")).get(index);
    }

    public final void removeLocal(int position) {
    	localList.remove(position);
    }
    
    /**
     * -1 returns the live default list; any other size returns a subList view of its first size
     * entries, which changes with the list.
     */
    public final List getDefaultOrder(int size) {
    	if (size == -1) {
    		return (List) orderMap.get("defaultOrder");
    	} else {
    		return ((List) orderMap.get("defaultOrder")).subList(0, size);
    	}
    }
    
    /**
     * -1 empties both lists, 0 empties only the local list, and any other value changes nothing.
     */
    public final void clearLists(int way) {
    	switch (way) {
    	case -1:
    		localList.clear();
    		if (orderMap.get("defaultOrder") != null){
    			((List) orderMap.get("defaultOrder")).clear();
    		}
    		break;

    	case 0:
    		localList.clear();
    		break;
    	}
    }
}
