package com.lf.commons.ui.table;

import com.lf.commons.table.DisplayTextProvider;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**	Table cell renderer which shows tooltips in cells.
*/
public class TooltipRenderer extends DefaultTableCellRenderer implements DisplayTextProvider
{	private Hashtable providers = null;

	/* Sets the callback for a column.
		@param	column		column id
		@param	provider	instance of {@link CellTooltipProvider}
	*/
	public synchronized void setProvider(int column, CellTooltipProvider provider)
	{	if( providers == null )
		{	providers = new Hashtable(0);
		}
		// A null provider removes the column's entry, restoring the default tooltip.
		if( provider != null )
		{	providers.put(column, provider);
		} else
		{	providers.remove(column);
		}
	}

	// Overridden method
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{	super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Providers are keyed by view column index as passed to the renderer.
		if( providers != null && providers.containsKey(column) )
		{	super.setToolTipText(((CellTooltipProvider)providers.get(column)).getTooltipText(table, row, column));
		} else
		{	super.setToolTipText(String.valueOf(value));
		}
		return this;
	}

	// Override superclass' method
	@Override
	public String getDisplayText(Object value, int row, int column, Component component)
	{	return String.valueOf(value);
	}
}
