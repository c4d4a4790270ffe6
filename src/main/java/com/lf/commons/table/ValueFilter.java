package com.lf.commons.table;

/**
 * A filter that decides which cell values a renderer highlights (see {@link FilterSettings#setFilter(ValueFilter)}).
 */
public interface ValueFilter
{
}
