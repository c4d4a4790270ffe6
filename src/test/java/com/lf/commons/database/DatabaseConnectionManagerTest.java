/*
 * Covers DatabaseConnectionManager: profiles under unique ids and names, and the monitor of open
 * JDBC connections with passwords removed from their URLs. It also covers per-connector DataSet
 * queues, where prepend goes ahead of appended sets. Last, it covers a queue writer that inserts
 * queued sets into a Derby table in the order they were appended. The writer test swaps in a host
 * that starts shown tasks at once and polls the table until the rows appear, restoring the
 * previous host afterwards.
 */
package com.lf.commons.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.commons.core.Application;
import com.lf.commons.core.Messages;
import com.lf.commons.data.DataMessage;
import com.lf.commons.db.update.DerbyConnector;
import com.lf.commons.derby.DerbyDriver;
import com.lf.commons.gui.TestDesktop;
import com.lf.commons.task.ImportResult;

import java.awt.Component;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.Icon;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

class DatabaseConnectionManagerTest
{
	@TempDir
	Path dir;

	@Test
	void keepsConnectionsUnderUniqueIdsAndNames()
	{
		TestConnectionManager manager = new TestConnectionManager();
		ConnectionProperties sales = manager.addPostgresql("Sales");
		String id = sales.getConnectionId(null);
		assertSame(sales, manager.getConnection(id));
		// A generated name differs from the existing id, and adding a profile under an id already
		// in use throws.
		assertNotEquals(id, manager.generateUniqueConnectionName());
		assertThrows(IllegalArgumentException.class, () -> manager.addConnection(id, sales));

		DataMessage store = new DataMessage();
		store.put(ConnectionProperties.CONNECTION_NAME, "Sales");
		// A second profile with the same display name but a fresh id fails validation with the
		// NAME_NOT_UNIQUE text.
		ConnectionProperties twin = new ConnectionProperties(manager.generateUniqueConnectionName(), store, manager);
		assertEquals(Messages.getString(ConnectionProperties.class, "NAME_NOT_UNIQUE"), twin.validate(manager.listConnections(), null));

		manager.removeConnection(id);
		assertNull(manager.getConnection(id));
	}

	@Test
	void monitorListsOpenConnectionsWithoutPasswords() throws Exception
	{
		// The URL carries a user and a password; opening it through the factory also registers the
		// connection with the monitor.
		String url = "jdbc:derby:" + dir.resolve("monitor") + ";create=true;user=app;password=secret";
		Connection con = ConnectorFactory.getConnection(url, DerbyDriver.class.getName(), null, null);
		ConnectionDef def = DatabaseConnectionManager.findRegisteredConnection(con);
		assertTrue(DatabaseConnectionManager.getRegisteredConnections().contains(def));
		assertTrue(def.isOpen());
		// The URL the monitor keeps has the password removed.
		assertFalse(def.getJdbcUrl().contains("secret"));

		// Closing through the factory also unregisters the connection, so it is no longer found.
		ConnectorFactory.closeConnection(con);
		assertTrue(con.isClosed());
		assertNull(DatabaseConnectionManager.findRegisteredConnection(con));
		assertThrows(NullPointerException.class, () -> DatabaseConnectionManager.registerSqlConnection(null, "x", null));
	}

	@Test
	void queuesDataSetsPerConnectorInOrder() throws Exception
	{
		TestConnectionManager manager = new TestConnectionManager();
		ConnectionProperties sales = manager.addPostgresql("Sales");
		AbstractDatabaseConnector connector = manager.openConnector(sales, false);
		// The connector's queue is created before any data set is appended to it.
		manager.addQueue(connector);
		DataSet first = new DataSet();
		// The two data sets set their table and query with different setters; the queue accepts
		// both forms.
		first.setInsertQuery("INSERT INTO %table% VALUES (?)");
		first.setTargetTable("LOG");
		DataSet decoded = new DataSet();
		decoded.setSqlInsert("INSERT INTO %table% VALUES (?)");
		decoded.setTable("LOG");
		DataSet urgent = new DataSet();
		urgent.setInsertQuery("INSERT INTO %table% VALUES (?)");
		urgent.setTargetTable("ALERT");

		assertTrue(manager.appendDataSet(connector, first));
		assertTrue(manager.appendDataSet(connector, decoded));
		// Prepend puts the urgent set ahead of the two appended ones, so they are taken in the
		// order urgent, first, decoded.
		assertTrue(manager.prependDataSet(connector, urgent));
		assertEquals(3, manager.getQueueSize(connector));
		assertSame(urgent, manager.takeDataSet(connector));
		assertSame(first, manager.takeDataSet(connector));
		assertSame(decoded, manager.takeDataSet(connector));

		// A data set with no table or query is refused, and so is a connector opened from the same
		// profile that has no queue.
		assertThrows(IllegalArgumentException.class, () -> manager.appendDataSet(connector, new DataSet()));
		AbstractDatabaseConnector other = manager.openConnector(sales, false);
		assertThrows(IllegalArgumentException.class, () -> manager.appendDataSet(other, first));
	}
	@Test
	@Timeout(60)
	void addToQueueReturnsAndTheLoggerWritesTheQueuedDataSetsInOrder() throws Exception
	{
		Application previous = Messages.getApplication();
		// the host shows the logger as its tasks: it starts it at once
		Messages.install(new TestDesktop() { @Override public void showTask(ImportResult result, Icon icon, String helpId, Component owner) { result.start(this); } });
		try {
			Properties params = new Properties();
			params.setProperty("PARAM_DB_NAME", dir.resolve("queue").toString());
			TestConnectionManager manager = new TestConnectionManager();
			DerbyConnector connector = new DerbyConnector(params, manager);
			assertEquals(0, connector.getTypeCode(connector.getUrl()));
			// The LOG table must exist before the queue writes into it.
			try(Statement st = connector.getConnection().createStatement()) {
				st.execute("CREATE TABLE LOG (N INT)");
			}
			manager.addQueue(connector);
			manager.addToQueue("writer", connector);
			for(int n = 1; n <= 3; n++) {
				DataSet ds = new DataSet();
				ds.setInsertQuery("INSERT INTO %table% VALUES (?)");
				ds.setTargetTable("LOG");
				ds.put("N", n);
				manager.appendDataSet(connector, ds);
			}
			// The writer inserts asynchronously, so the rows are polled for up to the 60-second
			// test timeout instead of being read at once.
			manager.removeFromQueue("writer", connector);
			TestDesktop.waitFor(() -> rows(connector).equals(List.of(1, 2, 3)), "the queued rows");
		} finally {
			Messages.install(previous);
		}
	}

	private static List<Integer> rows(AbstractDatabaseConnector connector)
	{
		List<Integer> rows = new ArrayList<Integer>();
		// Rows come back in the order the table returns them, and an SQLException is wrapped
		// unchecked so the method can be used inside the waitFor condition.
		try(Statement st = connector.getConnection().createStatement(); ResultSet rs = st.executeQuery("SELECT N FROM LOG")) {
			while(rs.next()) rows.add(rs.getInt(1));
		} catch(SQLException e) {
			throw new IllegalStateException(e);
		}
		return rows;
	}
}
