package com.lf.commons.table;

/**
 * A filter that decides which cell values a renderer highlights (see {@link FilterSettings#setFilter(ValueFilter)}).
 * While it is active its decision replaces the renderer's own filter settings.
 */
public interface ValueFilter
{
	/** @return Whether the filter is in effect */
	boolean isActive();

	/**
	 * @param value The cell value
	 * @return Whether the value passes the filter
	 */
	boolean accepts(Object value);

	/** Same as {@link #accepts(Object)} */
	default boolean matches(Object value) { return accepts(value); }
}
