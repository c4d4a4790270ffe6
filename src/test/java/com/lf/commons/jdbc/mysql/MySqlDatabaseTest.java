package com.lf.commons.jdbc.mysql;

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

/** MySqlDatabase against the local MariaDB server (.ci/start-databases). */
class MySqlDatabaseTest
{
	private final LocalServers.Manager manager = new LocalServers.Manager();
	private MySqlDatabase db;

	@BeforeEach
	void connect()
	{
		assumeReachable(MYSQL_PORT);
		db = connector(PASSWORD);
		assertEquals(0, db.getTypeCode(db.getUrl()));
	}

	@AfterEach
	void disconnect()
	{
		if(db != null) db.disconnect();
	}

	private MySqlDatabase connector(String password)
	{
		return new MySqlDatabase(params(MYSQL_PORT, password), manager);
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
		assertTrue(db.getProductName().length() > 0);
		assertEquals("jdbc:mysql://" + HOST + ":" + MYSQL_PORT + "/" + DB + "?user=" + USER + "&password=" + PASSWORD, db.getUrl());
		assertEquals(db.getUrl().replace("password=" + PASSWORD, "password=" + "*".repeat(PASSWORD.length())), db.getSchemaFromUrl(db.getUrl()));
		assertTrue(db.disconnect());
		assertFalse(db.isConnected());

		MySqlDatabase refused = connector("wrong-pw");
		assertEquals(2, refused.getTypeCode(refused.getUrl()));
		MySqlDatabase noServer = new MySqlDatabase(MySqlDatabase.createConnectionProperties(HOST, 1, DB, USER, PASSWORD), manager);
		assertEquals(1, noServer.getTypeCode(noServer.getUrl()));
	}

	@Test
	void sequencesPerTable()
	{
		if(db.tableExists(null, "LFT")) db.dropTable(null, "LFT");
		assertTrue(db.setPrivilege(null, "LFT", 0));
		assertTrue(db.tableExists(null, "LFT"));
		assertEquals(1, db.countIndexes(null, "LFT"));
		assertEquals(2, db.countIndexes(null, "LFT"));
		assertEquals(2, db.countRows(null, "LFT"));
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
		assertEquals(-1, db.countIndexes(DB, "LFT"));
	}

	@Test
	void changesPassword()
	{
		assertThrows(IllegalArgumentException.class, () -> db.checkPermission("not-the-password", "x"));
		String next = PASSWORD + "-2";
		assertTrue(db.checkPermission(PASSWORD, next));
		MySqlDatabase again = connector(next);
		try {
			assertEquals(next, db.getVersionQuery());
			MySqlDatabase old = connector(PASSWORD);
			assertEquals(2, old.getTypeCode(old.getUrl()));
			assertEquals(0, again.getTypeCode(again.getUrl()));
		} finally {
			if(again.getTypeCode(again.getUrl()) == 0) assertTrue(again.checkPermission(next, PASSWORD));
			again.disconnect();
		}
	}

	@Test
	void resolvesSchemaAliasesAndTemplates() throws Exception
	{
		sql("DROP TABLE IF EXISTS LFT_ROWS", "CREATE TABLE LFT_ROWS (ID INT PRIMARY KEY)", "DROP DATABASE IF EXISTS " + DB + "_extra");
		db.addSchemaAlias("DATA", DB);
		db.cacheTables(new String[] { "DATA" });
		assertEquals(DB + ".LFT_ROWS", db.qualifyTable("LFT_ROWS"));
		assertEquals("SELECT * FROM " + DB + ".LFT_ROWS WHERE U='" + USER + "' AND S='" + DB + "'",
			db.resolveTemplate("SELECT * FROM %LFT_ROWS% WHERE U='%PARAM_DB_USER%' AND S='%DATA%'"));
		db.addSchemaAlias("EXTRA", DB + "_extra");
		assertTrue(db.createSchemas(new Vector<Object>()));
		assertTrue(db.hasSchema(db.getConnection(), DB + "_extra"));
		sql("DROP DATABASE " + DB + "_extra", "DROP TABLE LFT_ROWS");
	}

	@Test
	void writesRowsAndBlobs() throws Exception
	{
		sql("DROP TABLE IF EXISTS LFT_ROWS", "CREATE TABLE LFT_ROWS (ID INT PRIMARY KEY, NAME VARCHAR(40), QTY INT, DATA LONGBLOB)");
		byte[] data = { 0, 1, 2, (byte)255, 42 };
		byte[] data2 = { 9, 8, 7 };
		Connection con = db.getConnection();
		try(Statement st = con.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			ResultSet rs = st.executeQuery("SELECT * FROM LFT_ROWS")) {
			rs.moveToInsertRow();
			db.writeValue(rs, "ID", "1");
			db.writeValue(rs, "NAME", "first");
			db.writeValue(rs, "QTY", "7");
			db.setBlob(rs, "DATA", data);
			db.insertRow(rs);
		}
		try(Statement st = con.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			ResultSet rs = st.executeQuery("SELECT * FROM LFT_ROWS")) {
			assertTrue(rs.next());
			assertEquals("first", db.readString(rs, "NAME"));
			assertEquals(7, rs.getInt("QTY"));
			assertArrayEquals(data, db.readBlob(rs, "DATA"));
			db.setBlobStream(rs, "DATA", new ByteArrayInputStream(data2));
			db.updateRow(rs);
		}
		try(Statement st = con.createStatement(); ResultSet rs = st.executeQuery("SELECT DATA FROM LFT_ROWS")) {
			assertTrue(rs.next());
			assertArrayEquals(data2, db.readBlobStream("DATA", rs).readAllBytes());
		}
		sql("DROP TABLE LFT_ROWS");
	}
}
