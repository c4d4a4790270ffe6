package com.lf.commons.util;

import com.lf.commons.cache.Cache;

/**
 * A pool of re-usable objects (e.g. database connections), kept per key: a {@link Cache} of its
 * pooled objects. Idle objects are released by key, all at once, or when their strategy says so;
 * {@link PoolRegistry} applies the strategies of the registered pools periodically.
 */
public abstract class ObjectPool extends Cache
{
	/**
	 * @param key The key of the wanted object
	 * @return An object for the key in exclusive use, created if none is idle
	 */
	public abstract Object request(Object key);

	/**
	 * @param key The key
	 * @return Whether the objects of the key may be released
	 */
	public abstract boolean canRelease(Object key);

	/** @param key The key whose idle objects are released */
	public abstract void release(Object key);

	/** Releases all idle objects except those kept permanently. */
	public abstract void releaseForced();

	/** Same as {@link #releaseForced()} */
	@Override
	public void release()
	{
		// The keyless Cache release is routed to the forced release. Every idle object of every
		// key goes, except those kept permanently.
		releaseForced();
	}

	/** Releases the idle objects whose strategy says so. */
	public abstract void releaseByStrategy();

	/** @param key The key whose objects are tidied up */
	public abstract void cleanup(Object key);

	/** @return The entries of all pooled objects */
	@Override
	public abstract PooledObject[] getRegisteredObjects();
}
