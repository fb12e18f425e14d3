package com.telnonix.ants.cache;

/**
 * The ants caches: the framework's cache interface, keyed by request.
 */
public interface Cache<K, V> extends com.telnonix.cache.Cache<K, V> {
}
