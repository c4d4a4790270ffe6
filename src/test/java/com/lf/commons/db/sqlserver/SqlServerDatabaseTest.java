/*
 * Tests SqlServerDatabase without a SQL Server: URL building and password masking, driver lookup,
 * and the status codes of getTypeCode. For the status test, jdbcPrefix is pointed at
 * StandInDriver. That driver's login outcome is set through the lf.standin.login system property
 * and it records the last URL it got.
 */
package com.lf.commons.db.sqlserver;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.lf.commons.db.LocalServers;
import com.lf.commons.stubs.StandInDriver;

/** SqlServerDatabase through the stand-in driver (no SQL Server can be had): URLs, driver fields, status 0/1/2. */
class SqlServerDatabaseTest
{
	private final LocalServers.Manager manager = new LocalServers.Manager();

	@AfterEach
	void reset()
	{
		// Clears the property after each test, so a "refused" or "down" setting cannot leak into
		// the next test.
		System.clearProperty("lf.standin.login");
	}

	@Test
	void buildsAndMasksUrls()
	{
		SqlServerDatabase db = new SqlServerDatabase(SqlServerDatabase.buildParameters("db.example", 1433, "lfdb", "sa", "secret"), manager);
		assertEquals("jdbc:sqlserver://db.example:1433;databaseName=lfdb;user=sa;password=secret;", db.getUrl());
		// The mask uses one asterisk per password character: a six-character password becomes six
		// asterisks.
		assertEquals("jdbc:sqlserver://db.example:1433;databaseName=lfdb;user=sa;password=******;", db.getSchemaFromUrl(db.getUrl()));
		assertEquals(SqlServerDatabase.DRIVER_CLASS_NAME, db.getJdbcPrefix());
		assertTrue(db.isDriverAvailable());
		assertTrue(SqlServerDatabase.isDriverAvailable5());
	}

	@Test
	void connectsWithStatus()
	{
		Properties p = SqlServerDatabase.buildParameters("127.0.0.1", 1433, "lfdb", "sa", "secret");
		// The anonymous subclass's initializer block sets the protected jdbcPrefix before any
		// connection is tried.
		SqlServerDatabase db = new SqlServerDatabase(p, manager) {{ jdbcPrefix = StandInDriver.class.getName(); }};
		assertEquals(0, db.getTypeCode(db.getUrl()));
		assertTrue(db.isConnected());
		assertEquals(db.buildUrl(), StandInDriver.lastUrl);
		assertTrue(db.disconnect());
		assertFalse(db.isConnected());

		System.setProperty("lf.standin.login", "refused");
		// The same connector gives 0 when the login works, 2 when it is refused and 1 when the
		// server is down.
		assertEquals(2, db.getTypeCode(db.getUrl()));
		System.setProperty("lf.standin.login", "down");
		assertEquals(1, db.getTypeCode(db.getUrl()));
	}

	@Test
	void missingDriverFailsToConnect()
	{
		SqlServerDatabase db = new SqlServerDatabase(SqlServerDatabase.buildParameters("127.0.0.1", 1433, "lfdb", "sa", "secret"), manager) {{
			// A driver class that cannot be found makes isDriverAvailable false, and getTypeCode
			// reports 1, as for an unreachable server.
			jdbcPrefix = "no.such.Driver";
		}};
		assertFalse(db.isDriverAvailable());
		assertEquals(1, db.getTypeCode(db.getUrl()));
	}
}
