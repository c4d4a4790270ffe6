/*
 * Connects to a PostgreSQL server over JDBC and stores per-table counters as database sequences
 * named "SEQ_" plus the table name. Connection settings come from five required properties: host,
 * port, database name, user and password. buildJdbcUrl turns them into a URL that carries the
 * credentials, and getSchemaFromUrl hides the password before a URL is logged or registered.
 * getTypeCode opens and keeps the shared connection, and isConnected tests it with a query. The
 * sequence methods each open a short-lived connection through connectUrl(getUrl()) and fill in
 * message templates whose %sequence% placeholder gets the schema-qualified sequence name.
 */
package com.lf.commons.postgresql;

import com.lf.commons.core.Messages;
import com.lf.commons.database.AbstractDatabaseConnector;
import com.lf.commons.database.ConnectorFactory;
import com.lf.commons.database.DatabaseConnectorDef;
import com.lf.commons.database.DatabaseConnectionManager;
import com.lf.commons.ui.IconCache;
import com.lf.commons.io.FileHelper;
import com.lf.commons.util.StringUtils;

import java.beans.Beans;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.ImageIcon;

public class PostgresqlDatabase extends AbstractDatabaseConnector {

	public static final String databaseType = "PostgreSQL";
	public static final String productName = "PostgreSQL";
	public static final String driverClass = "org.postgresql.Driver";
	public static final String driverName = "PostgreSQL Driver";

	static {
		try {
			Driver driver = (Driver) Class.forName(driverClass).newInstance();
			DriverManager.registerDriver(driver);
		} catch (Exception e) {
		}
	}

	public static final URL logoUrl = PostgresqlDatabase.class.getResource("/com/lf/commons/resource/postgresql_logo_16.png");

	/**
	 * Only allowed in a design-time bean environment, checked through Beans.isDesignTime. At run
	 * time, use the Properties constructor.
	 */
	public PostgresqlDatabase() throws InstantiationException{
		if(! Beans.isDesignTime())
			throw new InstantiationException("Do not use this constructor!");
	}

	public PostgresqlDatabase(Properties params, DatabaseConnectionManager connectionsManager) {
		super(params, connectionsManager);

		// Only the presence of the keys is checked, not their values. createProperties always sets
		// all five keys.
		if (!params.containsKey("PARAM_DB_HOST") ||
				!params.containsKey("PARAM_DB_PORT") ||
				!params.containsKey("PARAM_DB_NAME") ||
				!params.containsKey("PARAM_DB_USER") ||
				!params.containsKey("PARAM_DB_USER_PWD") )
			throw new IllegalArgumentException("Database host, port, name, and default user must be specified!");

	    this.displayName = databaseType;
	    this.driverPrefix = productName;
	    this.jdbcPrefix = driverClass;
	    this.driverClassName = driverName;
	}

	@Override
	public String getSchemaFromUrl(String url) {
		// Returns the whole URL, not a schema. When a non-empty "password" property is parsed from
		// it, the text "password=" plus the value is replaced by "password=" plus as many
		// asterisks; for example, password=abc becomes password=***.
		Properties props = ConnectorFactory.parseUrlProperties(url);
    	StringBuffer sb = new StringBuffer(0);
    	sb.append(url);
    	String pwd = props.getProperty("password");
    	if(pwd != null && pwd.length() >= 1) {
    		String replace = "";
    		for(int i = 0; i < pwd.length(); i++)
    			replace += "*";
    		StringUtils.replace(sb, "password="+pwd, "password="+replace);
    	}
    	return sb.toString();
    }

	public String buildJdbcUrl() {
		/*
		 * jdbc:postgresql://host:port/database?user=uname&password=pwd
		 */
		StringBuilder sb = new StringBuilder(0);

		sb.append("jdbc:postgresql://");
		// The port is appended only together with the host.
		if(params.containsKey("PARAM_DB_HOST")){
			sb.append(params.getProperty("PARAM_DB_HOST"));
			if (params.containsKey("PARAM_DB_PORT")){
				sb.append(':' + params.getProperty("PARAM_DB_PORT"));
			}
		}
		sb.append('/' + params.getProperty("PARAM_DB_NAME"));
		sb.append("?user=" + params.getProperty("PARAM_DB_USER"));
		if (params.containsKey("PARAM_DB_USER_PWD")){
			sb.append("&password=" + params.getProperty("PARAM_DB_USER_PWD"));
		}

		return sb.toString();
    }

    /**
     * Connects with empty Properties, so user and password come only from the URL. The connection
     * is registered under the masked URL, but it is not stored in the connection field, so
     * isConnected does not see it.
     */
    public Connection openConnection(String url) throws SQLException {

		Messages.log(Level.CONFIG, "Connecting to "+ getSchemaFromUrl(url));
    	Connection conn;
		conn = getDriver().connect(url, new Properties());
		DatabaseConnectionManager.registerSqlConnection(conn, getSchemaFromUrl(url), this);
    	return conn;
    }

	/**
	 * @return 0 if connected, 2 if the credentials were rejected, 1 otherwise
	 */
	@Override
	public synchronized int getTypeCode(String url) {

		if(isConnected())
			return 0;

		try {
			Messages.log(Level.CONFIG, "Connecting to "+ getSchemaFromUrl(url));

			connection = getDriver().connect(url, new Properties());

			DatabaseConnectionManager.registerSqlConnection(connection,
					getSchemaFromUrl(url), this);
			// Remembered so that getUrl returns this exact URL while the connection stays valid.
			this.connectedUrl = url;
			return 0;

		}catch(SQLException sqlErr){

			String msg = sqlErr.getMessage();

			String state = sqlErr.getSQLState();//08004 CONNECTION_SERVER login failed [reason]
			// 08004 is the SQL state for a connection the server rejected.
			if(state != null && state.equals("08004"))
				return 2;

			// Removing either phrase shortens the message only if it was there. For example,
			// "password authentication failed for user x" loses 21 characters, so the method
			// returns 2.
			String msg2 = msg.replaceAll("(authentication[ ]failed|user[ ]name)", "");
			if(msg2.length() < msg.length())
				return 2;

			// getVersionQuery returns the password property, so an empty or missing password is
			// also reported as 2.
			if(getVersionQuery() == null || getVersionQuery().trim().isEmpty())
				return 2;

			sqlErr.printStackTrace();

		}catch(Exception e){
			e.printStackTrace();
		}

		return 1;
	}


    @Override
	public boolean isConnected() {
		// Depends on the connection field, which only getTypeCode sets.
		return isConnectionValid(connection);
	}

    @Override
	public boolean isConnectionValid(Connection connection){
		try {
			if(connection == null)
				return false;

			// The statement is closed only on success. Any exception, including a closed
			// connection, yields false.
			Statement queryStatement = connection.createStatement(
					ResultSet.TYPE_SCROLL_INSENSITIVE,
	                ResultSet.CONCUR_READ_ONLY
				);

			// execute returns true when the statement produces a result set, which a working
			// select does.
			boolean isValid = queryStatement.execute("select current_date");
			queryStatement.close();
			return isValid;


		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public String getUrl() {
		if(isConnected())
			return connectedUrl;
		else
			return buildJdbcUrl();
	}

	@Override
    public ImageIcon getIcon() {
    	return IconCache.loadIcon(logoUrl.toString());
    }

	@Override
	public String getDialectName() {
		// Returns the user property, or an empty string when it is absent.
		return params.getProperty("PARAM_DB_USER", "");
	}

	@Override
	public String getVersionQuery() {
		// Returns the password property, or an empty string when it is absent.
		return params.getProperty("PARAM_DB_USER_PWD", "");
	}

	@Override
    public String getDefaultTableType() {
    	return "SEQUENCE";
    }

	@Override
    public boolean tableExists(String schema, String table){
    	String sequenceTableName = "SEQ_" + table;
    	if(super.getTableSchema(table) != null)
    		schema = super.getTableSchema(table);

    	Connection conn = null;
    	ResultSet rset = null;
    	boolean exists = false;
    	try{
    		conn = super.connectUrl(getUrl());

    		DatabaseMetaData md = conn.getMetaData();
    		rset = md.getTables(null, schema, sequenceTableName, new String[] {getDefaultTableType()});
	    	exists = rset.next();

    	}catch(Exception e){
    		e.printStackTrace();
    	}finally{
    		ConnectorFactory.closeResultSet(rset);
    		ConnectorFactory.closeConnection(conn);
    	}

    	return exists;
    }

	@Override
    public boolean checkPermission(String schema, String table){
    	// Always returns false, whatever the arguments.
    	return false;
    }

    /**
     * Creates the sequence of the given table, starting at currval (at least 1).
     * currval must not be negative.
     */
    @Override
    public boolean setPrivilege(String schema, String table, int currval){

    	// The start value is max(currval, 1). Both 0 and 1 create the sequence starting at 1, but
    	// only 1 then advances it through countIndexes.
    	if(currval < 0 )
    		throw new IllegalArgumentException("Parameter currval must be >= 0");

    	String sequenceTable = "SEQ_" + table;

    	if(super.getTableSchema(table) != null)
    		schema = super.getTableSchema(table);

    	// With schema app and table ORDERS, the name becomes app, then getSchemaSeparator(), then
    	// SEQ_ORDERS. The same naming is repeated in countRows, countIndexes, setOption and
    	// dropTable.
    	if(schema != null)
    		sequenceTable = schema + this.getSchemaSeparator() + sequenceTable;

    	Connection conn = null;
    	boolean result = false;

		try {
			conn = super.connectUrl(getUrl());
			conn.setAutoCommit(true);

			result = ConnectorFactory.executeStatement(conn,
	    		Messages.getString(PostgresqlDatabase.class, "SEQUENCE_CREATE", this)
	    			.replaceAll("(%sequence%)", sequenceTable)
	    			.replaceAll("(%initval%)", String.valueOf(currval >= 1 ? currval : 1)));

			// This advance is skipped for currval 0.
			if(currval >= 1)
				this.countIndexes(schema, table); // advance the sequence once

		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			ConnectorFactory.closeConnection(conn);
		}

    	return result;
    }

    /**
     * @return the last value of the sequence, or -1 if the sequence has not been called yet
     * or on error
     */
    @Override
    public int countRows(String schema, String table){

    	String sequenceTable = "SEQ_" + table;

    	if(super.getTableSchema(table) != null)
    		schema = super.getTableSchema(table);

    	if(schema != null)
			sequenceTable = schema + this.getSchemaSeparator() + sequenceTable;

    	int maxId = -1;

    	Connection conn = null;
    	ResultSet rset = null;
    	try {
    		// The SEQUENCE_CURRVAL template must return the columns is_called and last_value,
    		// since both are read by name below.
    		String query = Messages.getString(PostgresqlDatabase.class, "SEQUENCE_CURRVAL", this).replaceAll("(%sequence%)", sequenceTable);
			conn = super.connectUrl(getUrl());

			rset = ConnectorFactory.executeQuery(conn, query);
			// The return value of next() is not checked. With no row, the getter throws, the
			// exception is caught, and the method returns -1.
			rset.next();

			// Before the first nextval, is_called is false, so -1 is returned even though
			// last_value holds the start value.
			if(rset.getBoolean("is_called"))
				maxId = rset.getInt("last_value");

		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			ConnectorFactory.closeResultSet(rset);
			ConnectorFactory.closeConnection(conn);
		}

		return maxId;
    }

    /**
     * Advances the sequence.
     * @return the next value of the sequence, or -1 on error
     */
    @Override
    public int countIndexes(String schema, String table){

    	String sequenceTable = "SEQ_" + table;

    	if(super.getTableSchema(table) != null)
    		schema = super.getTableSchema(table);

    	if(schema != null)
			sequenceTable = schema + this.getSchemaSeparator() + sequenceTable;

    	int maxId = -1;

    	Connection conn = null;
    	ResultSet rset = null;
    	try {
    		String query = Messages.getString(PostgresqlDatabase.class, "SEQUENCE_NEXTVAL", this).replaceAll("(%sequence%)", sequenceTable);
			conn = super.connectUrl(getUrl());
			// Auto-commit makes the advance take effect without an explicit commit. In any case,
			// PostgreSQL does not roll back sequence advances.
			conn.setAutoCommit(true);
			// The next value is read from the first column of the single returned row.
			rset = ConnectorFactory.executeQueryWithConcurrency(conn, query, ResultSet.CONCUR_UPDATABLE);
			rset.next();
			maxId = rset.getInt(1);

		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			ConnectorFactory.closeResultSet(rset);
			ConnectorFactory.closeConnection(conn);
		}

		return maxId;
    }

    /**
     * @return true if nexvalue correctly set
     */
    @Override
    public boolean setOption(String schema, String table, int nextval){
    	// Zero is accepted; only negative values are rejected.
    	if(nextval < 0 )
    		throw new IllegalArgumentException("Parameter currval must be >= 0");

    	String sequenceTable = "SEQ_" + table;

    	if(super.getTableSchema(table) != null)
    		schema = super.getTableSchema(table);

    	if(schema != null)
    		sequenceTable = schema + this.getSchemaSeparator() + sequenceTable;

    	Connection conn = null;

    	try {
    		String query = Messages.getString(PostgresqlDatabase.class, "SEQUENCE_SETVAL", this)
    				.replaceAll("(%sequence%)", sequenceTable)
    				.replaceAll("(%nextval%)", String.valueOf(nextval));

    		conn = super.connectUrl(getUrl());
    		// The template result is returned directly. Failures fall through to the catch block
    		// and give false.
    		return ConnectorFactory.executeStatement(conn, query);

		} catch (Exception e) {

			e.printStackTrace();
		} finally{
			ConnectorFactory.closeConnection(conn);
		}

    	return false;

    }

    /**
     * @return true if the sequence was dropped
     */
    @Override
    public boolean dropTable(String schema, String table) {

    	String sequenceTable = "SEQ_" + table;

    	if(super.getTableSchema(table) != null)
    		schema = super.getTableSchema(table);

    	if(schema != null)
    		sequenceTable = schema + this.getSchemaSeparator() + sequenceTable;


    	Connection conn = null;
    	boolean result = false;
		try {
			conn = super.connectUrl(getUrl());
			conn.setAutoCommit(true);
			// Takes the template from this.getClass(), while the other sequence methods use
			// PostgresqlDatabase.class, so a subclass would look up its own message.
			String query = Messages.getString(this.getClass(), "SEQUENCE_DROP", this).replaceAll("(%sequence%)", sequenceTable);
			result = ConnectorFactory.executeStatement(conn, query);

		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			ConnectorFactory.closeConnection(conn);
		}

		return result;
    }

    @Override
	public void setBlob(ResultSet rset, String colName, byte[] content) throws SQLException {
		// The value is written to the result set's current row. The change reaches the database
		// only when the caller updates or inserts the row.
		rset.updateBytes(colName, content);
    }

    @Override
	public void setBlob(ResultSet rset, int col, byte[] content) throws SQLException {
		rset.updateBytes(col, content);
    }

    @Override
    public void setBlobStream(ResultSet rset, String colName, InputStream content) throws SQLException {
    	byte[] buffer = null;
		try {
			// If reading the stream fails, nothing is written to the column.
			buffer = FileHelper.readBytes(content);
		} catch (Exception e) {
			// A read failure is wrapped so that callers handle only SQLException.
			throw new SQLException(e);
		}

		rset.updateBytes(colName, buffer);
    }

    @Override
	public void setBlobStream(ResultSet rset, int col, InputStream content) throws SQLException {
    	byte[] buffer = null;
		try {
			buffer = FileHelper.readBytes(content);
		} catch (Exception e) {
			throw new SQLException(e);
		}

		rset.updateBytes(col, buffer);
    }

    @Override
    public byte[] readBlob(ResultSet rset, String colName) throws SQLException {
    	return rset.getBytes(colName);
    }

    @Override
	public byte[] readBlob(ResultSet rset, int col) throws SQLException {
    	return rset.getBytes(col);
    }

    @Override
	public InputStream readBlobStream(String columnName, ResultSet rset) throws SQLException {
		// Reads the full column into memory and serves it from a byte array.
		byte[] buffer = rset.getBytes(columnName);
		// A null column value returns null, as for the other connectors.
		return buffer == null ? null : new ByteArrayInputStream(buffer);
    }

    @Override
	public InputStream readBlobStream(int col, ResultSet rset) throws SQLException {
		byte[] buffer = rset.getBytes(col);
		return buffer == null ? null : new ByteArrayInputStream(buffer);
    }

	@Override
	public Class getJavaTypeForSqlType(int columnType) {
		if(java.sql.Types.CHAR == columnType)
			return String.class;
		else if(java.sql.Types.VARCHAR == columnType)
			return String.class;
		else if(java.sql.Types.INTEGER == columnType )
			return Integer.class;
		else if(java.sql.Types.DATE == columnType)
			return Date.class;
		else if(java.sql.Types.TIME == columnType)
			return Time.class;
		else if(java.sql.Types.TIMESTAMP == columnType)
			return Timestamp.class;
		else if(java.sql.Types.NUMERIC == columnType)
			return BigDecimal.class;
		else if(java.sql.Types.BINARY == columnType)
			return byte[].class;

		return null;
	}

	@Override
	public boolean isBinarySqlType(int columnType) {
		// Only Types.BINARY counts as binary, matching the single byte[] mapping above.
		return java.sql.Types.BINARY == columnType;
	}

	/**
	 * Describes the connector by class name, type name, icon and whether the driver class can be
	 * found, without opening a connection.
	 */
	public static DatabaseConnectorDef createDescriptor() {
    	return new DatabaseConnectorDef(PostgresqlDatabase.class.getName(), databaseType,
    			IconCache.loadIcon(logoUrl.toString()), isDriverAvailable4());

    }

    public static boolean isDriverAvailable4() {
    	return ConnectorFactory.findDriver(PostgresqlDatabase.driverClass) != null;
	}

    public static Properties createProperties(String host, int port, String dbName, String user, String pwd) {
    	// A null argument makes setProperty throw NullPointerException, since Properties does not
    	// accept null values.
    	Properties params = new Properties();
    	params.setProperty("PARAM_DB_HOST", host);
    	// The port is stored as text, for example 5432 becomes "5432", and buildJdbcUrl appends it
    	// as is.
    	params.setProperty("PARAM_DB_PORT", String.valueOf(port));
    	params.setProperty("PARAM_DB_NAME", dbName);
    	params.setProperty("PARAM_DB_USER", user);
    	params.setProperty("PARAM_DB_USER_PWD", pwd);

    	return params;
    }

}
