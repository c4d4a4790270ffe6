/*
 * Checks that HighlightRenderer gives a cell its highlight colours when the supplied predicate
 * accepts that cell, unless the cell is selected. It also checks that a null value displays as an
 * empty string.
 */
package com.lf.commons.ui.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

class HighlightRendererTest
{
	@Test
	void checkedCellsGetTheHighlightUnlessSelected()
	{
		JTable table = new JTable(new Object[][] { { "ok" }, { "broken" } }, new Object[] { "Sequence" });
		// The predicate gets the table, row and column and reads the cell's own value. Here only
		// "broken" is accepted, with pink as the background and blue as the foreground.
		HighlightRenderer r = new HighlightRenderer((t, row, col) -> "broken".equals(((JTable)t).getValueAt(row, col)), Color.PINK, Color.BLUE);
		assertEquals(Color.PINK, r.getTableCellRendererComponent(table, "broken", false, false, 1, 0).getBackground());
		assertEquals(Color.BLUE, r.getTableCellRendererComponent(table, "broken", false, false, 1, 0).getForeground());
		assertEquals(UIManager.getColor("Table.background"), r.getTableCellRendererComponent(table, "ok", false, false, 0, 0).getBackground());
		// A selected cell keeps the selection colour even when the predicate accepts it.
		assertEquals(UIManager.getColor("Table.selectionBackground"), r.getTableCellRendererComponent(table, "broken", true, false, 1, 0).getBackground());
		assertEquals("", r.getDisplayText(null, 0, 0, table));
	}
}
