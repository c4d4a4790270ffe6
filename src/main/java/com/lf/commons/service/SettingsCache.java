package com.lf.commons.service;

import java.util.Map;
import java.util.TreeMap;

/**
 * The application's settings held in memory by name, e.g. the values read at start. The status
 * dialog's settings tab shows the shared cache {@link #getInstance()}.
 */
public class SettingsCache
{
	/**
	 * Created on first use inside the synchronized getter.
	 */
	private static SettingsCache instance;

	/**
	 * TreeMap keeps the names sorted for getValues. A null name is not allowed.
	 */
	private final Map<String, Object> values = new TreeMap<String, Object>();

	/** @return The application's cache */
	public static synchronized SettingsCache getInstance()
	{
		if(instance == null) instance = new SettingsCache();
		return instance;
	}

	/**
	 * @param name The name of the setting
	 * @param value The value (<code>null</code> removes the setting)
	 */
	public synchronized void put(String name, Object value)
	{
		// A null value removes the setting, so the map never holds null values.
		if(value == null) values.remove(name);
		else values.put(name, value);
	}

	/**
	 * @param name The name of a setting
	 * @return The value, <code>null</code> if the setting is not cached
	 */
	public synchronized Object get(String name)
	{
		return values.get(name);
	}

	/** @return A copy of the settings, sorted by name */
	public synchronized Map<String, Object> getValues()
	{
		// Callers get a copy, so they can iterate it without holding this cache's lock.
		return new TreeMap<String, Object>(values);
	}
}
