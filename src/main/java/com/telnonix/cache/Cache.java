package com.telnonix.cache;

import java.util.Set;

/**
 * A keyed cache: memory, database or files.
 */
public interface Cache<K, V> {

	V get(K key);

	boolean put(K key, V value);

	V remove(K key);

	Set<K> keys();

	void clear();
}
