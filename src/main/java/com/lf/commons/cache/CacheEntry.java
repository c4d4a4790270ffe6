package com.lf.commons.cache;

import com.lf.commons.util.strategy.TimeoutStrategy;

import java.util.Date;

/**
 * The entry of an object in a {@link Cache}: its class, its use and the strategy that decides
 * when it is released.
 */
public class CacheEntry
{
	/** The class name of the object */
	public String className;
	/** When the object was requested last, <code>null</code> if never */
	public Date lastRequest;
	/** How often the object was requested */
	public int requests;
	/** How often the object was released */
	public int releases;
	/** The strategy that decides when the idle object is released, shown by its text; <code>null</code> for none */
	public TimeoutStrategy strategy;

	/**
	 * @param className The class name of the object
	 * @param lastRequest When the object was requested last
	 * @param requests How often the object was requested
	 * @param releases How often the object was released
	 * @param strategy The release strategy
	 */
	public CacheEntry(String className, Date lastRequest, int requests, int releases, TimeoutStrategy strategy)
	{
		// The counters are copied ints, so they don't follow later requests or releases;
		// lastRequest and strategy are kept as given, not copied.
		this.className = className;
		this.lastRequest = lastRequest;
		this.requests = requests;
		this.releases = releases;
		this.strategy = strategy;
	}
}
