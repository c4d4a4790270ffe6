package com.lf.commons.database;

import com.lf.commons.core.Messages;
import com.lf.commons.db.sqlserver.SqlServerDatabase;
import com.lf.commons.jdbc.mysql.MySqlDatabase;
import com.lf.commons.oracle.OracleDatabase;
import com.lf.commons.postgresql.PostgresqlDatabase;
import com.lf.commons.ui.IconCache;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.JDBCType;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;

/**
 * The catalogue of the database connectors (MySQL, Oracle, PostgreSQL, SQL Server) and the JDBC
 * helpers of the library: driver loading, connections registered in the connection monitor of
 * {@link DatabaseConnectionManager}, statements, URL parsing, table listing, column information
 * and row states.<br>
 * The query helpers take finished SQL text.
 */
public final class ConnectorFactory
{
	/** The JDBC driver class of each connector, in the order of {@link #getDefinitions()} */
	private static final String[] DRIVER_CLASSES = {MySqlDatabase.driverClassName2, OracleDatabase.DRIVER_CLASS_NAME,
		PostgresqlDatabase.driverClass, SqlServerDatabase.DRIVER_CLASS_NAME};
	/** The keys of a connection's settings that a connector reads */
	private static final String[] PARAMS = {ConnectionProperties.DB_NAME, ConnectionProperties.DB_ADMIN, ConnectionProperties.DB_ADMIN_PWD,
		ConnectionProperties.DB_USER, ConnectionProperties.DB_USER_PWD, ConnectionProperties.DB_CREATE, ConnectionProperties.DB_ENCRYPTION,
		ConnectionProperties.DB_ENCRYPTION_ALGO, ConnectionProperties.DB_ENCRYPTION_KEY, ConnectionProperties.DB_HOST, ConnectionProperties.DB_PORT,
		ConnectionProperties.DB_SID, ConnectionProperties.DB_USE_SSL, ConnectionProperties.DB_SERVICE, ConnectionProperties.DB_CONNECT_AS,
		ConnectionProperties.DB_ORACLE_REMARKS};
	/** The letters of the row states active (bit 1), inactive (bit 2) and deleted (bit 4) */
	private static final String ROW_STATES = "AID";
	/**
	 * Built once on first use by getDefinitions, which is synchronized so that concurrent first
	 * calls build a single array.
	 */
	private static DatabaseConnectorDef[] definitions;

	private ConnectorFactory()
	{
	}

	//--- connectors

	/**
	 * Creates the connector of a connection through the connector class's constructor
	 * <code>(Properties, DatabaseConnectionManager)</code>.
	 * @param props The connection; its connector type names the connector class
	 * @param manager The manager the connector belongs to
	 * @return The connector, not yet connected
	 * @throws IllegalArgumentException If the connector class can't be created or refuses the settings
	 */
	public static AbstractDatabaseConnector createConnector(ConnectionProperties props, DatabaseConnectionManager manager)
	{
		// A null default means the connection must name a connector type.
		String type = props.getConnectorType(null);
		Class<?> cls = loadClass(type);
		if(cls == null) throw new IllegalArgumentException("Connector type " + type + " not available");
		Properties params = new Properties();
		// Only the keys in PARAMS reach the connector. Unset keys are left out because Properties
		// rejects null values.
		for(String key : PARAMS) {
			String value = (String)props.getConnector().get(key, String.class, null);
			if(value != null) params.setProperty(key, value);
		}
		try {
			// The connector class needs a public constructor taking exactly (Properties,
			// DatabaseConnectionManager), because getConstructor finds only public ones.
			return (AbstractDatabaseConnector)cls.getConstructor(Properties.class, DatabaseConnectionManager.class).newInstance(params, manager);
		} catch(InvocationTargetException e) {
			// An unchecked exception from the constructor, such as its own refusal of the
			// settings, is passed on unchanged. Checked causes are wrapped.
			if(e.getCause() instanceof RuntimeException) throw (RuntimeException)e.getCause();
			throw new IllegalArgumentException(e.getCause());
		} catch(ReflectiveOperationException | ClassCastException e) {
			throw new IllegalArgumentException("Connector type " + type + " not available", e);
		}
	}

	/** @return The definitions of the connectors of the library, with whether their drivers are available */
	public static synchronized DatabaseConnectorDef[] getDefinitions()
	{
		if(definitions == null) definitions = new DatabaseConnectorDef[] {MySqlDatabase.createDriverDescriptor(),
			OracleDatabase.createDatabaseDescriptor(), PostgresqlDatabase.createDescriptor(), SqlServerDatabase.createDatabaseInfo()};
		// The caller gets a copy, so replacing its entries leaves the cache alone. The definitions
		// inside are shared.
		return definitions.clone();
	}

	/**
	 * @param type A connector class name, or the class name of a connection made by a connector's
	 *        driver (matched by the driver's vendor package, e.g. <code>org.postgresql.</code>)
	 * @return The definition of the connector, <code>null</code> if none fits
	 */
	public static DatabaseConnectorDef findConnector(String type)
	{
		DatabaseConnectorDef[] defs = getDefinitions();
		for(int i = 0; i < defs.length; i++) {
			String driver = DRIVER_CLASSES[i];
			// The vendor prefix runs up to and including the second dot, e.g.
			// "org.postgresql.Driver" gives "org.postgresql.".
			String vendor = driver.substring(0, driver.indexOf('.', driver.indexOf('.') + 1) + 1);
			// This relies on DRIVER_CLASSES being in the same order as the definitions, and the
			// first fit wins. The type must not be null, or startsWith throws.
			if(defs[i].getType().equals(type) || type.startsWith(vendor)) return defs[i];
		}
		return null;
	}

	/**
	 * @param con A connection
	 * @return The definition of the connector whose driver made the connection, or a definition
	 *         named after the connection's class with the default icon; never <code>null</code>
	 */
	public static DatabaseConnectorDef getConnectorDef(Connection con)
	{
		DatabaseConnectorDef def = findConnector(con.getClass().getName());
		if(def != null) return def;
		// The fallback is a new definition on each call and is not cached.
		return new DatabaseConnectorDef(con.getClass().getName(), con.getClass().getSimpleName(), IconCache.loadIcon(IconCache.DEFAULT_ICON.toString()), true);
	}

	//--- drivers and connections

	/**
	 * @param name A class name
	 * @return The class, <code>null</code> if it can't be loaded
	 */
	public static Class<?> loadClass(String name)
	{
		try {
			// forName also runs the class's static initializer. LinkageError covers a failing
			// initializer and a driver whose dependencies are missing, so both give null.
			return Class.forName(name);
		} catch(Exception | LinkageError e) {
			return null;
		}
	}

	/**
	 * @param driverClass The class name of a JDBC driver
	 * @return A new instance of the driver, <code>null</code> if it is not available
	 */
	public static Driver getDriver(String driverClass)
	{
		Class<?> cls = loadClass(driverClass);
		try {
			// A fresh driver instance is made on each call, and DriverManager is not used. A
			// constructor that is not public fails with IllegalAccessException and gives null.
			return cls == null ? null : (Driver)cls.getDeclaredConstructor().newInstance();
		} catch(ReflectiveOperationException | ClassCastException e) {
			return null;
		}
	}

	/** Same as {@link #getDriver(String)} */
	public static Driver findDriver(String driverClass) { return getDriver(driverClass); }

	/**
	 * Opens a connection and registers it in the connection monitor; close it with
	 * {@link #closeConnection(Connection)}.
	 * @param url The JDBC URL
	 * @param driverClass The class name of the JDBC driver
	 * @param props The connection properties (<code>null</code> for none)
	 * @param connector The connector the connection belongs to (<code>null</code> for none)
	 * @return The connection
	 * @throws SQLException If the driver is missing, does not take the URL or can't connect
	 */
	public static Connection getConnection(String url, String driverClass, Properties props, AbstractDatabaseConnector connector) throws SQLException
	{
		Driver driver = getDriver(driverClass);
		if(driver == null) throw new SQLException("JDBC driver " + driverClass + " not found");
		// The label masks password values up to the next ; or &, ignoring case, e.g.
		// "db;Password=x;a=1" becomes "db;Password=***;a=1". Only the label goes into error texts
		// and the monitor.
		String label = url.replaceAll("(?i)(password=)[^;&]*", "$1***");
		// Driver.connect returns null for a URL meant for another driver, which the next line
		// turns into an error. Empty properties are passed instead of null.
		Connection con = driver.connect(url, props != null ? props : new Properties());
		if(con == null) throw new SQLException("JDBC driver " + driverClass + " does not take " + label);
		// Only a connection that actually opened is registered.
		DatabaseConnectionManager.registerSqlConnection(con, label, connector);
		return con;
	}

	/**
	 * Closes a connection and removes it from the connection monitor; errors are ignored.
	 * @param con The connection (may be <code>null</code>)
	 */
	public static void closeConnection(Connection con)
	{
		if(con == null) return;
		// The connection leaves the monitor before close, so it is dropped even when close fails.
		DatabaseConnectionManager.unregisterSqlConnection(con);
		try {
			con.close();
		} catch(SQLException e) {
			Messages.log(Level.FINE, "Closing a connection failed: " + e.getMessage());
		}
	}

	/** Same as {@link #closeConnection(Connection)} */
	public static void close(Connection con) { closeConnection(con); }

	/** @param rs A result set to close (may be <code>null</code>); errors are ignored */
	public static void closeResultSet(ResultSet rs)
	{
		try {
			if(rs != null) rs.close();
		} catch(SQLException e) {
			Messages.log(Level.FINE, "Closing a result set failed: " + e.getMessage());
		}
	}

	//--- statements

	/**
	 * Runs a statement; an error is logged.
	 * @param con The connection
	 * @param sql The SQL text
	 * @return Whether the statement ran without error
	 */
	public static boolean execute(Connection con, String sql)
	{
		// A failure while closing the statement is caught here too and also gives false. Only the
		// SQL state and message are logged, not the SQL text.
		try(Statement st = con.createStatement()) {
			st.execute(sql);
			return true;
		} catch(SQLException e) {
			Messages.log(Level.WARNING, "SQL statement failed (" + e.getSQLState() + "): " + e.getMessage());
			return false;
		}
	}

	/** Same as {@link #execute(Connection, String)} */
	public static boolean executeStatement(Connection con, String sql) { return execute(con, sql); }

	/**
	 * Runs a statement and hands it back, e.g. to read its generated keys.
	 * @param con The connection
	 * @param sql The SQL text
	 * @param keys Whether the generated keys are to be returned
	 * @return The statement, to be closed by the caller
	 * @throws SQLException If the statement fails
	 */
	public static Statement executeStatement(Connection con, String sql, boolean keys) throws SQLException
	{
		Statement st = con.createStatement();
		st.execute(sql, keys ? Statement.RETURN_GENERATED_KEYS : Statement.NO_GENERATED_KEYS);
		return st;
	}

	/** Same as {@link #executeStatement(Connection, String, boolean)} */
	public static Statement executeReturningKeys(Connection con, String sql, boolean keys) throws SQLException { return executeStatement(con, sql, keys); }

	/**
	 * @param con The connection
	 * @param sql An INSERT, UPDATE or DELETE statement
	 * @return The number of rows changed
	 * @throws SQLException If the statement fails
	 */
	public static int executeUpdate(Connection con, String sql) throws SQLException
	{
		try(Statement st = con.createStatement()) {
			return st.executeUpdate(sql);
		}
	}

	/** Same as {@link #executeQuery(Connection, String, int)} with read-only results */
	public static ResultSet executeQuery(Connection con, String sql) throws SQLException { return executeQuery(con, sql, ResultSet.CONCUR_READ_ONLY); }

	/**
	 * @param con The connection
	 * @param sql The query
	 * @param concurrency {@link ResultSet#CONCUR_READ_ONLY} or {@link ResultSet#CONCUR_UPDATABLE}
	 * @return The forward-only results; closing them closes their statement
	 * @throws SQLException If the query fails
	 */
	public static ResultSet executeQuery(Connection con, String sql, int concurrency) throws SQLException
	{
		Statement st = con.createStatement(ResultSet.TYPE_FORWARD_ONLY, concurrency);
		// The caller only holds the results, so closing them has to close the statement as well.
		st.closeOnCompletion();
		return st.executeQuery(sql);
	}

	/** Same as {@link #executeQuery(Connection, String, int)} */
	public static ResultSet executeQueryWithConcurrency(Connection con, String sql, int concurrency) throws SQLException { return executeQuery(con, sql, concurrency); }

	/**
	 * Sets a property of an embedded Derby database (e.g. <code>derby.user.NAME</code>), passing the
	 * key and the value as parameters.
	 * @param con The connection to the database
	 * @param key The property key
	 * @param value The value (<code>null</code> to remove the property)
	 * @throws SQLException If the property can't be set
	 */
	public static void setDatabaseProperty(Connection con, String key, String value) throws SQLException
	{
		// Key and value go in as parameters, so quotes in them need no escaping.
		try(PreparedStatement st = con.prepareStatement("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY(?, ?)")) {
			st.setString(1, key);
			st.setString(2, value);
			st.execute();
		}
	}

	//--- URLs, rows and tables

	/**
	 * @param url A JDBC URL with properties after <code>?</code> and <code>&amp;</code> or <code>;</code>,
	 *        e.g. <code>jdbc:mysql://host/db?user=u&amp;password=p</code>
	 * @return The properties of the URL (e.g. user, password)
	 */
	public static Properties parseUrl(String url)
	{
		Properties props = new Properties();
		for(String part : url.split("[?&;]")) {
			int i = part.indexOf('=');
			if(i > 0) props.setProperty(part.substring(0, i), part.substring(i + 1));
		}
		return props;
	}

	/** Same as {@link #parseUrl(String)} */
	public static Properties parseUrlProperties(String url) { return parseUrl(url); }

	/**
	 * @param rs Results on a row
	 * @return The non-null values of the row as text, keyed by column label
	 * @throws SQLException If the row can't be read
	 */
	public static Properties rowToProperties(ResultSet rs) throws SQLException
	{
		Properties props = new Properties();
		ResultSetMetaData md = rs.getMetaData();
		// JDBC columns are counted from 1. Labels are used so that aliases become the keys, and a
		// repeated label keeps the last value.
		for(int i = 1; i <= md.getColumnCount(); i++) {
			String value = rs.getString(i);
			if(value != null) props.setProperty(md.getColumnLabel(i), value);
		}
		return props;
	}

	/**
	 * Lists the tables of a schema through the connector, see
	 * {@link AbstractDatabaseConnector#listTables(Connection, String, String, String, String[])}.
	 * @return Vector of TableInfo, <code>null</code> on error
	 */
	public static Vector listTables(AbstractDatabaseConnector connector, Connection con, String schema, String include, String exclude)
	{
		return connector.listTables(con, schema, include, exclude, new String[] {connector.getTableTypeName()});
	}

	/** Like {@link #listTables(AbstractDatabaseConnector, Connection, String, String, String)} for views */
	public static Vector listViews(AbstractDatabaseConnector connector, Connection con, String schema, String include, String exclude)
	{
		return connector.listTables(con, schema, include, exclude, new String[] {connector.getViewTypeName()});
	}

	/** @return Whether the column of the results takes NULL */
	public static boolean isNullable(ResultSet rs, String column) throws SQLException
	{
		// columnNullableUnknown counts as not nullable.
		return rs.getMetaData().isNullable(rs.findColumn(column)) == ResultSetMetaData.columnNullable;
	}

	/** @return The JDBC type of the column of the results, see {@link java.sql.Types} */
	public static int getColumnType(ResultSet rs, String column) throws SQLException
	{
		return rs.getMetaData().getColumnType(rs.findColumn(column));
	}

	/**
	 * @param type A JDBC type code, see {@link java.sql.Types}
	 * @return Its name, e.g. "VARCHAR", <code>null</code> for an unknown code
	 */
	public static String getTypeName(int type)
	{
		try {
			// valueOf throws IllegalArgumentException for a code JDBCType doesn't define.
			return JDBCType.valueOf(type).getName();
		} catch(IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * Checks before a row is inserted or updated that the results can be written.
	 * @param rs The results
	 * @throws SQLException If they are read-only
	 */
	public static void prepareRowWrite(ResultSet rs) throws SQLException
	{
		// Only updatable results pass. CONCUR_READ_ONLY and any other value are refused.
		if(rs.getConcurrency() != ResultSet.CONCUR_UPDATABLE) throw new SQLException("The result set is read-only");
	}

	//--- row states

	/**
	 * @param states Row states: 1 active, 2 inactive, 4 deleted, or'ed
	 * @return The letters stored for them in a ROWSTATE column, e.g. "AI" for 3
	 */
	public static Object getRowStateValue(int states)
	{
		StringBuilder value = new StringBuilder();
		for(int i = 0; i < ROW_STATES.length(); i++) {
			// Bit i maps to letter i of ROW_STATES, and bits above 4 are ignored, e.g. 5 gives
			// "AD" and 0 gives "".
			if((states & 1 << i) != 0) value.append(ROW_STATES.charAt(i));
		}
		return value.toString();
	}

	/**
	 * @param value The letters of a ROWSTATE column (A active, I inactive, D deleted)
	 * @return The row states: 1 active, 2 inactive, 4 deleted, or'ed
	 * @throws IllegalArgumentException For another letter
	 */
	public static int parseRowState(String value)
	{
		int states = 0;
		// Letters are case-sensitive, so "a" throws. Repeated letters are harmless because of the
		// OR, and "" gives 0.
		for(char c : value.toCharArray()) {
			int i = ROW_STATES.indexOf(c);
			if(i < 0) throw new IllegalArgumentException("Unknown row state " + c);
			states |= 1 << i;
		}
		return states;
	}
}
