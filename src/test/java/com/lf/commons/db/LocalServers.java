/*
 * Holds the settings of the local database servers the tests use, plus two minimal connection
 * managers. Each constant is read once when the class loads, through setting. assumeReachable
 * turns an unreachable port into a skipped test, and params builds a connector's parameter set.
 * Manager answers each manager call with the least work, connecting only by asking the connector
 * for its own type code. Offline overrides Manager so that nothing connects.
 */
package com.lf.commons.db;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.sql.Connection;
import java.util.Properties;

import org.junit.jupiter.api.Assumptions;

import com.lf.commons.database.AbstractDatabaseConnector;
import com.lf.commons.database.ConnectionProperties;
import com.lf.commons.database.DatabaseConnectionManager;
import com.lf.commons.database.state.ConnectorState;

/**
 * The local test servers that <code>.ci/start-databases</code> starts, read from system properties or
 * environment variables with the script's defaults: lf.db.host/LF_DB_HOST (127.0.0.1),
 * lf.mysql.port/LF_MYSQL_PORT (3306), lf.pg.port/LF_PG_PORT (5432), lf.db.user/LF_DB_USER (lftest),
 * lf.db.password/LF_DB_PASSWORD (lftest-pw), lf.db.name/LF_DB_NAME (lftest).
 */
public final class LocalServers
{
	public static final String HOST = setting("lf.db.host", "LF_DB_HOST", "127.0.0.1");
	/**
	 * A port value that is not a number makes parseInt throw, which fails the loading of the whole
	 * class.
	 */
	public static final int MYSQL_PORT = Integer.parseInt(setting("lf.mysql.port", "LF_MYSQL_PORT", "3306"));
	public static final int PG_PORT = Integer.parseInt(setting("lf.pg.port", "LF_PG_PORT", "5432"));
	public static final String USER = setting("lf.db.user", "LF_DB_USER", "lftest");
	public static final String PASSWORD = setting("lf.db.password", "LF_DB_PASSWORD", "lftest-pw");
	public static final String DB = setting("lf.db.name", "LF_DB_NAME", "lftest");

	private LocalServers()
	{
	}

	/**
	 * A system property takes precedence over the environment variable. An empty value counts as
	 * unset, so LF_DB_HOST set to "" falls back to 127.0.0.1.
	 */
	private static String setting(String property, String env, String def)
	{
		String value = System.getProperty(property);
		if(value == null) value = System.getenv(env);
		return value == null || value.isEmpty() ? def : value;
	}

	/** Skips the calling test when nothing answers on the server's port. */
	public static void assumeReachable(int port)
	{
		boolean reachable;
		// The socket is closed by try-with-resources. Any exception, such as a refused connection
		// or the 2000 ms timeout, counts as unreachable.
		try(Socket s = new Socket()) {
			s.connect(new InetSocketAddress(HOST, port), 2000);
			reachable = true;
		} catch(Exception e) {
			reachable = false;
		}
		// A false assumption aborts the test as skipped, not failed.
		Assumptions.assumeTrue(reachable, "no database server at " + HOST + ":" + port + " (run .ci/start-databases)");
	}

	/** The connection parameters of a server with the test user and database. */
	public static Properties params(int port, String password)
	{
		Properties p = new Properties();
		p.setProperty("PARAM_DB_HOST", HOST);
		// The port is stored as a string, since Properties holds string values here.
		p.setProperty("PARAM_DB_PORT", String.valueOf(port));
		p.setProperty("PARAM_DB_NAME", DB);
		p.setProperty("PARAM_DB_USER", USER);
		p.setProperty("PARAM_DB_USER_PWD", password);
		return p;
	}

	/** A host's connection manager as briefly as the tests need it: nothing of its own. */
	public static class Manager extends DatabaseConnectionManager
	{
		@Override public String getConnectionString(AbstractDatabaseConnector con) { return con.getUrl(); }
		/**
		 * Connecting succeeds only when the connector's getTypeCode on its own URL gives 0. That
		 * call is what opens the connection.
		 */
		@Override public boolean connect(AbstractDatabaseConnector con, boolean write, Boolean readcommitted, boolean precreate) { return con.getTypeCode(con.getUrl()) == 0; }
		@Override public boolean isConnected(AbstractDatabaseConnector con) { return con.isConnected(); }
		@Override public boolean disconnect(AbstractDatabaseConnector con) { return con.disconnect(); }
		/**
		 * The table argument is ignored, and the connector's own connection is handed back.
		 */
		@Override public Connection createSqlConnection(AbstractDatabaseConnector con, String table) { return con.getConnection(); }
		@Override public boolean existsInDatabase(String table, String tableName) { return false; }
		@Override public ConnectorState createConnectorState(AbstractDatabaseConnector con, Connection sqlcon) { return new ConnectorState(); }
		@Override public boolean initialize(AbstractDatabaseConnector con, ConnectorState state) { return true; }
		@Override public boolean testConnection(String table) { return false; }
		@Override public boolean dropTable(String type) { return false; }
		@Override public boolean createTable(String type) { return false; }
		/**
		 * Every table type is supported, every name is valid and no name is reserved.
		 */
		@Override public boolean supportsTable(String type) { return true; }
		@Override public boolean isValidName(String name) { return true; }
		@Override public boolean isReservedName(String name) { return false; }
		@Override public boolean updateRecord(String table, String key, String value) { return false; }
		@Override public void configure(ConnectionProperties props, boolean inserter, boolean updater, boolean monitored, boolean async) { }
		@Override public void refreshConnection(ConnectionProperties con) { }
	}

	/** A manager that connects nothing: its connectors stay unconnected and get no SQL connection. */
	public static class Offline extends Manager
	{
		/**
		 * Connect and isConnected always answer false, while disconnect always reports success.
		 */
		@Override public boolean connect(AbstractDatabaseConnector con, boolean write, Boolean readcommitted, boolean precreate) { return false; }
		@Override public boolean isConnected(AbstractDatabaseConnector con) { return false; }
		@Override public boolean disconnect(AbstractDatabaseConnector con) { return true; }
		/**
		 * No SQL connection is ever created, and no table type is supported.
		 */
		@Override public Connection createSqlConnection(AbstractDatabaseConnector con, String table) { return null; }
		@Override public boolean supportsTable(String type) { return false; }
	}
}
