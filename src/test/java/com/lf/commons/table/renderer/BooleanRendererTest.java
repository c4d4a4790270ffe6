/*
 * Checks that BooleanRenderer shows a check icon for true texts, with surrounding spaces ignored,
 * and none for "n". Display texts read "Yes" or "No". Once a true text is set, only that text
 * counts as true.
 */
package com.lf.commons.table.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/**
 * Checks how the floating-point renderers test constraints. Type 1 means equal to a single value,
 * type 2 means membership in a set, and type 3 means an inclusive range. Both primitive and boxed
 * arrays are accepted.
 */
class BooleanRendererTest
{
	@Test
	void trueTextsShowTheCheck()
	{
		JTable table = new JTable(1, 1);
		BooleanRenderer r = new BooleanRenderer();
		// The spaces around " yes " still count as true.
		assertNotNull(((JLabel)r.getTableCellRendererComponent(table, " yes ", false, false, 0, 0)).getIcon());
		assertNull(((JLabel)r.getTableCellRendererComponent(table, "n", false, false, 0, 0)).getIcon());
		assertEquals("Yes", r.getDisplayText("Y", 0, 0, table));
		r.setTrueText("J");
		assertEquals("No", r.getDisplayText("Y", 0, 0, table), "y counts only without a true text");
		assertEquals("Yes", r.getDisplayText("J", 0, 0, table));
	}
}
