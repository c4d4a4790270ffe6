package com.lf.commons.cache;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Knows every {@link Cache} of the application. Caches are held weakly, so a cache nobody uses
 * any more drops out.
 */
public final class CacheManager
{
	/**
	 * The Boolean value is unused; the map serves as a weak set. The wrapper guards single calls,
	 * but iteration needs its lock.
	 */
	private static final Map<Cache, Boolean> CACHES = Collections.synchronizedMap(new WeakHashMap<Cache, Boolean>());

	private CacheManager()
	{
	}

	/** @param cache A new cache */
	static void register(Cache cache)
	{
		CACHES.put(cache, Boolean.TRUE);
	}

	/** @return The caches of the application */
	public static Cache[] getCaches()
	{
		synchronized(CACHES) {
			return CACHES.keySet().toArray(new Cache[0]);
		}
	}

	/** Releases the unused objects of all caches. */
	public static void releaseAll()
	{
		// Loops over a copied array, so caches registering or being collected meanwhile don't
		// disturb it.
		for(Cache cache : getCaches()) cache.release();
	}
}
