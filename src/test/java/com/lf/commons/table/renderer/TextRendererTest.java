/*
 * Checks TextRenderer's matching and highlighting. Mode 1 matches a token contained in the value,
 * or equal to it when exact. Mode 2 matches a pattern against the whole value, and with no mode
 * nothing matches. A matching cell that isn't selected is highlighted only while the filter is
 * enabled. An active ValueFilter replaces the text match in deciding which cells are highlighted.
 */
package com.lf.commons.table.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

import com.lf.commons.table.ValueFilter;

class TextRendererTest
{
	/**
	 * Arguments, in order: match mode, exact flag, whether the filter text is split into several
	 * tokens, and the filter text.
	 */
	private static TextRenderer renderer(int mode, boolean exact, boolean multiple, String text)
	{
		TextRenderer r = new TextRenderer();
		r.setMatchMode(mode);
		r.setExactMatch(exact);
		r.setMultipleTokens(multiple);
		r.setFilterText(text);
		return r;
	}

	@Test
	void tokenModeMatchesContainedOrExactTokens()
	{
		assertTrue(renderer(1, false, false, "ell").matches("Hello"));
		// An exact match needs the whole value: "ell" is only part of "Hello".
		assertFalse(renderer(1, true, false, "ell").matches("Hello"));
		assertTrue(renderer(1, true, false, "Hello").matches("Hello"));
		// Several tokens: any one of them is enough.
		assertTrue(renderer(1, false, true, "xyz ell").matches("Hello"));
		assertTrue(renderer(1, true, true, "xyz Hello").matches("Hello"));
		// Neither "xyz" nor "ell" equals "Hello" exactly.
		assertFalse(renderer(1, true, true, "xyz ell").matches("Hello"));
		// A null value never matches.
		assertFalse(renderer(1, false, false, "ell").matches(null));
	}

	@Test
	void patternModeMatchesWholeValueOnly()
	{
		assertTrue(renderer(2, false, false, "H.*o").matches("Hello"));
		// "H.l" is found inside "Hello" but does not cover the whole value, so it fails.
		assertFalse(renderer(2, false, false, "H.l").matches("Hello"));
		// Without a mode nothing matches.
		assertFalse(renderer(-1, false, false, "Hello").matches("Hello"));
	}

	@Test
	void unselectedMatchesAreHighlightedAndAnActiveFilterDecides()
	{
		JTable table = new JTable(new Object[][] { { "Hello" }, { "World" } }, new Object[] { "A" });
		TextRenderer r = renderer(1, false, false, "ell");
		r.setMatchBackground(Color.YELLOW);
		r.setMatchForeground(Color.RED);
		Component c = r.getTableCellRendererComponent(table, "Hello", false, false, 0, 0);
		// "Hello" contains "ell", but with the filter disabled the cell keeps the plain table
		// background.
		assertEquals(UIManager.getColor("Table.background"), c.getBackground(), "filter not enabled");
		r.setFilterEnabled(true);
		c = r.getTableCellRendererComponent(table, "Hello", false, false, 0, 0);
		assertEquals(Color.YELLOW, c.getBackground());
		assertEquals(Color.RED, c.getForeground());
		// "World" has no "ell", so it stays plain.
		c = r.getTableCellRendererComponent(table, "World", false, false, 1, 0);
		assertEquals(UIManager.getColor("Table.background"), c.getBackground());
		c = r.getTableCellRendererComponent(table, "Hello", true, false, 0, 0);
		assertEquals(UIManager.getColor("Table.selectionBackground"), c.getBackground(), "selection wins");

		// The active filter accepts only "World", so it alone is highlighted, even though "Hello"
		// matches the text "ell".
		r.setFilter(new ValueFilter()
		{
			public boolean isActive() { return true; }
			public boolean accepts(Object value) { return "World".equals(value); }
		});
		assertEquals(UIManager.getColor("Table.background"), r.getTableCellRendererComponent(table, "Hello", false, false, 0, 0).getBackground());
		assertEquals(Color.YELLOW, r.getTableCellRendererComponent(table, "World", false, false, 1, 0).getBackground());
	}
}
