/*
 * Tests CsvImportTask against a fresh embedded Derby database. derby builds the database with an
 * ITEMS table, a SEQ_ITEMS identity table and one existing row with ID 99. The import is run first
 * in replace mode and then in add-all mode, and rows dumps the table for comparison. A separate
 * test checks how single CSV lines are split into values.
 */
package com.lf.commons.db.update;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lf.commons.db.LocalServers;

class CsvImportTaskTest
{
	@TempDir
	Path dir;

	/** @return The rows of the table as "ID|NAME|AMOUNT" */
	static List<String> rows(Connection con) throws Exception
	{
		List<String> rows = new ArrayList<String>();
		// AMOUNT is read with getObject, so an SQL NULL prints as "null" and not as 0.
		try(Statement st = con.createStatement(); ResultSet rs = st.executeQuery("SELECT * FROM ITEMS ORDER BY ID")) {
			while(rs.next()) rows.add(rs.getInt(1) + "|" + rs.getString(2) + "|" + rs.getObject(3));
		}
		return rows;
	}

	/** @return A connected connector of a new Derby database with the table ITEMS and its sequence table */
	static DerbyConnector derby(Path dir) throws Exception
	{
		Properties params = new Properties();
		params.setProperty("PARAM_DB_NAME", dir.resolve("db").toString());
		// The connector connects through its own getTypeCode, and 0 means the connection is open
		// for the statements below.
		DerbyConnector connector = new DerbyConnector(params, new LocalServers.Manager());
		assertEquals(0, connector.getTypeCode(connector.getUrl()));
		try(Statement st = connector.getConnection().createStatement()) {
			st.execute("CREATE TABLE ITEMS (ID INT NOT NULL PRIMARY KEY, NAME VARCHAR(20), AMOUNT INT)");
			// SEQ_ITEMS is the sequence table that DerbyConnector.countIndexes draws generated IDs
			// from.
			st.execute("CREATE TABLE SEQ_ITEMS (ID INT GENERATED ALWAYS AS IDENTITY)");
			// Row 99 shows whether an import replaces the old rows or adds to them.
			st.execute("INSERT INTO ITEMS VALUES (99, 'old', 1)");
		}
		return connector;
	}

	@Test
	void importsRowsWithGeneratedKeys() throws Exception
	{
		DerbyConnector connector = derby(dir);
		Properties params = new Properties();
		params.setProperty(CsvImportTask.LOCATOR_KEY, CsvImportTaskTest.class.getName());
		params.setProperty(CsvImportTask.RESOURCE_KEY, "items.csv");
		params.setProperty(CsvImportTask.ENCODING_KEY, "UTF-8");
		params.setProperty(CsvImportTask.SCHEMA_KEY, "APP");
		params.setProperty(CsvImportTask.TABLE_KEY, "ITEMS");
		// ID is filled from generated values and not from the file.
		params.setProperty(CsvImportTask.GENERATED_KEY_PARAM, "ID");
		params.setProperty(CsvImportTask.MODE_KEY, CsvImportTask.REPLACE_MODE);
		Connection con = connector.getConnection();
		assertTrue(new CsvImportTask().execute(connector, con, params));
		// Replace mode removed row 99, and the two rows got IDs 1 and 2. The second name keeps its
		// embedded quote and semicolon, and its empty amount is stored as NULL.
		assertEquals(List.of("1|first|5", "2|sec\"ond; x|null"), rows(con));

		params.setProperty(CsvImportTask.MODE_KEY, CsvImportTask.ADD_ALL_MODE);
		// Add-all mode appends the same two rows again with IDs 3 and 4, because the sequence
		// continues where it stopped.
		assertTrue(new CsvImportTask().execute(connector, con, params));
		assertEquals(List.of("1|first|5", "2|sec\"ond; x|null", "3|first|5", "4|sec\"ond; x|null"), rows(con));
		connector.disconnect();
	}

	@Test
	void csvLineYieldsItsQuotedValues()
	{
		// Fields are split on semicolons, a semicolon inside quotes stays part of its value, and
		// "" yields an empty string.
		assertArrayEquals(new String[] { "a", "b;c", "" }, CsvImportTask.parseCsvLine("\"a\";\"b;c\";\"\""));
		// A backslash-escaped quote becomes a plain quote inside the value.
		assertArrayEquals(new String[] { "say \"hi\";", "x" }, CsvImportTask.parseCsvLine("\"say \\\"hi\\\";\";\"x\""));
		// The unquoted field b yields no value, so three fields give only a and c.
		assertArrayEquals(new String[] { "a", "c" }, CsvImportTask.parseCsvLine("\"a\";b;\"c\""));
	}
}
