package com.lf.commons.util;

import java.util.Hashtable;

/**
 * A synchronized map of column or option names to their data (e.g. String[] values or String[][] tables).
 */
public class ColumnDataMap extends Hashtable<Object, Object>
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param initialCapacity The initial capacity
	 */
	public ColumnDataMap(int initialCapacity)
	{
		// Hashtable rejects null keys and null values with NullPointerException.
		super(initialCapacity);
	}
}
