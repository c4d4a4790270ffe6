/*
 * Checks how ReportUtils turns table cells into text and sizes report columns. A JTable, or a
 * TableAccessor wrapping one, uses PiecesRenderer in its quantity column. Cell text comes from the
 * renderer's display text when it gives one, and from the value otherwise. Each column's width is
 * the widest of its label and the chosen cells, measured with getTextWidth.
 */
package com.lf.commons.report;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import com.lf.commons.table.DisplayTextProvider;
import com.lf.commons.table.TableAccessor;
import com.lf.commons.util.ColumnDataMap;

class ReportUtilsTest
{
	private static final Font FONT = new Font("Arial", Font.PLAIN, 10);

	/** Shows quantities as "n pcs", and nothing (null) for 0 */
	static class PiecesRenderer extends DefaultTableCellRenderer implements DisplayTextProvider
	{
		@Override
		public String getDisplayText(Object value, int row, int col, Component cmp)
		{
			// Returning null for 0 makes formatCell fall back to the plain value, "0".
			return Integer.valueOf(0).equals(value) ? null : value + " pcs";
		}
	}

	private static JTable table()
	{
		// The widest name is in row 1, and the widest quantity text, "12345 pcs", is in row 2.
		JTable table = new JTable(new DefaultTableModel(new Object[][]{{"Al", 1}, {"A much longer name", 0}, {null, 12345}}, new Object[]{"Name", "Quantity"}));
		table.getColumnModel().getColumn(1).setCellRenderer(new PiecesRenderer());
		return table;
	}

	private static TableAccessor accessor()
	{
		TableAccessor accessor = new TableAccessor();
		// The accessor holds the table as its viewport view; its formatCell overload also takes
		// the column name.
		accessor.setViewportView(table());
		return accessor;
	}

	@Test
	void formatsCellsByDisplayText()
	{
		JTable table = table();
		assertEquals("1 pcs", ReportUtils.formatCell(1, 0, 1, table));
		assertEquals("0", ReportUtils.formatCell(0, 1, 1, table));
		assertEquals("Al", ReportUtils.formatCell("Al", 0, 0, table));
		assertEquals("1 pcs", ReportUtils.formatCell(1, 0, 1, "Quantity", accessor()));
		assertEquals("0", ReportUtils.formatCell(0, 1, 1, "Quantity", accessor()));
	}

	@Test
	void columnWidthsFitLabelsAndCells()
	{
		double[] widths = ReportUtils.getColumnWidths(new int[]{0, 1, 2}, new String[]{"Name", "Quantity"}, FONT, table());
		assertArrayEquals(new double[]{ReportUtils.getTextWidth("A much longer name", FONT), ReportUtils.getTextWidth("12345 pcs", FONT)}, widths);
		// The short labels N and Q are narrower than the cells, so the accessor overload gives the
		// same widths.
		assertArrayEquals(widths, ReportUtils.getColumnWidths(new int[]{0, 1, 2}, new String[]{"Name", "Quantity"}, new String[]{"N", "Q"}, FONT, accessor()));

		// Only the given rows count; a label wider than its cells sets the width
		widths = ReportUtils.getColumnWidths(new int[]{0}, new String[]{"Name", "Quantity"}, FONT, table());
		// Row 0 alone holds "Al" and "1 pcs", both narrower than their labels, so Name and
		// Quantity set both widths.
		assertArrayEquals(new double[]{ReportUtils.getTextWidth("Name", FONT), ReportUtils.getTextWidth("Quantity", FONT)}, widths);
	}

	@Test
	void columnWidthsOverStringTables()
	{
		ColumnDataMap data = new ColumnDataMap(0);
		data.put("first", new String[][]{{"a", "bb"}, {"ccc"}});
		data.put("second", new String[][]{{"d", "e", "eeeeee"}});
		// Columns are taken by position across all rows of all entries: column 0 holds a, ccc and
		// d (ccc widest), column 1 holds bb and e (bb widest), and column 2 holds only eeeeee.
		double[] widths = ReportUtils.getColumnWidths(data, FONT);
		assertArrayEquals(new double[]{ReportUtils.getTextWidth("ccc", FONT), ReportUtils.getTextWidth("bb", FONT), ReportUtils.getTextWidth("eeeeee", FONT)}, widths);
	}
}
