/*
 * Runs MySqlDatabase against the local server through the shared LocalServerTest base, which
 * supplies db, manager, sql and the common assertions. connector builds further connections with a
 * chosen password. The tests cover a per-table counter, a password change that is then undone,
 * schema aliases in SQL templates, and writing rows and LONGBLOB blobs.
 */
package com.lf.commons.jdbc.mysql;

import static com.lf.commons.db.LocalServers.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.Test;

import com.lf.commons.db.LocalServerTest;

/** MySqlDatabase against the local MariaDB server (.ci/start-databases). */
class MySqlDatabaseTest extends LocalServerTest<MySqlDatabase>
{
	MySqlDatabaseTest()
	{
		super("mysql", MYSQL_PORT);
	}

	@Override
	protected MySqlDatabase connector(String password)
	{
		return new MySqlDatabase(params(MYSQL_PORT, password), manager);
	}

	/** MariaDB's tests write identifiers in upper case */
	@Override
	protected String names(String sql)
	{
		return sql.toUpperCase();
	}

	@Test
	void connectsWithStatusAndMasksPassword()
	{
		assertTrue(db.getProductName().length() > 0);
		// Uses the same settings as the live connection except port 1, and hands them to the base
		// class's status and masking check.
		assertStatusAndMaskedPassword(new MySqlDatabase(MySqlDatabase.createConnectionProperties(HOST, 1, DB, USER, PASSWORD), manager));
	}

	@Test
	void sequencesPerTable()
	{
		// Drops the table if an earlier run left it behind, so setPrivilege can create it anew.
		if(db.tableExists(null, "LFT")) db.dropTable(null, "LFT");
		assertTrue(db.setPrivilege(null, "LFT", 0));
		assertTrue(db.tableExists(null, "LFT"));
		// countIndexes returns the next counter value and advances it, giving 1 and then 2;
		// countRows reads the current value, 2, without advancing it.
		assertEquals(1, db.countIndexes(null, "LFT"));
		assertEquals(2, db.countIndexes(null, "LFT"));
		assertEquals(2, db.countRows(null, "LFT"));
		// setOption sets the counter to 10, so countRows reads 10 and the next countIndexes
		// returns 11.
		assertTrue(db.setOption(null, "LFT", 10));
		assertEquals(10, db.countRows(null, "LFT"));
		assertEquals(11, db.countIndexes(null, "LFT"));
		assertTrue(db.dropTable(null, "LFT"));
		assertFalse(db.tableExists(null, "LFT"));
		// in a named schema (database), starting at 5
		assertTrue(db.setPrivilege(DB, "LFT", 5));
		assertEquals(5, db.countRows(DB, "LFT"));
		assertEquals(6, db.countIndexes(DB, "LFT"));
		assertTrue(db.dropTable(DB, "LFT"));
		// Once the table is gone, countIndexes gives -1.
		assertEquals(-1, db.countIndexes(DB, "LFT"));
	}

	@Test
	void changesPassword()
	{
		// A wrong current password throws instead of returning false.
		assertThrows(IllegalArgumentException.class, () -> db.checkPermission("not-the-password", "x"));
		String next = PASSWORD + "'-2"; // a quote stays part of the password
		// checkPermission(old, new) changes the login password on the server.
		assertTrue(db.checkPermission(PASSWORD, next));
		MySqlDatabase again = connector(next);
		try {
			assertEquals(next, db.getVersionQuery());
			MySqlDatabase old = connector(PASSWORD);
			// Per these assertions, getTypeCode gives 0 for a working login and 2 for a refused
			// one.
			assertEquals(2, old.getTypeCode(old.getUrl()));
			assertEquals(0, again.getTypeCode(again.getUrl()));
		} finally {
			// The old password is put back only if the new one still logs in, so later tests can
			// connect with PASSWORD.
			if(again.getTypeCode(again.getUrl()) == 0) assertTrue(again.checkPermission(next, PASSWORD));
			again.disconnect();
		}
	}

	@Test
	void resolvesSchemaAliasesAndTemplates() throws Exception
	{
		sql("DROP TABLE IF EXISTS LFT_ROWS", "CREATE TABLE LFT_ROWS (ID INT PRIMARY KEY)", "DROP DATABASE IF EXISTS " + DB + "_extra");
		// The alias DATA maps to the real database, and cacheTables then learns its tables, so
		// qualifyTable and %LFT_ROWS% gain the schema prefix.
		db.addSchemaAlias("DATA", DB);
		db.cacheTables(new String[] { "DATA" });
		assertEquals(DB + ".LFT_ROWS", db.qualifyTable("LFT_ROWS"));
		// resolveTemplate replaces %table% with the qualified table, %PARAM_DB_USER% with the
		// connection user and %alias% with the schema it names.
		assertEquals("SELECT * FROM " + DB + ".LFT_ROWS WHERE U='" + USER + "' AND S='" + DB + "'",
			db.resolveTemplate("SELECT * FROM %LFT_ROWS% WHERE U='%PARAM_DB_USER%' AND S='%DATA%'"));
		db.addSchemaAlias("EXTRA", DB + "_extra");
		// createSchemas creates the database that the EXTRA alias names, which was dropped above.
		assertTrue(db.createSchemas(new Vector<Object>()));
		assertTrue(db.hasSchema(db.getConnection(), DB + "_extra"));
		sql("DROP DATABASE " + DB + "_extra", "DROP TABLE LFT_ROWS");
	}

	@Test
	void writesRowsAndBlobs() throws Exception
	{
		assertRowsAndBlobs("LONGBLOB");
	}
}
