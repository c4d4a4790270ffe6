package com.lf.commons.ui.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JComponent;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class TooltipRendererTest
{
	@Test
	void providersGiveTooltipsPerColumn()
	{
		JTable table = new JTable(new Object[][] { { "a", "b" } }, new Object[] { "A", "B" });
		TooltipRenderer r = new TooltipRenderer();
		// Providers are set per column index; a column without one shows the cell value as its
		// tooltip.
		r.setProvider(1, (t, row, col) -> "row " + row + " col " + col);
		assertEquals("a", ((JComponent)r.getTableCellRendererComponent(table, "a", false, false, 0, 0)).getToolTipText());
		assertEquals("row 0 col 1", ((JComponent)r.getTableCellRendererComponent(table, "b", false, false, 0, 1)).getToolTipText());
		// A null provider removes the column's provider, and the value becomes the tooltip again.
		r.setProvider(1, null);
		assertEquals("b", ((JComponent)r.getTableCellRendererComponent(table, "b", false, false, 0, 1)).getToolTipText());
	}
}
