package com.telnonix.ants;

import com.telnonix.ants.cache.Cache;

/**
 * A service's memory and disk caches; either may be null.
 */
public interface ICache {
	Cache<String, Object> getCache();

	Cache<String, Object> getDiskCache();
}
