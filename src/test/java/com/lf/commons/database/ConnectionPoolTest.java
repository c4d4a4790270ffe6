/*
 * Checks that a connector's pool hands out a Derby connection, marks it in use and registers it as
 * pooled. A released connection makes the connector idle and is handed out again. The pool's
 * release strategy closes a released connection only once its last request is older than the
 * timeout.
 */
package com.lf.commons.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.sql.Connection;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConnectionPoolTest
{
	@TempDir
	Path dir;

	@Test
	void reusesReleasedConnectionsAndClosesThemAfterTheirTimeout() throws Exception
	{
		TestConnectionManager manager = new TestConnectionManager();
		AbstractDatabaseConnector connector = manager.openConnector(manager.addPostgresql("Sales"), false);
		ConnectionPool pool = connector.getConnectionPool();
		String url = "jdbc:derby:" + dir.resolve("pool") + ";create=true";

		Connection con = pool.getConnection(url);
		assertTrue(pool.isInUse(con));
		assertFalse(connector.isIdle());
		assertTrue(DatabaseConnectionManager.findRegisteredConnection(con).getPoolRegistered());
		pool.releaseConnection(con, url);
		assertTrue(connector.isIdle());
		// The released connection is reused: the same object comes back for the same URL.
		assertSame(con, pool.getConnection(url));
		pool.releaseConnection(con, url);

		// The first pass keeps the connection open because its last request is recent.
		pool.releaseByStrategy();
		assertFalse(con.isClosed());
		// Backdating the only entry to 11 minutes ago puts it past the ten-minute timeout, so the
		// next pass closes it and drops it from the pool.
		pool.getRegisteredObjects()[0].lastRequest = new Date(System.currentTimeMillis() - 11 * 60000L);
		pool.releaseByStrategy();
		assertTrue(con.isClosed());
		assertEquals(0, pool.getRegisteredObjects().length);
	}
}
