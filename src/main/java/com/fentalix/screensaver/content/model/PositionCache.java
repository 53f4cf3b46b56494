/*
 * Process-wide map from a network resource's id to an int position, kept as strings. getPosition
 * returns -1 for an id that was never set or has been removed. The single instance is created
 * lazily on the first getInstance call.
 */
package com.fentalix.screensaver.content.model;

import java.util.HashMap;

/**
 * 资源位置保存管理类
 * 
 */
public final class PositionCache {
    // 唯一实例
    private static PositionCache instance = null;
    // 资源hashmap
    private HashMap positions;

    private PositionCache() {
        if (positions == null) {
            positions = new HashMap();
        }
    }

    /**
     * 获取唯一实例
     * 
     * @return PositionCache
     */
    public static PositionCache getInstance() {
        if (instance == null) {
            instance = new PositionCache();
        }
        return instance;
    }

    public final int getPosition(NetResource resource) {
        String key = resource.getId();
        String value = (String) positions.get(key);
        // Stored as text and parsed back; e.g. setPosition 5 stores "5", and getPosition returns
        // 5.
        return value == null ? -1 : Integer.valueOf(value);
    }

    public final void setPosition(NetResource resource, int position) {
        // Keyed by id, so a second call for the same id replaces the earlier position.
        positions.put(resource.getId(), String.valueOf(position));
    }

    public final void removePosition(NetResource resource) {
        String key = resource.getId();
        positions.remove(key);
    }
}
