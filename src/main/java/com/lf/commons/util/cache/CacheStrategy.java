package com.lf.commons.util.cache;

/**
 * The strategy a cache applies to one of its objects.
 */
public class CacheStrategy
{
	/** The limit of this strategy. */
	public final int limit;

	/**
	 * @param limit The limit of this strategy
	 */
	public CacheStrategy(int limit)
	{
		// Stored as given; no range is checked here.
		this.limit = limit;
	}
}
