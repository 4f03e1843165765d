package com.bratedor.objectcache;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Objects kept in a DiskCache as JSON (Gson). One manager per DiskCache.
 */
public class CacheManager {
    /**
     * Shared instance. Only the last DiskCache passed to getInstance is kept here.
     */
    private static CacheManager instance = null;

    private final DiskCache diskCache;
    private final Gson gson = new Gson();

    private CacheManager(DiskCache diskCache) {
        this.diskCache = diskCache;
    }

    /**
     * The manager of diskCache; a different DiskCache replaces the shared instance.
     */
    public static synchronized CacheManager getInstance(DiskCache diskCache) {
        // Compared by identity. A replaced manager still works on its own DiskCache.
        if (instance == null || instance.diskCache != diskCache) {
            instance = new CacheManager(diskCache);
        }
        return instance;
    }

    /**
     * @param objectClass the class of the stored object
     * @param objectType  its full type, e.g. a TypeToken's getType() for generic lists
     * @return the object, or null when the key has none
     */
    public <T> T get(String key, Class<T> objectClass, Type objectType) throws IOException {
        String json = diskCache.getValue(key);
        if (json == null) {
            return null;
        }
        // objectType drives the parse, so the element types of generic lists survive. objectClass
        // only checks the result and throws ClassCastException on a mismatch.
        Object object = gson.fromJson(json, objectType);
        return objectClass.cast(object);
    }

    public void put(String key, Object object) throws IOException {
        diskCache.setKeyValue(key, gson.toJson(object));
    }

    public void unset(String key) {
        diskCache.clearKey(key);
    }
}
