package com.lf.commons.ui.table;

import java.awt.Component;

/**	Interface for providers of tooltip texts for table cells.
*/
public interface CellTooltipProvider
{	String getTooltipText(Component table, int row, int column);
}
