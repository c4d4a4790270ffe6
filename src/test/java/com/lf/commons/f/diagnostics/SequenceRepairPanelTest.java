/*
 * Runs one scenario against both local database servers. It builds a schema with three tables,
 * sets sequence values for two of them, and lets a SequenceRepairPanel scan them through a
 * connector opened by a test-only LocalServers.Manager. The test then checks each table row and
 * its highlight, the tab-separated copy on the clipboard, a refused repair that changes nothing,
 * and an accepted repair after which the panel rescans. Swing state is read through
 * TestDesktop.onEdt, and the modal confirmation is opened with invokeLater, so the test thread can
 * go on and answer it.
 */
package com.lf.commons.f.diagnostics;

import static com.lf.commons.db.LocalServers.*;
import static com.lf.commons.gui.TestDesktop.button;
import static com.lf.commons.gui.TestDesktop.onEdt;
import static com.lf.commons.gui.TestDesktop.showing;
import static com.lf.commons.gui.TestDesktop.waitFor;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.lf.commons.core.Messages;
import com.lf.commons.data.DataMessage;
import com.lf.commons.database.AbstractDatabaseConnector;
import com.lf.commons.database.ConnectionProperties;
import com.lf.commons.db.LocalServers;
import com.lf.commons.jdbc.mysql.MySqlDatabase;
import com.lf.commons.postgresql.PostgresqlDatabase;
import com.lf.commons.status.ChoiceDialog;
import com.lf.commons.ui.SplitPanel;

/** Sequence scan and repair against the local PostgreSQL and MariaDB servers (.ci/start-databases). */
class SequenceRepairPanelTest
{
	/**
	 * Both servers get this schema, and it is the target of the "APP" alias, as the clipboard copy
	 * shows.
	 */
	private static final String SCHEMA = "lftest_seq";
	/** The repair closes the connection it gets from the manager, so the manager opens a new one each time */
	private final LocalServers.Manager manager = new LocalServers.Manager()
	{
		@Override
		public Connection createSqlConnection(AbstractDatabaseConnector con, String url)
		{
			try {
				return DriverManager.getConnection(url);
			} catch(SQLException e) {
				// createSqlConnection cannot throw a checked exception, so the SQLException is
				// wrapped.
				throw new IllegalStateException(e);
			}
		}
	};
	/**
	 * The panel writes its scan and repair messages here; the test reads them from the message
	 * label.
	 */
	private final SplitPanel status = new SplitPanel();
	/**
	 * Kept in a field so that disconnect runs after a failed assertion too.
	 */
	private AbstractDatabaseConnector con;

	@AfterEach
	void disconnect()
	{
		// Still null when the test stops before openConnector returns.
		if(con != null) con.disconnect();
	}

	@Test
	void postgresql() throws Exception
	{
		// PostgreSQL needs CASCADE to drop a schema that still holds tables.
		scanRepairRescan(PostgresqlDatabase.class, PG_PORT, "DROP SCHEMA IF EXISTS " + SCHEMA + " CASCADE");
	}

	@Test
	void mariadb() throws Exception
	{
		scanRepairRescan(MySqlDatabase.class, MYSQL_PORT, "DROP SCHEMA IF EXISTS " + SCHEMA);
	}

	/** behind: keys 1-5, sequence at 1; fine: keys 1-2, sequence at 2; noseq: keys 1-3, no sequence */
	private void scanRepairRescan(Class<?> type, int port, String drop) throws Exception
	{
		assumeReachable(port);
		DataMessage store = new DataMessage();
		store.put(ConnectionProperties.CONNECTION_NAME, "Local " + type.getSimpleName());
		store.put(ConnectionProperties.CONNECTOR_TYPE, type.getName());
		store.put(ConnectionProperties.DB_HOST, HOST);
		store.put(ConnectionProperties.DB_PORT, String.valueOf(port));
		store.put(ConnectionProperties.DB_NAME, DB);
		store.put(ConnectionProperties.DB_USER, USER);
		store.put(ConnectionProperties.DB_USER_PWD, PASSWORD);
		ConnectionProperties props = new ConnectionProperties(manager.generateUniqueConnectionName(), store, manager);
		// The connection is registered with the manager before openConnector is asked for it.
		manager.addConnection(props.getConnectionId(null), props);
		con = manager.openConnector(props, false);
		assertEquals(0, con.getTypeCode(con.getUrl()));
		// Makes the test schema stand in for the default schema "APP" in the scan's rows.
		con.addSchemaAlias("APP", SCHEMA);
		try(Statement st = con.getConnection().createStatement()) {
			// The drop comes first, so a rerun starts from an empty schema.
			for(String sql : new String[] { drop, "CREATE SCHEMA " + SCHEMA,
				"CREATE TABLE " + SCHEMA + ".behind (id INT PRIMARY KEY)", "INSERT INTO " + SCHEMA + ".behind VALUES (1), (2), (3), (4), (5)",
				"CREATE TABLE " + SCHEMA + ".fine (id INT PRIMARY KEY)", "INSERT INTO " + SCHEMA + ".fine VALUES (1), (2)",
				"CREATE TABLE " + SCHEMA + ".noseq (id INT PRIMARY KEY)", "INSERT INTO " + SCHEMA + ".noseq VALUES (1), (2), (3)" }) st.execute(sql);
		}
		// setPrivilege sets the sequence of behind to 1 and that of fine to 2, as the method
		// comment states; noseq gets none, and its row shows -1.
		assertTrue(con.setPrivilege(SCHEMA, "behind", 1));
		assertTrue(con.setPrivilege(SCHEMA, "fine", 2));

		// scanned off the dispatch thread, the scan has ended when setDbConnection returns
		SequenceRepairPanel panel = new SequenceRepairPanel();
		panel.setStatusBar(status);
		panel.setDbConnection(con);
		// Only behind counts as behind: 1 < 5 for behind, 2 = 2 for fine, and noseq, at -1 below
		// 3, is not counted, since it has no sequence.
		assertEquals("3 sequences found, 1 of them are behind their table's highest key.", onEdt(() -> status.getMessageLabel().getText()));
		assertRow(panel, 0, "SEQ_behind", 1, 5, true);
		assertRow(panel, 1, "SEQ_fine", 2, 2, false);
		assertRow(panel, 2, "SEQ_noseq", -1, 3, false);
		// One sequence is behind, so the repair is offered.
		assertTrue(onEdt(() -> panel.buttonRepair_I18N.isEnabled()));

		SwingUtilities.invokeAndWait(panel.buttonClipboard_I18N::doClick);
		// An empty task that waits until whatever the click queued on the event thread has run,
		// before the clipboard is read.
		SwingUtilities.invokeAndWait(() -> { });
		// One header line, then one line per row numbered from 1, each ending with a newline.
		assertEquals("#\tSequence\tDefault Schema\tUsed Schema\tCurrent Value\tMax. Value\n"
			+ "1\tSEQ_behind\tAPP\t" + SCHEMA + "\t1\t5\n2\tSEQ_fine\tAPP\t" + SCHEMA + "\t2\t2\n3\tSEQ_noseq\tAPP\t" + SCHEMA + "\t-1\t3\n",
			Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));

		// refused: nothing changes
		answer(panel, "Don't Repair");
		waitFor(() -> Messages.get(SequenceRepairPanel.class, "REPAIR_ABORTED").equals(status.getMessageLabel().getText()));
		// countRows still gives 1 for behind, the value it had before the refusal; after the
		// repair it gives 5.
		assertEquals(1, con.countRows(SCHEMA, "behind"));
		assertRow(panel, 0, "SEQ_behind", 1, 5, true);

		// repaired, then rescanned clean
		answer(panel, "Repair");
		// The repair button turns off, the copy button turns back on and three rows are shown
		// again, so the rescan has ended.
		waitFor(() -> !panel.buttonRepair_I18N.isEnabled() && panel.buttonClipboard_I18N.isEnabled() && panel.rows.length == 3);
		// behind now reads 5 of 5 and is no longer highlighted.
		assertRow(panel, 0, "SEQ_behind", 5, 5, false);
		assertRow(panel, 1, "SEQ_fine", 2, 2, false);
		assertEquals(5, con.countRows(SCHEMA, "behind"));
	}

	private static void assertRow(SequenceRepairPanel panel, int row, String sequence, int current, int max, boolean pink) throws Exception
	{
		// Column 1 holds the sequence name, column 4 its current value and column 5 the table's
		// highest key.
		JTable table = panel.sequenceTable;
		assertEquals(sequence, onEdt(() -> table.getValueAt(row, 1)));
		assertEquals(current, onEdt(() -> table.getValueAt(row, 4)));
		assertEquals(max, onEdt(() -> table.getValueAt(row, 5)));
		// Highlighting is read from the background that the table's renderer prepares for column
		// 5, compared with Color.PINK.
		assertEquals(pink, onEdt(() -> table.prepareRenderer(table.getCellRenderer(row, 5), row, 5).getBackground()).equals(Color.PINK));
	}

	/** Clicks Repair Sequences, then the button of the confirmation that it shows modally */
	private static void answer(SequenceRepairPanel panel, String text) throws Exception
	{
		// invokeLater, not invokeAndWait: the click opens a modal dialog that would block the
		// waiting test thread until answered.
		SwingUtilities.invokeLater(panel.buttonRepair_I18N::doClick);
		ChoiceDialog dialog = showing(ChoiceDialog.class);
		// Clicking the answer closes the modal dialog, so the panel's click handler can go on.
		SwingUtilities.invokeLater(() -> button(dialog, text).doClick());
	}
}
