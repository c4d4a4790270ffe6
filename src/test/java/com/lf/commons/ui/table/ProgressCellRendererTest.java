package com.lf.commons.ui.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.math.BigDecimal;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class ProgressCellRendererTest
{
	@Test
	void numbersShowAsBarsWithThresholdColours()
	{
		JTable table = new JTable(1, 1);
		ProgressCellRenderer r = new ProgressCellRenderer();
		r.setTooltipPattern("%value% done");
		// A colour applies from its threshold upward to the next threshold: 42 gets green, and
		// 90.7, past 80, gets red.
		r.setThresholdColors(0, Color.GREEN, Color.WHITE);
		r.setThresholdColors(80, Color.RED, Color.WHITE);
		r.getTableCellRendererComponent(table, 42, false, false, 0, 0);
		assertEquals(42, r.getBar().getValue());
		assertEquals(Color.GREEN, r.getBar().getForeground());
		// %value% in the tooltip pattern is replaced by the cell value.
		assertEquals("42 done", r.getToolTipText());
		r.getTableCellRendererComponent(table, 90.7, false, false, 0, 0);
		// Fractions are truncated for the bar, so 90.7 becomes 90.
		assertEquals(90, r.getBar().getValue());
		assertEquals(Color.RED, r.getBar().getForeground());
		// Any Number fills the bar, BigDecimal included; a non-number hides it.
		r.getTableCellRendererComponent(table, new BigDecimal("12"), false, false, 0, 0);
		assertTrue(r.getBar().isVisible());
		r.getTableCellRendererComponent(table, "n/a", false, false, 0, 0);
		assertFalse(r.getBar().isVisible());
		// The display text is the truncated value followed by " %".
		assertEquals("90 %", r.getDisplayText(90.7, 0, 0, table));
	}
}
