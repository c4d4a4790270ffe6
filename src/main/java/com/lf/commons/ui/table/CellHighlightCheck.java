/*
 * Callback that tells a renderer whether one table cell is highlighted.
 */
package com.lf.commons.ui.table;

import java.awt.Component;

public interface CellHighlightCheck
{	boolean isHighlighted(Component table, int row, int column);
}
