package com.lf.commons.database;

import com.lf.commons.core.Messages;
import com.lf.commons.database.metadata.TableInfo;
import com.lf.commons.io.FileHelper;
import com.lf.commons.util.StringUtils;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.PooledObject;

import java.beans.Beans;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.ImageIcon;

/**
 * This is the base class for access to a DBMS. Each subclass
 * must have a constructor with 2 parameters of the type 
 * Properties and DatabaseConnectionManager.
 *
 */

public abstract class AbstractDatabaseConnector {
	
	public static final int TYPE_NONE = 0;
	public static final int TYPE_TABLE = 1;
	public static final int TYPE_VIEW = 2;

	/** The name of the DBMS client. */
	protected String displayName;
	/** The manager class to access the DBMS client classes. */
	protected DatabaseConnectionManager connectionManager;
	/** The parameters of this connector. */
	protected Properties params = null;
	/** The active connection to the DBMS. */
	protected Connection connection = null;
	/** The last used connection URL. */
	protected String connectedUrl = null;
	protected String driverPrefix;
	protected String jdbcPrefix;
	protected String driverClassName;
	protected ConnectionPool connectionPool = null;
	/** Optimizer for reading data from the DBMS ResultSet. */
	protected DataSet resultSetReader = null;
	/** The product name of the DBMS as claimed by the connected server. */
	protected String productName = null;
	/** The product version of the DBMS as claimed by the connected server. */
	protected String productVersion = null;
	/** The schema aliases with alias names as keys and the real schema names as values. 
	 * @see #getAliasOf(String) */
	protected Hashtable schemaAliases = null;
	/** The schemas of each table. */
	protected Hashtable tableSchemas = null;
	/** The schemas of each view. */
	protected Hashtable viewSchemas = null;
	
	/** Default constructor for the Beans framework. Do not use! */
	public AbstractDatabaseConnector() throws InstantiationException {
		if(!Beans.isDesignTime()){
			throw new InstantiationException("Do not use this constructor!");
		}
	}

	/**
	 * Subclasses must provide this two-argument signature. Both arguments are mandatory, and the
	 * pool and the three empty alias and schema tables are created here so later lookups never
	 * meet a null table.
	 */
	public AbstractDatabaseConnector(Properties params, DatabaseConnectionManager connectionManager) {
		super();
		if(params==null || connectionManager==null) throw new NullPointerException();
		this.params = params;
		this.connectionManager = connectionManager;
		this.connectionPool = new ConnectionPool(this);
		this.schemaAliases = new Hashtable(0);
		this.tableSchemas = new Hashtable(0);
		this.viewSchemas = new Hashtable(0);
	}
	protected void finalize() throws Throwable {
		super.finalize();
		if(params!=null) params.clear();
		ConnectorFactory.closeConnection(connection);
		connection = null;
		connectedUrl = null;
		connectionManager = null;
		// dispose other resources ...
		connectionPool.closeAll();
		connectionPool = null;
		resultSetReader = null;
		if(schemaAliases!=null) schemaAliases.clear();
		if(tableSchemas!=null) tableSchemas.clear();
		if(viewSchemas!=null) viewSchemas.clear();
		
	}
	/**
	 * Runs the same cleanup as finalize on demand and swallows any Throwable. The params object
	 * handed in by the caller is cleared as a side effect.
	 */
	public synchronized void dispose(){
		try{
			finalize();
		} catch(Throwable e){}
	}
	/** Returns the parameters that describe this DBMS connection. */
	public Properties getParams(){
		return params;
	}
	/**
	 * @see #getParams()
	 * @throws {@link NullPointerException} if params == null
	 */
	public void setParams(Properties params){
		if(params==null) throw new NullPointerException();
		if(params==this.params) return;
		// The previous Properties object is emptied before it is replaced, so any other holder of
		// that same object sees it become empty.
		if(this.params!=null) this.params.clear();
		this.params = params;
	}

	public String getDisplayName(){
		return displayName;
	}
	public String getDriverPrefix(){
		return driverPrefix;
	}
	public String getJdbcPrefix(){
		return jdbcPrefix;
	}
	public String getDriverClassName(){
		return driverClassName;
	}
	public Driver getDriver(){
		return ConnectorFactory.getDriver(getJdbcPrefix());
	}
	/** Returns if a driver for this connector is available. */
	public boolean isDriverAvailable(){
		return getDriver()!=null;
	}
	/** 
	 * Returns an internal code for given type name. The implementation
	 * must read the large object definition of the table fields and compare them
	 * with the known DBMS type names. This may throw a SQLException when
	 * the JDBC driver is not fully JDBC compatible! 
	 */
	public abstract int getTypeCode(String typeName);
	
	/** Closes the connection of this DBMS connector, if it is connected.
	 * @see ConnectorFactory#closeConnection(Connection) */
	public synchronized boolean disconnect(){
		// A connection that is already invalid counts as disconnected, so this returns true
		// without logging and without closing the pool.
		if(!isConnected()) return true;
		Messages.log(Level.CONFIG,"Disconnected from " + connectedUrl);
		ConnectorFactory.closeConnection(connection);
		connection = null;
		connectedUrl = null;
		connectionPool.closeAll();
		return true;
	}
	
	/** Returns if this different connection is still valid. */
	public boolean isConnectionValid(Connection connection){
		try{
			if(connection==null) return false;
			return connection.isValid(10);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Returns if this DBMS connector is connected.
	 * @see #isConnectionValid(Connection)
	 */
	public boolean isConnected(){
		return isConnectionValid(connection);
	}
	/** Returns the connection to the DBMS. */
	public Connection getConnection(){
		return connection;
	}
	/** Returns the connection URL to the default schema of this DBMS.
	 * @see #getSchemaFromUrl(String) */
	public abstract String getUrl();
	/** Opens a new connection to the DBMS for a specific schema/database URL. 
	 * @throws IllegalStateException when this DBMS is not connected */
	public Connection connectUrl(String url) throws SQLException {
		// Each call opens a fresh driver connection with empty Properties, so credentials must be
		// carried in the URL. The connection is registered under the schema parsed from that URL.
		// The caller owns it and must close it.
		if(!isConnected()) throw new IllegalStateException("Not connected!");
		Messages.log(Level.CONFIG,"Connecting to "+ url);
		Driver driver = getDriver();
		Connection connection = driver.connect(url,new Properties());
		DatabaseConnectionManager.registerSqlConnection(connection, getSchemaFromUrl(url), this);
		return connection;
	}
	/** Opens a new connection to the default URL of this DBMS. 
	 * @throws IllegalStateException when this DBMS is not connected */
	public Connection connectDefault() throws SQLException {
		if(!isConnected()) throw new IllegalStateException("Not connected!");
		String url = getUrl();
		Messages.log(Level.CONFIG,"Connecting to "+ url);
		Driver driver = getDriver();
		Connection connection = driver.connect(url,new Properties());
		DatabaseConnectionManager.registerSqlConnection(connection, getSchemaFromUrl(url), this);
		return connection;
	}
	/** Returns the default schema for a DBMS URL. */
	public abstract String getSchemaFromUrl(String url);
	/** Returns a pooled connection for the given schema. 
	 * @throws IllegalStateException when this DBMS is not connected */
	public Connection getCachedConnection(String schema){
		// Requires the main connection to be alive even though the pool hands out its own
		// connections per schema.
		if(!isConnected()) throw new IllegalStateException("Not connected!");
		return connectionPool.getConnection(schema);
	}
	/** Hands the connection for the given schema back to the connection pool. 
	 * @throws IllegalStateException when this DBMS is not connected */
	public boolean useSchema(Connection connection, String schema){
		if(!isConnected()) throw new IllegalStateException("Not connected!");
		return connectionPool.releaseConnection(connection,schema);
	}
	public ConnectionPool getConnectionPool(){
		return connectionPool;
	}
	/** Returns if none of the pooled connections of this connector is in use. */
	public boolean isIdle(){
		for(PooledObject entry : connectionPool.getRegisteredObjects()){
			if(connectionPool.isInUse((Connection)entry.object)) return false;
		}
		return true;
	}
	/** Returns a human readable name of the dialect of this DBMS. */
	public abstract String getDialectName();
	/** Returns a SQL query string to read the DBMS version. */
	public abstract String getVersionQuery();
	
	/** @return Returns the connection manager. */
	public DatabaseConnectionManager getConnectionManager(){
		return connectionManager;
	}
	/**
	 * @return Returns the connected server product name.
	 * @throws {@link IllegalStateException} is this DBMS 
	 * is not connected
	 * @see #getVersionQuery()
	 */
	public String getProductName(){
		if(!isConnected()) throw new IllegalStateException("Not connected!");
		// The cached fields are only read here and never written, so each call asks the metadata
		// again while they stay null. Metadata failures yield null rather than an exception.
		if(productName != null) return productName;
		try{
			return connection.getMetaData().getDatabaseProductName();
		}
		catch(Exception e){
			return null;
		}
	}
	/**
	 * @return Returns the connected server product version.
	 * @throws {@link IllegalStateException} is this DBMS 
	 * is not connected
	 */
	public String getProductVersion(){
		if(!isConnected()) throw new IllegalStateException("Not connected!");
		if(productVersion != null) return productVersion;
		try{
			return connection.getMetaData().getDatabaseProductVersion();
		}
		catch(Exception e){
			return null;
		}
	}
	/** Returns the database name. */
    public String getDatabaseName() {
    	return params.getProperty("PARAM_DB_NAME");
    }
	/** Returns the name of the connection, for the connection monitor: the database name. */
	public String getConnectionName() {
		return getDatabaseName();
	}
	/** Returns the label under which the connection monitor lists a connection, without credentials. */
	public String getConnectionLabel(String name) {
		return getDisplayName() + ": " + name;
	}
	/** Returns the data host name or Internet address. */
    public String getHost() {
    	return params.getProperty("PARAM_DB_HOST");
    }
	/** Returns the port number of the database host. */
    public String getPort() {
    	return params.getProperty("PARAM_DB_PORT");
    }
    public boolean isSslEnabled() {
    	// Boolean.parseBoolean never throws and treats a missing property as false, so only the
    	// exact text "true" (ignoring case) enables SSL.
    	try{
    		return Boolean.parseBoolean(params.getProperty("PARAM_DB_USE_SSL"));
    	}
    	catch(Exception e){}
        return false;
    }

	/** Returns if the data or schema with given name exists. */
    public abstract boolean tableExists(String table, String user);
	/** Set the privileged user. */
    public abstract boolean setPrivilege(String privileged, String table, int privilege);
	public abstract int countRows(String table, String user);
	public abstract int countIndexes(String table, String user);
	public abstract boolean setOption(String option, String value, int privilege);
	/** @return if this data has been dropped */
	public abstract boolean dropTable(String table, String user);
	public abstract ImageIcon getIcon();
	public abstract boolean checkPermission(String user, String password);

	/** Replaces parameter and schema alias references and qualifies tables and views by schema names. */
	public String resolveTemplate(String sql){
		// The search and replace arrays are matched by position, so both must keep the same order
		// and length. Password tokens are filled from the PARAM_DB_ADMIN_PWD and PARAM_DB_USER_PWD
		// keys, not from keys named like the tokens. Missing parameters become empty strings.
		String[] search = new String[]{
				"(%PARAM_DB_NAME%)",
				"(%PARAM_DB_ADMIN%)",
				"(%PARAM_DB_ADMIN_PASSWORD%)",
				"(%PARAM_DB_USER%)",
				"(%PARAM_DB_USER_PASSWORD%)",
				"(%PARAM_DB_CREATE%)",
				"(%PARAM_DB_ENCRYPTION%)",
				"(%PARAM_DB_ENCRYPTION_ALGO%)",
				"(%PARAM_DB_ENCRYPTION_KEY%)",
				"(%PARAM_DB_HOST%)",
				"(%PARAM_DB_PORT%)",
				"(%PARAM_DB_SID%)",
				"(%PARAM_DB_SERVICE%)",
				"(%PARAM_DB_SCHEMAS%)",
				"(%PARAM_DB_CONNECT_AS%)"
		};
		String[] replace = new String[]{
				params.getProperty("PARAM_DB_NAME",""),
				params.getProperty("PARAM_DB_ADMIN",""),
				params.getProperty("PARAM_DB_ADMIN_PWD",""),
				params.getProperty("PARAM_DB_USER",""),
				params.getProperty("PARAM_DB_USER_PWD",""),
				params.getProperty("PARAM_DB_CREATE",""),
				params.getProperty("PARAM_DB_ENCRYPTION",""),
				params.getProperty("PARAM_DB_ENCRYPTION_ALGO",""),
				params.getProperty("PARAM_DB_ENCRYPTION_KEY",""),
				params.getProperty("PARAM_DB_HOST",""),
				params.getProperty("PARAM_DB_PORT",""),
				params.getProperty("PARAM_DB_SID",""),
				params.getProperty("PARAM_DB_SERVICE",""),
				params.getProperty("PARAM_DB_SCHEMAS",""),
				params.getProperty("PARAM_DB_CONNECT_AS","")
		};
		// Each alias adds a "(%alias%)" token mapped to its real schema name, after the fixed
		// parameter tokens.
		if(!schemaAliases.isEmpty()){
			String alias;
			for(Enumeration<String> e=schemaAliases.keys(); e.hasMoreElements();){
				alias = e.nextElement();
				String schema = (String)schemaAliases.get(alias);
				search = (String[])ArrayUtils.append(search,"(%"+alias+"%)");
				replace = (String[])ArrayUtils.append(replace,schema);
			}
		}
		// Order matters here. Parameters and aliases are substituted first, then table tokens,
		// then view tokens. A view token therefore only survives if no table token of the same
		// name was replaced before it.
		sql = StringUtils.replaceAll(sql,search,replace);
		sql = qualifyTables(sql);
		sql = qualifyViews(sql);
		return sql;
	}
	

	/** Returns the string array of the given field. */
	public String[] readStringArray(ResultSet resultSet, String fieldName){
		try{
			return resultSetReader.readStringArray(this,resultSet,fieldName);
		}
		catch(Exception e){
			// A null reader makes the first call throw, which creates the reader lazily. Any other
			// failure simply retries once with the existing reader.
			if(resultSetReader==null) resultSetReader = new DataSet();
			return resultSetReader.readStringArray(this,resultSet,fieldName);
		}
	}
	/** Returns the boolean flag from the given field. */
	public boolean readBoolean(ResultSet resultSet, String fieldName, String vendor){
		try{
			return resultSetReader.readBoolean(this,resultSet,fieldName,vendor);
		}
		catch(Exception e){
			if(resultSetReader==null) resultSetReader = new DataSet();
			return resultSetReader.readBoolean(this,resultSet,fieldName,vendor);
		}
	}
	/** Returns the corresponding Java class type for a JDBC type code. */
	public Class getJavaTypeForSqlType(int typeCode){
		// Only these JDBC types have a Java mapping. Every other type code returns null, which
		// writeValue reports as an unsupported type.
		if(typeCode==java.sql.Types.VARCHAR) return String.class; 
		else if(typeCode==java.sql.Types.CHAR) return String.class;
		else if(typeCode==java.sql.Types.INTEGER) return Integer.class;
		else if(typeCode==java.sql.Types.DATE) return Date.class;
		else if(typeCode==java.sql.Types.TIME) return Time.class;
		else if(typeCode==java.sql.Types.TIMESTAMP) return Timestamp.class;
		else if(typeCode==java.sql.Types.NUMERIC) return BigDecimal.class;
		else if(typeCode==java.sql.Types.BLOB) return byte[].class;
		return null;
	}
	/** Returns if the given JDBC type code denotes binary data. */
	public boolean isBinarySqlType(int typeCode){
		return typeCode==java.sql.Types.BLOB;
	}
	

	public String getTableTypeName(){
		return "TABLE";
	}
	public String getViewTypeName(){
		return "VIEW";
	}
	
	public String getDefaultTableType(){
		return "TABLE";
	}

	/** Returns the character separating the schema and table names. */
	public String getSchemaSeparator(){
		return ".";
	}
	/** Creates an alias name for given schema name. */
	public void addSchemaAlias(String alias, String schema){
		// Aliases are unique keys, so adding an alias again replaces its schema. One schema may
		// have several aliases.
		if(alias==null || schema==null) throw new NullPointerException();
		schemaAliases.put(alias,schema);
	}
	public Hashtable getSchemaAliases(){
		return schemaAliases;
	}
	/** Returns the real schema name for the given alias. 
	 * @see #getSchemaOfAlias(String) */
	public String getAliasOf(String schema){
		return (String)schemaAliases.get(schema);
	}
	/** Returns the alias for the given real schema name. 
	 * @see #getAliasOf(String) */
	public String getSchemaOfAlias(String schemaName){
		String name;
		for(Enumeration<String> e=schemaAliases.keys(); e.hasMoreElements(); ){
			name = e.nextElement();
			if(((String)schemaAliases.get(name)).equals(schemaName)) return name;
		}
		return null;
	}

	
	/** Creates the aliased schemas that do not exist yet. */
	public boolean createSchemas(Vector messages){
		if(!isConnected()) throw new IllegalStateException("Not connected!");
		try{
			// create local schemas
			String schema, alias, sql;
			// Hashtable order is unspecified, so schemas are created in no fixed order, and the
			// first one that still fails to exist after its CREATE statement stops the loop.
			for(Enumeration<String> e=schemaAliases.keys(); e.hasMoreElements();){
				alias = e.nextElement();
				schema = (String)schemaAliases.get(alias);
				if(!hasSchema(connection,schema)){
					sql = Messages.getString(AbstractDatabaseConnector.class,"CREATE_SCHEMA",this);
					// Schema is used as a regex replacement, so a '$' or '\' in the name would be
					// interpreted rather than inserted literally.
					sql = sql.replaceAll("(%schema%)",schema);
					ConnectorFactory.execute(connection,sql);
					if(hasSchema(connection,schema)){
						continue;
					}
					else{
						String text = ("Schema "+ schema +" could not be created");
						Messages.log(Level.CONFIG,text);
						return false;
					}
				}
			}
			return true;
		}
		catch(Exception e){
			// Only errors whose message starts with ORA-02421 add a user message, and only when a
			// messages vector is given. Every failure returns false.
			if(e.getMessage()!=null && e.getMessage().startsWith("ORA-02421:") && messages!=null){
				String text = Messages.getString(ConnectorFactory.class,"CREATE_SCHEMA_ERROR_ORACLE");
				messages.addElement(new String[]{text + ArrayUtils.LINE_END,"err"});
			}
			e.printStackTrace();
			return false;
		}
	}

	/** Caches the schema of each table in the listed schema aliases. */
	public void cacheTables(String[] schemas){
		// The schema cache is rebuilt from scratch. Each entry of schemas is an alias, and an
		// unknown alias looks up a null schema. Table names are stored upper case, and a name
		// found in two schemas keeps the schema listed last and logs a warning.
		if(schemas==null) throw new NullPointerException();
		Messages.report(Level.CONFIG,ArrayUtils.getCaller(false) + ": "+ StringUtils.join(schemas,","));
		tableSchemas.clear();
		Vector checkedSchemas = new Vector(0);
		Vector list;
		TableInfo ti;
		String schema, table;
		boolean contains;
		for(String alias:schemas){
			schema = getAliasOf(alias);
			// Several aliases may resolve to the same schema, so each schema is listed only once.
			if(checkedSchemas.contains(schema)) continue;
			list = ConnectorFactory.listTables(this,connection,schema,null,null);
			for(Enumeration<TableInfo> e=list.elements(); e.hasMoreElements();){
				ti = (TableInfo)e.nextElement();
				table = ti.getName().toUpperCase();
				contains = tableSchemas.containsKey(table);
				tableSchemas.put(table,schema);
				if(contains){
					Messages.log(Level.WARNING,"Table name is not unique: "+ table);
				}
			}
			list.clear();
			checkedSchemas.addElement(schema);
		}
		checkedSchemas.removeAllElements();
	}
	
	/** Caches the schema of each view in the listed schema aliases. */
	public void cacheViews(String[] schemas){
		// Works like cacheTables, but fills the view cache. For example, view V found in schemas A
		// and then B ends up mapped to B.
		if(schemas==null) throw new NullPointerException();
		Messages.report(Level.CONFIG,ArrayUtils.getCaller(false) + ": "+ StringUtils.join(schemas,","));
		viewSchemas.clear();
		Vector checkedSchemas = new Vector(0);
		Vector viewList;
		TableInfo ti;
		String schema, table;
		boolean contains;
		for(String alias:schemas){
			schema = getAliasOf(alias);
			if(checkedSchemas.contains(schema)) continue;
			viewList = ConnectorFactory.listViews(this,connection,schema,null,null);
			for(Enumeration<TableInfo> e=viewList.elements(); e.hasMoreElements();){
				ti = (TableInfo)e.nextElement();
				table = ti.getName().toUpperCase();
				contains = viewSchemas.containsKey(table);
				viewSchemas.put(table,schema);
				if(contains){
					Messages.log(Level.WARNING,"View name is not unique: "+ table);
				}
			}
			viewList.clear();
			checkedSchemas.addElement(schema);
		}
		System.out.println("cacheSchemaByView="+viewSchemas);
		checkedSchemas.removeAllElements();
	}
	
	/** Returns the schema for the given table. */
	public String getTableSchema(String tableName){
		return (String)tableSchemas.get(tableName);
	}
	
	/** Returns the schema for the given view. */
	public String getViewSchema(String viewName){
		return (String)viewSchemas.get(viewName);
	}
	
	/**
	 * Lookup is case sensitive against upper-cased cache keys. For example, table ORDERS cached
	 * under schema S gives "S.ORDERS", while "orders" comes back unchanged.
	 */
	public String qualifyTable(String table){
		String schema = getTableSchema(table);
		if(schema!=null) return schema + getSchemaSeparator() + table;
		return table;
	}

	/**
	 * The parameter receives a view name and the local receives its schema, despite their names.
	 * For example, view V in schema S gives "S.V".
	 */
	public String qualifyView(String schema){
		String view = getViewSchema(schema);
		if(view!=null) return view + getSchemaSeparator() + schema;
		return schema;
	}

	/** Fully qualified the token with schema names. */
	public String replaceTableToken(String sql, String table){
		String name = qualifyTable(table);
		// The token doubles as a regex, so the parentheses form a group and the '%' signs around
		// the name are matched literally.
		sql = sql.replaceAll("(%"+table+"%)",name);
		return sql;
	}
	
	/** Fully qualified the token with schema names. */
	public String replaceViewToken(String sql, String view){
		String name = qualifyView(view);
		sql = sql.replaceAll("(%"+view+"%)",name);
		return sql;
	}
	
	/** Fully qualifies tables by schema names. */
	public String qualifyTables(String sql){
		String table, schema;
		// Every cached table is tried against the SQL. Tokens are upper-case names, so a
		// lower-case token stays unreplaced.
		for(Enumeration<String> e=tableSchemas.keys(); e.hasMoreElements(); ){
			table = e.nextElement();
			schema = qualifyTable(table);
			sql = sql.replaceAll("(%"+table+"%)",schema);
		}
		return sql;
	}

	/** Fully qualifies views by schema names. */
	public String qualifyViews(String sql){
		String view, schema;
		for(Enumeration<String> e=viewSchemas.keys(); e.hasMoreElements(); ){
			view = e.nextElement();
			schema = qualifyView(view);
			sql = sql.replaceAll("(%"+view+"%)",schema);
		}
		return sql;
	}

	
	/** Write a binary field. */
	public void setBlob(ResultSet resultSet, String fieldName, byte[] value) throws SQLException {
		// The whole array is wrapped in a stream and a null value throws. The length is not
		// passed, so the driver has to read the stream to its end.
		resultSet.updateBlob(fieldName,new BufferedInputStream(new ByteArrayInputStream(value)));
	}
	/** Write a binary field. */
	public void setBlob(ResultSet resultSet, int fieldIndex, byte[] value) throws SQLException {
		resultSet.updateBlob(fieldIndex,new BufferedInputStream(new ByteArrayInputStream(value)));
	}
	/** Write a binary field. */
	public void setBlobStream(ResultSet resultSet, String fieldName, InputStream value) throws SQLException {
		resultSet.updateBlob(fieldName,value);
	}
	/** Write a binary field. */
	public void setBlobStream(ResultSet resultSet, int fieldIndex, InputStream value) throws SQLException {
		resultSet.updateBlob(fieldIndex,value);
	}
	/** Read and return a binary field. */
    public byte[] readBlob(ResultSet resultSet, String fieldName) throws SQLException {
    	// Read errors are only printed and then null is returned, which looks the same as an SQL
    	// NULL. A stream is left open when reading fails.
    	byte[] bytes = null;
    	Blob blob = resultSet.getBlob(fieldName);
    	if(blob==null) return null;
    	InputStream is = blob.getBinaryStream();
    	try{
    		bytes = FileHelper.readBytes(is);
    		is.close();
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
    	return bytes;
    }
    /** Read and return a binary field. */
	public byte[] readBlob(ResultSet resultSet, int fieldIndex) throws SQLException {
    	byte[] bytes = null;
    	Blob blob = resultSet.getBlob(fieldIndex);
    	if(blob==null) return null;
    	InputStream is = blob.getBinaryStream();
    	try{
    		bytes = FileHelper.readBytes(is);
    		is.close();
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
    	return bytes;
	}
    /** Read and return a binary field. */
	public InputStream readBlobStream(String fieldName, ResultSet resultSet) throws SQLException {
    	Blob blob = resultSet.getBlob(fieldName);
    	return blob==null? null : blob.getBinaryStream();
    }
    /** Read and return a binary field. */
    public InputStream readBlobStream(int fieldIndex, ResultSet resultSet) throws SQLException {
    	Blob blob = resultSet.getBlob(fieldIndex);
    	return blob==null? null : blob.getBinaryStream();
    }

	/** Read an object from a ResultSet. */
	public Object readObject(ResultSet resultSet, String fieldName) throws SQLException {
		return resultSet.getObject(fieldName);
	}
	/** Read an object from a ResultSet. */
	public Object readObject(ResultSet resultSet, int fieldIndex) throws SQLException {
		return resultSet.getObject(fieldIndex);
	}
	/** Returns <code>true</code> when the connection manager allows editing through this connector. */
	public boolean canEdit(){
		return connectionManager.canEdit(this);
	}
	/** Store the change into the ResultSet. */
	public void insertRow(ResultSet resultSet) throws SQLException {
		resultSet.insertRow();
	}
	/** Store the change into the ResultSet. */
	public void updateRow(ResultSet resultSet) throws SQLException {
		resultSet.updateRow();
	}
	/** Read and return a String from a ResultSet. */
	public String readString(ResultSet resultSet, String fieldName) throws SQLException {
		return resultSet.getString(fieldName);
	}
	
	/** Write the given value in its proper data type into the ResultSet. */
	public void writeValue(ResultSet resultSet, String fieldName, String value) throws SQLException{
		// Null is written as SQL NULL only for nullable columns. On a non-nullable column it falls
		// through to the type handling below.
		if(value==null && ConnectorFactory.isNullable(resultSet,fieldName)){
			resultSet.updateObject(fieldName,null);
			return;
		}
		int typeCode = ConnectorFactory.getColumnType(resultSet,fieldName);
		Class javaType = getJavaTypeForSqlType(typeCode);
		if(javaType!=null){
				try{
					if(javaType.equals(String.class)){
						resultSet.updateString(fieldName, value!=null? value : "");
						return;
					}
					if(javaType.equals(Integer.class)){
						// Text that does not parse is reported as an error. For example "abc" or
						// null fails, while blank text on a nullable column writes NULL.
						if(value!=null && value.trim().isEmpty() && ConnectorFactory.isNullable(resultSet,fieldName)){
							resultSet.updateObject(fieldName,null);
						}
						else{
							resultSet.updateInt(fieldName, Integer.parseInt(value));
						}
						return;
					}
					if(javaType.equals(BigDecimal.class)){
						// NUMERIC values are parsed as decimals, so "2.5" and larger values are
						// stored exactly, and text that does not parse is reported as an error.
						if(value!=null && value.trim().isEmpty() && ConnectorFactory.isNullable(resultSet,fieldName)){
							resultSet.updateObject(fieldName,null);
						}
						else{
							BigDecimal bigDecimal = new BigDecimal(value);
							resultSet.updateBigDecimal(fieldName,bigDecimal);
						}
						return;
					}
				}
				catch(Exception e){
					Messages.report(Level.WARNING,"Error: Database field "+ fieldName +" could not be stored");
					throw new SQLException(e);
				}
		}
		// Reached for unmapped types and also for DATE, TIME, TIMESTAMP and BLOB, which have a
		// Java mapping but no write branch above.
		String typeName = ConnectorFactory.getTypeName(typeCode);
		throw new SQLException("Data type " + (typeName!=null? typeName : ""+typeCode) + " of field "+ fieldName +" not supported");
	}
	
	/** Returns if the database schema exists. */
	public boolean hasSchema(Connection connection, String name){
		ResultSet metaData = null;
		boolean flag = false;
		try{
			metaData = connection.getMetaData().getSchemas();
			while(metaData.next()){
				// The stored schema name is upper-cased before comparing, so name must already be
				// upper case to match. A null TABLE_SCHEM ends the search through the exception
				// handler with false.
				if(metaData.getString("TABLE_SCHEM").toUpperCase().equals(name)){
					flag = true;
					break;
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally{
			ConnectorFactory.closeResultSet(metaData);
			metaData = null;
		}
		return flag;
	}

	/** Returns the TableInfo structures of the tables and views in the databank. 
	 * @param connection The connection. 
	 * @param schema Search tables and views in this schema only. 
	 * @param includePattern Include only tables matching this SQL pattern ('%' and '_'), may be null. 
	 * @param excludePattern Exclude all tables matching this SQL pattern ('%' and '_'), may be null. */
	public Vector listTables(Connection connection, String schema, String includePattern, String excludePattern, String[] types){
		Vector v = null;
		ResultSet resultSet = null;
		String tableCatalog = null;
		try{
			DatabaseMetaData metaData = connection.getMetaData();
			String s;

			// find database or schema catalog
			resultSet = metaData.getSchemas();
			while(resultSet.next()){
				s = resultSet.getString("TABLE_SCHEM");
				Messages.log(Level.CONFIG,"Analyzing schema "+ s);
				// The schema is matched ignoring case and then used as the database stores it
				// (PostgreSQL in lower case). The first matching schema supplies the catalog used
				// to narrow getTables, and a missing catalog column leaves it null.
				if(!s.equalsIgnoreCase(schema)) continue;
				schema = s;
				v = new Vector(0);
				tableCatalog = null;
				try{
					tableCatalog = resultSet.getString("TABLE_CATALOG");
				}
				catch(Exception e){}
				break;
			}
			ConnectorFactory.closeResultSet(resultSet);
			
			// An unknown schema yields an empty list rather than null. Null is returned only when
			// an exception occurs.
			if(v==null) return new Vector(0);
			
			// read tables and views
			resultSet = metaData.getTables(tableCatalog,schema,null,types);
			TableInfo ti;
			String tableName, schemaName;
			while(resultSet.next()){
				tableName = resultSet.getString("TABLE_NAME").toUpperCase();
				schemaName = resultSet.getString("TABLE_SCHEM");
				Messages.log(Level.CONFIG,"Analyzing table "+ schemaName +'.'+ tableName);
				// Patterns are matched against the upper-cased table name.
				if(schemaName==null || !schemaName.equals(schema)
					|| includePattern!=null && !StringUtils.matches(tableName,includePattern)
					|| excludePattern!=null && StringUtils.matches(tableName,excludePattern)
				) continue;
				if((ti = TableInfo.create(metaData,resultSet))==null) continue;
				v.addElement(ti);
			}
			return v;
		}
		catch(Exception e){
			e.printStackTrace();
			if(v!=null){
				v.removeAllElements();
				v = null;
			}
		}
		finally{
			ConnectorFactory.closeResultSet(resultSet);
		}
		return v;
	}
}
