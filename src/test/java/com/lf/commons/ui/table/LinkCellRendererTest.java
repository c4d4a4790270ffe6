package com.lf.commons.ui.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import com.lf.commons.table.ValueFilter;

class LinkCellRendererTest
{
	@Test
	void linkCellsRenderEscapedAndClicksReachTheListener() throws Exception
	{
		List<LinkValue> activated = new ArrayList<LinkValue>();
		// The label holds markup characters, which must appear escaped in the rendered HTML.
		LinkValue link = new LinkValue("a<b> release", activated::add, "tip");
		// A value with no listener is plain text and keeps the table's foreground.
		LinkValue plain = new LinkValue("plain", (LinkActivationListener)null, null);
		SwingUtilities.invokeAndWait(() -> {
			JTable table = new JTable(new DefaultTableModel(new Object[][] { { link }, { plain } }, new Object[] { "Link" }));
			LinkCellRenderer renderer = new LinkCellRenderer();
			table.setDefaultRenderer(Object.class, renderer);
			table.setSize(200, 100);
			JLabel label = (JLabel)table.prepareRenderer(renderer, 0, 0);
			assertTrue(label.getText().contains("a&lt;b&gt; release"), label.getText());
			assertEquals("tip", label.getToolTipText());
			assertEquals(table.getForeground(), ((JLabel)table.prepareRenderer(renderer, 1, 0)).getForeground(), "no link: table colour");

			Rectangle cell = table.getCellRect(0, 0, false);
			// A release inside the link cell activates it; releases on the plain row and below the
			// last row must not.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, cell.x + 5, cell.y + 3, 1, false, MouseEvent.BUTTON1));
			cell = table.getCellRect(1, 0, false);
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, cell.x + 5, cell.y + 3, 1, false, MouseEvent.BUTTON1));
			// below the last row there is no cell and no link
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, 5, 90, 0, false));
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 5, 90, 1, false, MouseEvent.BUTTON1));
		});
		// Only the link cell reached the listener, with the same instance, and the click marked it
		// visited.
		assertEquals(1, activated.size());
		assertSame(link, activated.get(0));
		assertTrue(link.isVisited());
	}

	@Test
	void filterHighlightsMatchingLabels() throws Exception
	{
		LinkValue link = new LinkValue("Release 2.0", (LinkActivationListener)l -> {}, null);
		SwingUtilities.invokeAndWait(() -> {
			JTable table = new JTable(new DefaultTableModel(new Object[][] { { link } }, new Object[] { "Link" }));
			LinkCellRenderer renderer = new LinkCellRenderer();
			renderer.setMatchBackground(Color.YELLOW);
			renderer.setMatchMode(1);
			renderer.setFilterText("2.0");
			// The label matches "2.0", but without setFilterEnabled there is no highlight.
			assertNotEquals(Color.YELLOW, renderer.getTableCellRendererComponent(table, link, false, false, 0, 0).getBackground());
			renderer.setFilterEnabled(true);
			assertEquals(Color.YELLOW, renderer.getTableCellRendererComponent(table, link, false, false, 0, 0).getBackground());
			// An active filter replaces the renderer's own settings.
			renderer.setFilter(new ValueFilter()
			{
				public boolean isActive() { return true; }
				public boolean accepts(Object value) { return false; }
			});
			// An active filter that rejects every value removes the highlight that the filter text
			// alone would give.
			assertNotEquals(Color.YELLOW, renderer.getTableCellRendererComponent(table, link, false, false, 0, 0).getBackground());
		});
	}
}
