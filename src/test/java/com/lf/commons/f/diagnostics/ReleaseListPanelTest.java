package com.lf.commons.f.diagnostics;

import static com.lf.commons.gui.TestDesktop.onEdt;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.lf.commons.frame.StatusHost;
import com.lf.commons.ui.SplitPanel;
import com.lf.commons.util.ProductInfo;
import com.sun.net.httpserver.HttpServer;

/** The release list from a local HTTP server */
class ReleaseListPanelTest
{
	/**
	 * The product is editor-2.17.3.120. The first release shares its 2.17 and is listed as Minor
	 * and ticked. The second is 3.0 and is listed as Major and unticked.
	 */
	private static final String RELEASES = "<releases>"
		+ "<release APPLICATION='Editor' VERSION='2.17' BUILD='130' ID='editor-2.17.4.130' DATE='2024-05-02' HOMEPAGE='http://127.0.0.1/editor'/>"
		+ "<release APPLICATION='Editor' VERSION='3.0' BUILD='200' ID='editor-3.21.0.200' DATE='2024-09-01'/>"
		+ "</releases>";

	private final SplitPanel statusBar = new SplitPanel();
	private final JButton edit = new JButton(), button3 = new JButton(), refresh = new JButton();
	private final StatusHost host = new StatusHost()
	{
		public SplitPanel getStatusBar() { return statusBar; }
		public AbstractButton getEditButton() { return edit; }
		// Every index returns button3, so the assertions on it cover whichever extra button the
		// panel uses.
		public AbstractButton getButton(int index) { return button3; }
		public AbstractButton getRefreshButton() { return refresh; }
	};
	private HttpServer server;
	private String query;
	private ProductInfo product;

	@AfterEach
	void stop()
	{
		server.stop(0);
	}

	/** Serves the release list, or answers 500 without it */
	private ReleaseListPanel fetch(boolean fails) throws Exception
	{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/releases", exchange -> {
			// The query is kept so the test can check that the product id is sent.
			query = exchange.getRequestURI().getQuery();
			byte[] body = RELEASES.getBytes(UTF_8);
			// On failure the server answers 500 with no body (length -1), and the release list is
			// never written.
			exchange.sendResponseHeaders(fails ? 500 : 200, fails ? -1 : body.length);
			if(!fails) exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/releases");
		ReleaseListPanel panel = new ReleaseListPanel();
		// The action bar is set before the fetch, so its status text and button states land on
		// this host.
		panel.setActionBar(host);
		// off the dispatch thread the fetch has ended when setApplication returns
		product = new ProductInfo()
		{
			public URL getUpdateUrl() { return url; }
			public String getProductId() { return "editor-2.17.3.120"; }
		};
		panel.setApplication(product);
		// The request carries the installed product id as "id=...".
		assertEquals("id=editor-2.17.3.120", query);
		return panel;
	}

	@Test
	void listsReleasesAndReturnsTickedOnes() throws Exception
	{
		ReleaseListPanel panel = fetch(false);
		assertEquals("2 releases found.", onEdt(() -> statusBar.getMessageLabel().getText()));
		// Columns 0 to 3 are the tick, the title, the date and the kind. Later columns are not
		// compared.
		assertEquals(Arrays.asList(true, "Editor 2.17 Build 130", "2024-05-02", "Minor"), Arrays.asList(panel.rows[0]).subList(0, 4));
		assertEquals(Arrays.asList(false, "Editor 3.0 Build 200", "2024-09-01", "Major"), Arrays.asList(panel.rows[1]).subList(0, 4));
		assertArrayEquals(new String[] { "editor-2.17.4.130" }, ids(panel.getSelectedProperties()));
		// One ticked release is enough to enable the edit button and button3.
		assertTrue(onEdt(() -> edit.isEnabled() && button3.isEnabled()));

		SwingUtilities.invokeAndWait(() -> panel.releaseTable.setValueAt(true, 1, 0));
		assertArrayEquals(new String[] { "editor-2.17.4.130", "editor-3.21.0.200" }, ids(panel.getSelectedProperties()));

		// the table's selection updates the buttons
		SwingUtilities.invokeAndWait(() -> {
			panel.releaseTable.setValueAt(false, 0, 0);
			panel.releaseTable.setValueAt(false, 1, 0);
			// Both rows are now unticked while row 1 is selected. The buttons end disabled, so the
			// ticks decide their state, not the selection.
			panel.releaseTable.setRowSelectionInterval(1, 1);
		});
		assertFalse(onEdt(() -> edit.isEnabled() || button3.isEnabled()));

		// Refresh sets the same product again, which fetches the list anew
		query = null;
		panel.setApplication(product);
		assertEquals("id=editor-2.17.3.120", query);
		// The new fetch restores the default ticks: only the minor release is ticked again, and
		// the earlier unticking is gone.
		assertArrayEquals(new String[] { "editor-2.17.4.130" }, ids(panel.getSelectedProperties()));
	}

	@Test
	void errorResponseListsNothing() throws Exception
	{
		ReleaseListPanel panel = fetch(true);
		// A 500 answer yields an empty list rather than an exception.
		assertEquals(0, panel.rows.length);
		assertEquals("No updates found.", onEdt(() -> statusBar.getMessageLabel().getText()));
		assertFalse(onEdt(() -> edit.isEnabled()));
	}

	private static String[] ids(Properties[] releases)
	{
		return Arrays.stream(releases).map(p -> p.getProperty("ID")).toArray(String[]::new);
	}
}
