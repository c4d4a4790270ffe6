/*
 * Checks OracleDatabase without an Oracle server: URL building and masking, driver metadata, and
 * connection status codes. standIn subclasses OracleDatabase so that it loads StandInDriver. That
 * driver records the Properties of its last connection in lastInfo and fails logins as the system
 * property lf.standin.login directs. reset clears that property after each test.
 */
package com.lf.commons.oracle;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.lf.commons.db.LocalServers;
import com.lf.commons.stubs.StandInDriver;

/** OracleDatabase through the stand-in driver (no Oracle server can be had): URLs, driver fields, status 0/1/2. */
class OracleDatabaseTest
{
	private final LocalServers.Manager manager = new LocalServers.Manager();

	@AfterEach
	void reset()
	{
		System.clearProperty("lf.standin.login");
	}

	private OracleDatabase standIn(Properties p)
	{
		// The instance initializer runs after the superclass constructor, so jdbcPrefix is
		// replaced before any connect.
		return new OracleDatabase(p, manager) {{ jdbcPrefix = StandInDriver.class.getName(); }};
	}

	@Test
	void buildsAndMasksUrls()
	{
		OracleDatabase sid = new OracleDatabase(OracleDatabase.createProperties("db.example", 1521, "XE", "", "scott", "tiger", "", false), manager);
		// A SID is joined to the port with ':', while the service name below is joined with '/'.
		assertEquals("jdbc:oracle:thin:scott/tiger@db.example:1521:XE", sid.getUrl());
		// getSchemaFromUrl returns the URL with the password replaced by asterisks.
		assertEquals("jdbc:oracle:thin:scott/*****@db.example:1521:XE", sid.getSchemaFromUrl(sid.getUrl()));
		assertTrue(sid.xeSid);
		OracleDatabase service = new OracleDatabase(OracleDatabase.createProperties("db.example", 1521, "", "ORCLPDB1", "scott", "tiger", "", false), manager);
		assertEquals("jdbc:oracle:thin:scott/tiger@db.example:1521/ORCLPDB1", service.getUrl());
		assertEquals(OracleDatabase.DRIVER_CLASS_NAME, sid.getJdbcPrefix());
		assertEquals(OracleDatabase.NAME, sid.getDisplayName());
		assertEquals(OracleDatabase.DRIVER_DISPLAY_NAME, sid.getDriverClassName());
		assertTrue(sid.isDriverAvailable());
		assertTrue(OracleDatabase.isDriverAvailable3());
	}

	@Test
	void connectsWithStatus()
	{
		Properties p = OracleDatabase.createProperties("127.0.0.1", 1521, "XE", "", "scott", "tiger", "SYSDBA", true);
		p.setProperty("PARAM_DB_ENCRYPTION_ALGO", "AES256");
		OracleDatabase db = standIn(p);
		// Status 0 means connected; the "refused" setting below gives 2 and "down" gives 1.
		assertEquals(0, db.getTypeCode(db.getUrl()));
		assertTrue(db.isConnected());
		// The role argument reaches the driver as internal_logon, and the encryption algorithm is
		// passed in parentheses.
		assertEquals("SYSDBA", StandInDriver.lastInfo.getProperty("internal_logon"));
		assertEquals("tiger", StandInDriver.lastInfo.getProperty("password"));
		assertEquals("true", StandInDriver.lastInfo.getProperty("remarksReporting"));
		assertEquals("(AES256)", StandInDriver.lastInfo.getProperty("oracle.net.encryption_types_client"));
		assertTrue(db.disconnect());
		assertFalse(db.isConnected());

		System.setProperty("lf.standin.login", "refused");
		assertEquals(2, db.getTypeCode(db.getUrl()));
		System.setProperty("lf.standin.login", "down");
		assertEquals(1, db.getTypeCode(db.getUrl()));
		// no password: any failure counts as a refused login
		p.setProperty("PARAM_DB_USER_PWD", "");
		// The Properties object is changed after construction, and even with lf.standin.login
		// still set to down the result becomes 2.
		assertEquals(2, db.getTypeCode(db.getUrl()));
	}

	@Test
	void missingDriverFailsToConnect()
	{
		OracleDatabase db = new OracleDatabase(OracleDatabase.createProperties("127.0.0.1", 1521, "XE", "", "scott", "tiger", "", false), manager) {{
			jdbcPrefix = "no.such.Driver";
		}};
		assertFalse(db.isDriverAvailable());
		// A driver class that cannot be loaded counts as status 1, like a server that is down.
		assertEquals(1, db.getTypeCode(db.getUrl()));
		// Properties without the required entries are rejected in the constructor.
		assertThrows(IllegalArgumentException.class, () -> new OracleDatabase(new Properties(), manager));
	}
}
