package com.lf.commons.table;

import java.awt.Component;

/**
 * Gives the text a cell shows, e.g. for printing or copying a table.
 */
public interface DisplayTextProvider
{
	/**
	 * @param value The cell value
	 * @param row The row of the cell
	 * @param col The column of the cell
	 * @param cmp The table or component, may be <code>null</code>
	 * @return The text shown for the value
	 */
	String getDisplayText(Object value, int row, int col, Component cmp);
}
