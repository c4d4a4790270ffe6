/*
 * Checks that the cache view lists one row per pooled connection and that its release button
 * closes only the connections idle in a pool. Both panels are placed in a status dialog and
 * refreshed on the Swing event thread through invokeAndWait. The test counts the rows marked
 * ConnectionPool before and after taking two connections, one released and one kept busy. After
 * the click it checks the table, the connections list and the closed state of each connection.
 */
package com.lf.commons.cache.view;

import static com.lf.commons.gui.TestDesktop.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.commons.database.ConnectionPool;
import com.lf.commons.database.TestConnectionManager;
import com.lf.commons.status.StatusDialog;

import java.nio.file.Path;
import java.sql.Connection;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CacheViewPanelTest
{
	@Test
	void listsThePooledConnectionsAndReleaseClosesTheIdleOnes(@TempDir Path dir) throws Exception
	{
		TestConnectionManager manager = new TestConnectionManager();
		ConnectionPool pool = manager.openConnector(manager.addPostgresql("Pooled"), false).getConnectionPool();
		StatusDialog dialog = new StatusDialog();
		CacheViewPanel panel = new CacheViewPanel();
		ConnectionsPanel connections = new ConnectionsPanel();
		JList<?> list = find(connections, JList.class);
		// The panels are added and refreshed on the event thread, and the row count taken here is
		// the baseline, so the later checks depend only on the rows this test adds.
		SwingUtilities.invokeAndWait(() -> {
			dialog.addTab(panel);
			dialog.addTab(connections);
			panel.refresh();
		});
		int before = poolRows(panel);

		String url = "jdbc:derby:" + dir.resolve("cache") + ";create=true";
		// Two connections are taken and only the first is given back, which leaves one idle and
		// one in use; both are expected as new rows, hence before + 2.
		Connection idle = pool.getConnection(url);
		Connection busy = pool.getConnection(url);
		pool.releaseConnection(idle, url);
		SwingUtilities.invokeAndWait(() -> {
			panel.refresh();
			connections.refresh();
		});
		assertEquals(before + 2, poolRows(panel));
		// The newest row is read for its class in column 1, a non-empty last-request value in
		// column 2 and the timeout text in column 5.
		int row = panel.cacheTable.getRowCount() - 1;
		assertEquals(Connection.class, panel.cacheTable.getValueAt(row, 1));
		assertFalse(panel.cacheTable.getValueAt(row, 2).toString().isEmpty(), "the last request");
		assertEquals("timeout 10 min", panel.cacheTable.getValueAt(row, 5));
		int listed = list.getModel().getSize();

		SwingUtilities.invokeAndWait(panel.buttonRelease_I18N::doClick);
		// The empty task runs after any events the click queued, so the table and list have been
		// updated before the assertions read them.
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(idle.isClosed());
		assertFalse(busy.isClosed());
		// Only the idle connection goes, so one new row remains and the connections list loses
		// exactly one entry.
		assertEquals(before + 1, poolRows(panel));
		assertEquals(listed - 1, list.getModel().getSize());
		pool.closeAll();
	}

	/** @return The rows of connection pools in the table */
	private static int poolRows(CacheViewPanel panel)
	{
		int rows = 0;
		for(int i = 0; i < panel.cacheTable.getRowCount(); i++) {
			// The constant is compared first, so an empty cell in column 0 is simply not counted.
			if("ConnectionPool".equals(panel.cacheTable.getValueAt(i, 0))) rows++;
		}
		return rows;
	}
}
