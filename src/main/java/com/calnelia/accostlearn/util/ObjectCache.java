/*
 * Keeps one process-wide map from string keys to arbitrary objects, reached through static get,
 * put and remove.
 */
package com.calnelia.accostlearn.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ObjectCache {
    /**
     * ConcurrentHashMap rejects null keys and values, so put with either throws
     * NullPointerException.
     */
    private Map<String, Object> cache = new ConcurrentHashMap<>();

    private ObjectCache() {

    }

    public static ObjectCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final ObjectCache INSTANCE = new ObjectCache();
    }


    /**
     * The cast is unchecked: a missing key gives null, and a wrong T fails with ClassCastException
     * at the caller's assignment.
     */
    public static <T> T get(String key) {
        return (T) getInstance().cache.get(key);
    }

    public static void put(String key, Object cacheObj) {
        getInstance().cache.put(key, cacheObj);
    }

    public static void remove(String key) {
        if (getInstance().cache.containsKey(key)) {
            getInstance().cache.remove(key);
        }
    }

}
