package com.lf.commons.table;

import java.awt.Color;

/**
 * The filter settings of a renderer that highlights matched values.
 */
public interface FilterSettings
{
	/** @param filter The filter that decides the matches while it is active, or <code>null</code> */
	void setFilter(ValueFilter filter);

	/** @param color The background of matched values */
	void setMatchBackground(Color color);

	/** @param color The foreground of matched values */
	void setMatchForeground(Color color);

	/** @param mode 1 matches tokens, 2 matches a pattern */
	void setMatchMode(int mode);

	/** @param exact <code>true</code> for exact matching, <code>false</code> for contains matching */
	void setExactMatch(boolean exact);

	/** @param multiple Whether the filter text holds several tokens, any of which may match */
	void setMultipleTokens(boolean multiple);

	/** @param enabled Whether values are matched against these settings when no filter is active */
	void setFilterEnabled(boolean enabled);

	/** @param text The filter text; tokens are separated by spaces */
	void setFilterText(String text);

	/**
	 * @param value The cell value
	 * @return Whether the value matches these settings
	 */
	boolean matches(Object value);
}
