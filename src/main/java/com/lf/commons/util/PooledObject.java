package com.lf.commons.util;

import com.lf.commons.util.strategy.TimeoutStrategy;

import java.util.Date;

/**
 * The entry of an object in an {@link ObjectPool}: the object, its release strategy and its use.
 */
public class PooledObject
{
	/** The pooled object */
	public Object object;
	/** The owner of the object (<code>null</code> for none) */
	public Object owner;
	/** The class name of the object */
	public String className;
	/** The strategy that decides when the idle object is released */
	public TimeoutStrategy strategy;
	/** When the object was handed out last */
	public Date lastUsed;
	/** How often the object was requested */
	public int requests;
	/** How often the object was released */
	public int releases;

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
		this.object = object;
		this.owner = owner;
		this.className = className;
		this.strategy = strategy;
		this.lastUsed = lastUsed;
		this.requests = requests;
		this.releases = releases;
	}
}
