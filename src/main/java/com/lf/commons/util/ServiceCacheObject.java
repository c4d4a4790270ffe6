package com.lf.commons.util;

import java.util.Date;

import com.lf.commons.util.cache.CacheStrategy;

/**
 * An entry of a {@link ServiceCache}: the cached object (created on first request) and its access feedback.
 */
public class ServiceCacheObject
{
	/** The cached object (<code>null</code> until it is created). */
	public Object object;
	/** The ID of the object in its cache. */
	public final Object id;
	/** The class name or URL the object is created from. */
	public final String objectNameOrURL;
	/** The strategy that keeps or releases the object. */
	public final CacheStrategy strategy;
	/** The date of the last access (<code>null</code> if never accessed). */
	public Date lastAccess;
	/** The number of accesses since the object was created. */
	public int accessCount;
	/** The size of the object in bytes (0 if unknown). */
	public long size;

	/**
	 * @param object The cached object (<code>null</code> to create it on first request)
	 * @param id The ID of the object in its cache
	 * @param objectNameOrURL The class name or URL the object is created from
	 * @param strategy The strategy that keeps or releases the object
	 * @param lastAccess The date of the last access (<code>null</code> if never accessed)
	 * @param accessCount The number of accesses
	 * @param size The size of the object in bytes (0 if unknown)
	 */
	public ServiceCacheObject(Object object, Object id, String objectNameOrURL, CacheStrategy strategy, Date lastAccess, int accessCount, long size)
	{
		// Only id, objectNameOrURL and strategy are final; the other fields stay writable after
		// construction. Nothing is checked, so null arguments are stored as given.
		this.object = object;
		this.id = id;
		this.objectNameOrURL = objectNameOrURL;
		this.strategy = strategy;
		this.lastAccess = lastAccess;
		this.accessCount = accessCount;
		this.size = size;
	}
}
