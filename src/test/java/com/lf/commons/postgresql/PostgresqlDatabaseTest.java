package com.lf.commons.postgresql;

import static com.lf.commons.db.LocalServers.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.lf.commons.db.LocalServers;

/** PostgresqlDatabase against the local PostgreSQL server (.ci/start-databases). */
class PostgresqlDatabaseTest
{
	private final LocalServers.Manager manager = new LocalServers.Manager();
	private PostgresqlDatabase db;

	@BeforeEach
	void connect()
	{
		assumeReachable(PG_PORT);
		db = connector(PASSWORD);
		assertEquals(0, db.getTypeCode(db.getUrl()));
	}

	@AfterEach
	void disconnect()
	{
		if(db != null) db.disconnect();
	}

	private PostgresqlDatabase connector(String password)
	{
		return new PostgresqlDatabase(params(PG_PORT, password), manager);
	}

	private void sql(String... statements) throws Exception
	{
		try(Statement st = db.getConnection().createStatement()) {
			for(String s : statements) st.execute(s);
		}
	}

	@Test
	void connectsWithStatusAndMasksPassword()
	{
		assertTrue(db.isConnected());
		assertEquals("PostgreSQL", db.getProductName());
		assertEquals("jdbc:postgresql://" + HOST + ":" + PG_PORT + "/" + DB + "?user=" + USER + "&password=" + PASSWORD, db.getUrl());
		assertEquals(db.getUrl().replace("password=" + PASSWORD, "password=" + "*".repeat(PASSWORD.length())), db.getSchemaFromUrl(db.getUrl()));
		assertTrue(db.disconnect());
		assertFalse(db.isConnected());

		PostgresqlDatabase refused = connector("wrong-pw");
		assertEquals(2, refused.getTypeCode(refused.getUrl()));
		PostgresqlDatabase noServer = new PostgresqlDatabase(PostgresqlDatabase.createProperties(HOST, 1, DB, USER, PASSWORD), manager);
		assertEquals(1, noServer.getTypeCode(noServer.getUrl()));
	}

	@Test
	void sequencesPerTable()
	{
		for(String schema : new String[] { null, "public" }) {
			if(db.tableExists(schema, "LFT")) db.dropTable(schema, "LFT");
			assertTrue(db.setPrivilege(schema, "LFT", 0));
			assertTrue(db.tableExists(schema, "LFT"));
			assertEquals(-1, db.countRows(schema, "LFT"));
			assertEquals(1, db.countIndexes(schema, "LFT"));
			assertEquals(2, db.countIndexes(schema, "LFT"));
			assertEquals(2, db.countRows(schema, "LFT"));
			assertTrue(db.setOption(schema, "LFT", 10));
			assertEquals(10, db.countRows(schema, "LFT"));
			assertEquals(11, db.countIndexes(schema, "LFT"));
			assertTrue(db.setOption(schema, "LFT", 0));
			assertEquals(1, db.countIndexes(schema, "LFT"));
			assertTrue(db.dropTable(schema, "LFT"));
			assertFalse(db.tableExists(schema, "LFT"));
		}
		assertTrue(db.setPrivilege(null, "LFT", 5));
		assertEquals(5, db.countRows(null, "LFT"));
		assertEquals(6, db.countIndexes(null, "LFT"));
		assertTrue(db.dropTable(null, "LFT"));
		assertEquals(-1, db.countIndexes(null, "LFT"));
		assertFalse(db.checkPermission(PASSWORD, "x"));
	}

	@Test
	void resolvesSchemaAliasesAndTemplates() throws Exception
	{
		sql("DROP TABLE IF EXISTS lft_rows", "CREATE TABLE lft_rows (id INT PRIMARY KEY)", "DROP SCHEMA IF EXISTS lft_extra");
		// schema names are given in upper case (hasSchema compares them so); unquoted SQL folds them
		db.addSchemaAlias("DATA", "PUBLIC");
		db.cacheTables(new String[] { "DATA" });
		assertEquals("PUBLIC.LFT_ROWS", db.qualifyTable("LFT_ROWS"));
		assertEquals("SELECT * FROM PUBLIC.LFT_ROWS WHERE u='" + USER + "' AND s='PUBLIC'",
			db.resolveTemplate("SELECT * FROM %LFT_ROWS% WHERE u='%PARAM_DB_USER%' AND s='%DATA%'"));
		db.addSchemaAlias("EXTRA", "LFT_EXTRA");
		assertTrue(db.createSchemas(new Vector<Object>()));
		assertTrue(db.hasSchema(db.getConnection(), "LFT_EXTRA"));
		sql("DROP SCHEMA lft_extra", "DROP TABLE lft_rows");
	}

	@Test
	void writesRowsAndBlobs() throws Exception
	{
		sql("DROP TABLE IF EXISTS lft_rows", "CREATE TABLE lft_rows (id INT PRIMARY KEY, name VARCHAR(40), qty INT, data BYTEA)");
		byte[] data = { 0, 1, 2, (byte)255, 42 };
		byte[] data2 = { 9, 8, 7 };
		Connection con = db.getConnection();
		try(Statement st = con.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			ResultSet rs = st.executeQuery("SELECT * FROM lft_rows")) {
			rs.moveToInsertRow();
			db.writeValue(rs, "id", "1");
			db.writeValue(rs, "name", "first");
			db.writeValue(rs, "qty", "7");
			db.setBlob(rs, "data", data);
			db.insertRow(rs);
		}
		try(Statement st = con.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			ResultSet rs = st.executeQuery("SELECT * FROM lft_rows")) {
			assertTrue(rs.next());
			assertEquals("first", db.readString(rs, "name"));
			assertEquals(7, rs.getInt("qty"));
			assertArrayEquals(data, db.readBlob(rs, "data"));
			db.setBlobStream(rs, "data", new ByteArrayInputStream(data2));
			db.updateRow(rs);
		}
		try(Statement st = con.createStatement(); ResultSet rs = st.executeQuery("SELECT data FROM lft_rows")) {
			assertTrue(rs.next());
			assertArrayEquals(data2, db.readBlobStream("data", rs).readAllBytes());
		}
		sql("DROP TABLE lft_rows");
	}
}
