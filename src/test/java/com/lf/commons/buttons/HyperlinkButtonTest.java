/*
 * Checks that a HyperlinkButton shows a hand cursor and its URI as tooltip, and that it is marked
 * visited once clicked, while a button with a blank destination stays unvisited. A handler on the
 * com.lf.commons logger collects log messages. On a system without a desktop browser, the test can
 * then check that the URI was logged instead of opened.
 */
package com.lf.commons.buttons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Cursor;
import java.awt.Desktop;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class HyperlinkButtonTest
{
	@Test
	void clickOpensTheUriThroughTheDesktop() throws Exception
	{
		// A thread-safe list, because records may be published from a thread other than the
		// test's.
		List<String> logged = new CopyOnWriteArrayList<String>();
		Handler handler = new Handler()
		{
			public void publish(LogRecord r) { logged.add(r.getMessage()); }
			public void flush() { }
			public void close() { }
		};
		Logger logger = Logger.getLogger("com.lf.commons");
		logger.addHandler(handler);
		try
		{
			HyperlinkButton button = new HyperlinkButton("Docs", null, "http://127.0.0.1:9/docs");
			HyperlinkButton none = new HyperlinkButton("None", null, " ");
			assertEquals(Cursor.HAND_CURSOR, button.getCursor().getType());
			assertEquals("http://127.0.0.1:9/docs", button.getToolTipText());
			SwingUtilities.invokeAndWait(() -> { button.doClick(0); none.doClick(0); });
			// The empty call lets any work the clicks queued on the event dispatch thread finish
			// before the checks.
			SwingUtilities.invokeAndWait(() -> { });
			assertTrue(button.isVisited());
			assertFalse(none.isVisited(), "a blank destination opens nothing");
			boolean browse = Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE);
			// Without a desktop browser ArrayUtils logs the URI it was asked to open.
			if(!browse) assertTrue(logged.stream().anyMatch(m -> m.contains("http://127.0.0.1:9/docs")), logged.toString());
		}
		finally
		{
			// The handler is removed in finally, so the shared logger does not keep it for other
			// tests.
			logger.removeHandler(handler);
		}
	}
}
