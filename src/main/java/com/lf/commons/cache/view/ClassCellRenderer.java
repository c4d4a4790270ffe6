/*
 * Renderer for the object-type column that shows a Class by its simple name with its full name as
 * tooltip.
 */
package com.lf.commons.cache.view;

import java.awt.Component;

import javax.swing.JTable;

import com.lf.commons.ui.table.TooltipRenderer;

class ClassCellRenderer extends TooltipRenderer {
	ClassCellRenderer(CacheViewPanel owner) { this.owner = owner; }

	@Override
  public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int col) { super.getTableCellRendererComponent(table, value, isSelected,
				hasFocus, row, col);
		// The cell is read from the owner's table, not from the value argument; for example
		// java.util.Date shows as Date with tooltip java.util.Date, while other cells keep what
		// TooltipRenderer set.
		Object cell = this.owner.cacheTable.getValueAt(row, col);
		// cells whose class could not be loaded hold an empty string
		if (cell instanceof Class) {
			Class clazz = (Class) cell;
			setText(clazz.getSimpleName());
			setToolTipText(clazz.getName());
		}
		return this; }

	final CacheViewPanel owner;

}
