package com.lf.commons.f.diagnostics;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.lf.commons.data.DataMessage;
import com.lf.commons.ui.collapsible.CollapsibleHeader;

/** The log panel appends the messages that arrived while its text shows, and collapses on a click */
class CollapsibleLogPanelTest
{
	@Test
	void appendsWhileExpandedAndCollapses() throws Exception
	{
		// The panel reads this shared vector on each refresh. The test adds to it between
		// refreshes to stand in for messages that arrive later.
		Vector<String[]> messages = new Vector<>();
		messages.add(new String[] { "first\n" });
		SwingUtilities.invokeAndWait(() -> {
			CollapsibleLogPanel panel = new CollapsibleLogPanel(messages);
			JFrame frame = new JFrame();
			frame.add(panel);
			frame.setSize(400, 300);
			frame.setVisible(true);
			// The text area is the view of the scroll pane at child index 1 of the collapsible
			// panel. If that layout changes, this cast fails.
			JTextArea text = (JTextArea)((javax.swing.JScrollPane)panel.getCollapsiblePanel().getComponent(1)).getViewport().getView();
			try {
				// starts collapsed: nothing is appended while the text is hidden
				assertEquals("Show details", panel.getCollapsiblePanel().getTitleLabel().getText());
				// A refresh while collapsed appends nothing, not even the message already queued.
				panel.refresh();
				assertEquals("", text.getText());

				click(panel.getCollapsiblePanel().getHeader());
				assertEquals("Hide details", panel.getCollapsiblePanel().getTitleLabel().getText());
				messages.add(new String[] { "second\n" });
				panel.refresh();
				assertEquals("first\nsecond\n", text.getText());

				click(panel.getCollapsiblePanel().getHeader());
				assertEquals("Show details", panel.getCollapsiblePanel().getTitleLabel().getText());
				assertFalse(text.isShowing());
				messages.add(new String[] { "third\n" });
				panel.refresh();
				assertEquals("first\nsecond\n", text.getText());
				// Expanding again and refreshing picks up "third", which arrived while the text
				// was hidden. Nothing queued in the meantime is lost.
				click(panel.getCollapsiblePanel().getHeader());
				panel.refresh();
				assertEquals("first\nsecond\nthird\n", text.getText());

				// the expanded state is stored and a new panel configured with it opens expanded
				DataMessage settings = new DataMessage();
				panel.storeUnit("log", settings);
				CollapsibleLogPanel again = new CollapsibleLogPanel(messages);
				again.configureUnit("log", settings);
				assertTrue(again.getCollapsiblePanel().isExpanded());
				assertEquals("Hide details", again.getCollapsiblePanel().getTitleLabel().getText());
			} finally {
				frame.dispose();
			}
		});
	}

	private static void click(CollapsibleHeader header)
	{
		// A single left click at (5, 5) inside the header, with a click count of 1.
		header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
	}
}
