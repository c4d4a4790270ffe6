package com.lf.commons.db;

import static com.lf.commons.db.LocalServers.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import com.lf.commons.database.AbstractDatabaseConnector;

/**
 * What the tests of a connector against a local test server (.ci/start-databases) share: before
 * each test the connector of the test user connects (the test is skipped when the server does not
 * answer), after it the connector disconnects; and the checks that are the same for each server.
 * @param <D> The connector class
 */
public abstract class LocalServerTest<D extends AbstractDatabaseConnector>
{
	protected final Manager manager = new Manager();
	protected D db;
	private final String scheme;
	private final int port;

	/**
	 * @param scheme The scheme of the server's JDBC URLs, e.g. <code>"mysql"</code>
	 * @param port The server's port
	 */
	protected LocalServerTest(String scheme, int port)
	{
		this.scheme = scheme;
		this.port = port;
	}

	/** @return A connector of the test user with the password, not connected */
	protected abstract D connector(String password);

	/** @return The SQL with its identifiers as the server's tests write them (unchanged) */
	protected String names(String sql)
	{
		return sql;
	}

	@BeforeEach
	protected void connect()
	{
		assumeReachable(port);
		db = connector(PASSWORD);
		assertEquals(0, db.getTypeCode(db.getUrl()));
	}

	@AfterEach
	protected void disconnect()
	{
		if(db != null) db.disconnect();
	}

	/** Runs the statements on the connection of {@link #db}. */
	protected void sql(String... statements) throws Exception
	{
		try(Statement st = db.getConnection().createStatement()) {
			for(String s : statements) st.execute(s);
		}
	}

	/**
	 * The connected {@link #db} has the URL of the test user with the password masked in the
	 * schema; it disconnects; a wrong password gives status 2, a port without server status 1.
	 * @param noServer A connector to port 1
	 */
	protected void assertStatusAndMaskedPassword(D noServer)
	{
		assertTrue(db.isConnected());
		assertEquals("jdbc:" + scheme + "://" + HOST + ":" + port + "/" + DB + "?user=" + USER + "&password=" + PASSWORD, db.getUrl());
		assertEquals(db.getUrl().replace("password=" + PASSWORD, "password=" + "*".repeat(PASSWORD.length())), db.getSchemaFromUrl(db.getUrl()));
		assertTrue(db.disconnect());
		assertFalse(db.isConnected());

		D refused = connector("wrong-pw");
		assertEquals(2, refused.getTypeCode(refused.getUrl()));
		assertEquals(1, noServer.getTypeCode(noServer.getUrl()));
	}

	/**
	 * Inserts a row with a BLOB through updatable results, reads it back, replaces the BLOB from a
	 * stream and reads that back; a decimal is stored exactly, text that is no number is refused.
	 * @param blobType The SQL type of a BLOB column
	 */
	protected void assertRowsAndBlobs(String blobType) throws Exception
	{
		sql(names("DROP TABLE IF EXISTS lft_rows"), names("CREATE TABLE lft_rows (id INT PRIMARY KEY, name VARCHAR(40), qty INT, price DECIMAL(10,2), data " + blobType + ")"));
		byte[] data = { 0, 1, 2, (byte)255, 42 };
		byte[] data2 = { 9, 8, 7 };
		Connection con = db.getConnection();
		try(Statement st = con.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			ResultSet rs = st.executeQuery(names("SELECT * FROM lft_rows"))) {
			rs.moveToInsertRow();
			db.writeValue(rs, names("id"), "1");
			db.writeValue(rs, names("name"), "first");
			assertThrows(SQLException.class, () -> db.writeValue(rs, names("qty"), "seven"));
			db.writeValue(rs, names("qty"), "7");
			db.writeValue(rs, names("price"), "2.5");
			db.setBlob(rs, names("data"), data);
			db.insertRow(rs);
		}
		try(Statement st = con.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			ResultSet rs = st.executeQuery(names("SELECT * FROM lft_rows"))) {
			assertTrue(rs.next());
			assertEquals("first", db.readString(rs, names("name")));
			assertEquals(7, rs.getInt(names("qty")));
			assertEquals(new BigDecimal("2.50"), rs.getBigDecimal(names("price")));
			assertArrayEquals(data, db.readBlob(rs, names("data")));
			// a stream that fails while it is read is refused, not stored as null
			assertThrows(Exception.class, () -> db.setBlobStream(rs, names("data"), new InputStream() {
				@Override
				public int read() throws IOException { throw new IOException("read failed"); }
			}));
			db.setBlobStream(rs, names("data"), new ByteArrayInputStream(data2));
			db.updateRow(rs);
		}
		try(Statement st = con.createStatement(); ResultSet rs = st.executeQuery(names("SELECT data FROM lft_rows"))) {
			assertTrue(rs.next());
			assertArrayEquals(data2, db.readBlobStream(names("data"), rs).readAllBytes());
		}
		// a row without BLOB reads as no stream
		try(PreparedStatement insert = con.prepareStatement(names("INSERT INTO lft_rows (id) VALUES (?)"));
			PreparedStatement select = con.prepareStatement(names("SELECT data FROM lft_rows WHERE id = ?"))) {
			insert.setInt(1, 2);
			insert.executeUpdate();
			select.setInt(1, 2);
			try(ResultSet rs = select.executeQuery()) {
				assertTrue(rs.next());
				assertNull(db.readBlobStream(names("data"), rs));
			}
		}
		sql(names("DROP TABLE lft_rows"));
	}
}
