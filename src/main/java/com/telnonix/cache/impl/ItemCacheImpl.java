package com.telnonix.cache.impl;

import android.util.Log;

import com.telnonix.cache.Cache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 一般对象缓存实现类
 */
public class ItemCacheImpl<K, V> implements Cache<K, V> {

    public static final String tag = "ItemCacheImpl";
    private final Map<K, V> cacheMap;
    private int itemMaxSize = 1000;

    /**
     * constructs empty cache.
     */
    public ItemCacheImpl(int itemMaxSize) {
        super();
        // Each map call is synchronized on the map; put holds that lock across its size check,
        // eviction and insert.
        cacheMap = Collections.synchronizedMap(new HashMap<K, V>());
        this.itemMaxSize = itemMaxSize;
        Log.d(tag, String.format("初始化缓存，最大数据%d条。", this.itemMaxSize));
    }

    public ItemCacheImpl() {
        this(1000);
    }

    /**
     * Retrieves a value from the cache.
     *
     * @param key
     */
    public V get(K key) {
        return cacheMap.get(key);
    }

    /**
     * placed items in the cache.
     *
     * @param key
     * @param value
     */
    public boolean put(K key, V value) {
        synchronized (cacheMap) {
            int currentItem = cacheMap.size();
            // When full, the first itemMaxSize/10 keys in HashMap order are dropped, e.g. 1000
            // items frees 100, and at least one is, so a cache below 10 items keeps its size.
            if (currentItem >= itemMaxSize) {
                Set<K> allKeys = keys();
                // Removing through the key set iterator removes the entries from the map.
                Iterator<K> iterator = allKeys.iterator();
                int free = Math.max(1, itemMaxSize / 10);
                for (int i = 0; i < free && iterator.hasNext(); i++) {
                    iterator.next();
                    iterator.remove();
                }
                Log.d(tag, String.format("缓存已满，释放%d条。", free));
            }
            cacheMap.put(key, value);
            return true;
        }
    }

    /**
     * removes a value from the cache.
     *
     * @param key
     */
    public V remove(K key) {
        return cacheMap.remove(key);
    }

    /**
     * returns a set of keyset from the cache.
     */
    public Set<K> keys() {
        return cacheMap.keySet();
    }

    /**
     * removes all items
     */
    public void clear() {
        cacheMap.clear();
    }
}
