package com.lf.commons.util;

import java.util.Hashtable;

/**
 * A cache of service objects which are created on their first request.<br>
 * Subclasses register a {@link ServiceCacheObject} per ID in {@link #cacheObjectByID}.
 */
public abstract class ServiceCache
{
	/** The cache objects with their ID as key. */
	protected Hashtable cacheObjectByID = new Hashtable(0);

	/**
	 * Request the cached object with the given ID, the object is created on first request.
	 * @param id The object ID
	 * @return The object (<code>null</code> if the ID is unknown or the object cannot be created)
	 */
	public abstract Object request(Object id);

	/**
	 * May the object with the given ID be released?
	 * @param id The object ID
	 * @return <code>true</code> if it may be released
	 */
	public abstract boolean canRelease(Object id);

	/**
	 * Release the cached objects which may be released.
	 * @param exclID The ID of an object to keep (<code>null</code> for none)
	 */
	public abstract void cleanup(Object exclID);
}
