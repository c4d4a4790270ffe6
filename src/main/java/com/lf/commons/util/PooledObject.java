package com.lf.commons.util;

import com.lf.commons.cache.CacheEntry;
import com.lf.commons.util.strategy.TimeoutStrategy;

import java.util.Date;

/**
 * The entry of an object in an {@link ObjectPool}: the cache entry of the object and its owner.
 */
public class PooledObject extends CacheEntry
{
	/** The pooled object */
	public Object object;
	/** The owner of the object (<code>null</code> for none) */
	public Object owner;

	/**
	 * @param object The pooled object
	 * @param owner The owner of the object (<code>null</code> for none)
	 * @param className The class name of the object
	 * @param strategy The release strategy
	 * @param lastUsed When the object was handed out last
	 * @param requests How often the object was requested
	 * @param releases How often the object was released
	 */
	public PooledObject(Object object, Object owner, String className, TimeoutStrategy strategy, Date lastUsed, int requests, int releases)
	{
		// The super constructor takes its arguments in a different order, with the strategy last.
		super(className, lastUsed, requests, releases, strategy);
		this.object = object;
		this.owner = owner;
	}
}
