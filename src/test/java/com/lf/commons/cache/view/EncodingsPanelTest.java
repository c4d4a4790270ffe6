/*
 * Checks that the encodings panel has exactly one row per charset the JVM reports, and that UTF-8
 * is among the names in column 1.
 */
package com.lf.commons.cache.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.Charset;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class EncodingsPanelTest
{
	@Test
	void listsTheCharsetsOfTheJvm() throws Exception
	{
		EncodingsPanel panel = new EncodingsPanel();
		SwingUtilities.invokeAndWait(panel::refresh);
		assertEquals(Charset.availableCharsets().size(), panel.table.getRowCount());
		boolean utf8 = false;
		// The |= keeps the flag set once any row matches, so the order of the rows doesn't matter.
		for(int i = 0; i < panel.table.getRowCount(); i++) utf8 |= "UTF-8".equals(panel.table.getValueAt(i, 1));
		assertTrue(utf8);
	}
}
