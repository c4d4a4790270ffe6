/*
 * Checks that StatusRenderer draws status code "A" as an icon with no text and the tooltip
 * "Active". An unknown code such as "X" gets no icon and keeps its own display text, while "D"
 * reads "Deleted". Set constraints work on codes, but range constraints never match.
 */
package com.lf.commons.table.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.lf.commons.table.Constraint;

class StatusRendererTest
{
	@Test
	void codesShowIconsTooltipsAndPrintTexts()
	{
		JTable table = new JTable(1, 1);
		StatusRenderer r = new StatusRenderer();
		JLabel active = (JLabel)r.getTableCellRendererComponent(table, "A", false, false, 0, 0);
		assertNotNull(active.getIcon());
		assertNull(active.getText());
		assertEquals("Active", active.getToolTipText());
		assertNull(((JLabel)r.getTableCellRendererComponent(table, "X", false, false, 0, 0)).getIcon());
		assertEquals("Deleted", r.getDisplayText("D", 0, 0, table));
		assertEquals("X", r.getDisplayText("X", 0, 0, table));
		// Type 2 checks membership: "I" is in the set.
		assertTrue(r.satisfies(new Constraint(2, new String[] { "A", "I" }), "I"));
		assertFalse(r.satisfies(new Constraint(3, new String[] { "A", "I" }), "I"), "no ranges");
	}
}
