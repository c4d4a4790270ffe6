package com.lf.commons.cache;

/**
 * A cache of objects kept for re-use, e.g. pooled connections or loaded resources. A cache
 * registers itself with {@link CacheManager} when it is created, so the status dialog lists its
 * entries and can release them.
 */
public abstract class Cache
{
	/** Registers the cache with {@link CacheManager}. */
	protected Cache()
	{
		// Every subclass instance is registered; the manager holds it weakly, so registering
		// doesn't keep the cache alive.
		CacheManager.register(this);
	}

	/** @return The entries of the objects the cache holds */
	public abstract CacheEntry[] getRegisteredObjects();

	/** Releases the objects the cache holds that are not in use. */
	public abstract void release();
}
