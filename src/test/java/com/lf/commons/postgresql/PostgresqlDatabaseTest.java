/*
 * Runs PostgresqlDatabase against the local PostgreSQL server through LocalServerTest, as the
 * MySQL test does, but writes blobs as BYTEA. The counter checks run both with a null schema and
 * with public. Schema aliases are given with upper-case names.
 */
package com.lf.commons.postgresql;

import static com.lf.commons.db.LocalServers.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.Test;

import com.lf.commons.db.LocalServerTest;

/** PostgresqlDatabase against the local PostgreSQL server (.ci/start-databases). */
class PostgresqlDatabaseTest extends LocalServerTest<PostgresqlDatabase>
{
	PostgresqlDatabaseTest()
	{
		super("postgresql", PG_PORT);
	}

	@Override
	protected PostgresqlDatabase connector(String password)
	{
		return new PostgresqlDatabase(params(PG_PORT, password), manager);
	}

	@Test
	void connectsWithStatusAndMasksPassword()
	{
		assertEquals("PostgreSQL", db.getProductName());
		assertStatusAndMaskedPassword(new PostgresqlDatabase(PostgresqlDatabase.createProperties(HOST, 1, DB, USER, PASSWORD), manager));
	}

	@Test
	void sequencesPerTable()
	{
		for(String schema : new String[] { null, "public" }) {
			if(db.tableExists(schema, "LFT")) db.dropTable(schema, "LFT");
			assertTrue(db.setPrivilege(schema, "LFT", 0));
			assertTrue(db.tableExists(schema, "LFT"));
			// Before the first countIndexes the counter has no current value, so countRows gives
			// -1.
			assertEquals(-1, db.countRows(schema, "LFT"));
			assertEquals(1, db.countIndexes(schema, "LFT"));
			assertEquals(2, db.countIndexes(schema, "LFT"));
			assertEquals(2, db.countRows(schema, "LFT"));
			assertTrue(db.setOption(schema, "LFT", 10));
			assertEquals(10, db.countRows(schema, "LFT"));
			assertEquals(11, db.countIndexes(schema, "LFT"));
			// Setting the counter to 0 makes the next value 1.
			assertTrue(db.setOption(schema, "LFT", 0));
			assertEquals(1, db.countIndexes(schema, "LFT"));
			assertTrue(db.dropTable(schema, "LFT"));
			assertFalse(db.tableExists(schema, "LFT"));
		}
		// After the loop the table is created again starting at 5, so the current value reads 5
		// and the next is 6.
		assertTrue(db.setPrivilege(null, "LFT", 5));
		assertEquals(5, db.countRows(null, "LFT"));
		assertEquals(6, db.countIndexes(null, "LFT"));
		assertTrue(db.dropTable(null, "LFT"));
		assertEquals(-1, db.countIndexes(null, "LFT"));
		// The change to "x" is expected to return false, so PASSWORD still works for the tests
		// that follow.
		assertFalse(db.checkPermission(PASSWORD, "x"));
	}

	@Test
	void resolvesSchemaAliasesAndTemplates() throws Exception
	{
		// The table is created in lower case; unquoted SQL folds case, so LFT_ROWS below names the
		// same table.
		sql("DROP TABLE IF EXISTS lft_rows", "CREATE TABLE lft_rows (id INT PRIMARY KEY)", "DROP SCHEMA IF EXISTS lft_extra");
		// schema names are given in upper case (hasSchema compares them so); unquoted SQL folds them
		db.addSchemaAlias("DATA", "PUBLIC");
		db.cacheTables(new String[] { "DATA" });
		// qualifyTable keeps the schema and table in upper case, as they were given.
		assertEquals("PUBLIC.LFT_ROWS", db.qualifyTable("LFT_ROWS"));
		assertEquals("SELECT * FROM PUBLIC.LFT_ROWS WHERE u='" + USER + "' AND s='PUBLIC'",
			db.resolveTemplate("SELECT * FROM %LFT_ROWS% WHERE u='%PARAM_DB_USER%' AND s='%DATA%'"));
		db.addSchemaAlias("EXTRA", "LFT_EXTRA");
		// createSchemas creates the schema for the EXTRA alias, which is dropped below under its
		// folded lower-case name.
		assertTrue(db.createSchemas(new Vector<Object>()));
		assertTrue(db.hasSchema(db.getConnection(), "LFT_EXTRA"));
		sql("DROP SCHEMA lft_extra", "DROP TABLE lft_rows");
	}

	@Test
	void writesRowsAndBlobs() throws Exception
	{
		assertRowsAndBlobs("BYTEA");
	}
}
