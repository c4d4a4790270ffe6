package com.lf.commons.jdbc.mysql;

import com.lf.commons.core.Messages;
import com.lf.commons.database.ConnectorFactory;
import com.lf.commons.database.AbstractDatabaseConnector;
import com.lf.commons.database.DatabaseConnectorDef;
import com.lf.commons.database.DatabaseConnectionManager;
import com.lf.commons.database.metadata.TableInfo;
import com.lf.commons.ui.IconCache;
import com.lf.commons.util.StringUtils;

import java.beans.Beans;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.ImageIcon;

public class MySqlDatabase extends AbstractDatabaseConnector {

	/**
	 * Store here the database type accepted by this plugin.
	 */
	public static final String dbType = "MySQL";
	/**
	 * Sub-protocol used by the driver.
	 */
	public static final String subProtocol = "MySQL";
	/**
	 * Class name of the JDBC driver.
	 */
	public static final String driverClassName2 = "com.mysql.jdbc.Driver";
	/**
	 * Descriptive name for the driver.
	 */
	public static final String displayName2 = "MySQL Driver";
	/**
	 * Database driver logo URL.
	 */
	public static final URL logoUrl = MySqlDatabase.class.getResource("/com/lf/commons/resource/mysql_logo_16.png");
	static
	{
		try {
			// Failure to load or register the driver is swallowed so this class still loads
			// without the MySQL driver on the classpath; isDriverAvailable2() reports whether it
			// is there.
			Driver mySqlDriver =  (Driver) Class.forName(driverClassName2).newInstance();
			DriverManager.registerDriver(mySqlDriver);
		} catch (Exception noMySqlFound) {
		}
	}

	public MySqlDatabase() throws InstantiationException
	{
		// This no-argument constructor works only at bean design time; everywhere else it throws.
		if (!Beans.isDesignTime()){
			throw new InstantiationException("Do not use this constructor!");
		}

	}

	public MySqlDatabase(Properties pr, DatabaseConnectionManager conMgr)
	{
		super(pr, conMgr);
		// All five keys must be present, or construction fails before any field is set; the values
		// themselves may still be empty.
		if(!pr.containsKey("PARAM_DB_HOST") 
				|| !pr.containsKey("PARAM_DB_PORT") 
				|| !pr.containsKey("PARAM_DB_NAME") 
				|| !pr.containsKey("PARAM_DB_USER") 
				|| !pr.containsKey("PARAM_DB_USER_PWD")) {
			throw new IllegalArgumentException("Database name and default user must be specified!");
		}
		this.displayName=dbType;
		this.driverPrefix = subProtocol;
		this.jdbcPrefix = driverClassName2;
		this.driverClassName = displayName2;
	}

	/**
	 * Returns the given URL with its password masked.
	 */
	@Override
	public String getSchemaFromUrl(String url)
	{
		// The password is replaced by the same number of asterisks, so "password=abc" is logged as
		// "password=***". A missing or empty password leaves the URL unchanged.
		Properties pp = ConnectorFactory.parseUrl(url);
		StringBuffer sb = new StringBuffer(0);
		sb.append(url);
		String pwd = pp.getProperty("password");
		if (pwd != null && pwd.length() >= 1){
			String replace = "";
			for (int i = 0; i < pwd.length(); i++) {
				replace+="*";
			}
			StringUtils.replace(sb, "password="+pwd, "password="+replace);
		}
		return sb.toString();
	}

	/**
	 * Build a URL using the properties given at construction time.<br>
	 * Connection string format is: <br>
	 * <em>jdbc:mysql://server[port]/databaseName</em>.
	 */
	public String buildUrl()
	{
		StringBuilder sb = new StringBuilder(0);
		sb.append("jdbc:mysql://");
		if (params.containsKey("PARAM_DB_HOST")){
			sb.append(params.getProperty("PARAM_DB_HOST"));
			if (params.containsKey("PARAM_DB_PORT")){
				sb.append(':'+params.getProperty("PARAM_DB_PORT"));
			}
		}
		sb.append('/'+params.getProperty("PARAM_DB_NAME"));
		sb.append("?user="+params.getProperty("PARAM_DB_USER"));
		if (params.containsKey("PARAM_DB_USER_PWD")){
			sb.append("&password="+params.getProperty("PARAM_DB_USER_PWD"));
		}
		if (params.containsKey("PARAM_DB_USE_SSL")){
			boolean useSSL=false;
			try {
				// Boolean.parseBoolean yields false for anything but "true" in any letter case, so
				// other values leave SSL off.
				useSSL=Boolean.parseBoolean(params.getProperty("PARAM_DB_USE_SSL"));
			} catch (Exception invalidSSLMode) {
			}
			if (useSSL){
				sb.append("&useSSL=true&requireSSL=true&verifyServerCertificate=true");
			}
		}
		return sb.toString();
	}

	/**
	 * Open the connection for the given URL.
	 * @param dbUrl The URL of the database to connect to. 
	 * @return The connection object.
	 */
	public Connection openConnection(String dbUrl) throws SQLException
	{
		// create a new database connection:
		Messages.log(Level.CONFIG, "Connecting to " + getSchemaFromUrl(dbUrl));
		// The connection is registered under the masked URL and returned to the caller; it is not
		// stored in this connector.
		Connection con = this.getDriver().connect(dbUrl, new Properties());
		DatabaseConnectionManager.registerSqlConnection(con, getSchemaFromUrl(dbUrl), this);

		return con;
	}

	/**
	 * Connect to the given URL.
	 * @return 0 if connected, 2 if the login was rejected or no password is set, 1 otherwise.
	 */
	@Override
	public synchronized int getTypeCode(String dbUrl)
	{
		// Returns 0 while already connected, even when dbUrl names a different database.
		if (isConnected()){
			return 0;
		}
		try {
			Messages.log(Level.CONFIG, "Connecting to " + getSchemaFromUrl(dbUrl));
			connection = this.getDriver().connect(dbUrl, new Properties());
			DatabaseConnectionManager.registerSqlConnection(connection, getSchemaFromUrl(dbUrl), this);
			this.connectedUrl=dbUrl;
			return 0;
		} catch (SQLException e) {
			//Access denied for user 'root'@'localhost' (using password: YES)
			String ex = e.getMessage();
			System.out.println(ex);
			// Code 2 needs SQLState 28000 and "Access denied for user" in the message; removing
			// that phrase only shortens the message when it is present.
			if(e.getSQLState()!=null && e.getSQLState().equals("28000")
					&& ex.replaceAll("(Access[ ]denied[ ]for[ ]user)", "").length() < ex.length()){
				return 2;
			}
			// No password set: report the failure as a login problem.
			if(getVersionQuery() == null || getVersionQuery().trim().isEmpty()){
				return 2;
			}
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		// Any failure not reported as 2 above ends here as code 1.
		return 1;
	}

	@Override
	public boolean isConnected()
	{
		return super.isConnected();
	}

	/**
	 *  Generate connection string for this database.
	 *  @return The connection string for this database.
	 */
	@Override
	public String getUrl()
	{
		// While connected, the URL actually used is returned; otherwise it is rebuilt from the
		// current parameters, which may have changed since.
		if(this.isConnected()){
			return connectedUrl;
		}
		return buildUrl();
	}

	/**
	 * Get the user name set as parameter
	 */
	@Override
	public String getDialectName()
	{
		return params.getProperty("PARAM_DB_USER", "");
	}

	/**
	 * Get the password set as parameter.
	 */
	@Override
	public String getVersionQuery()
	{
		return params.getProperty("PARAM_DB_USER_PWD", "");
	}

	/**
	 * Check if the given sequence table exists on database.
	 * @param schemaName The database schema name where to look for the table.
	 * @param dsName The data source that owns the sequence.
	 * @return true if sequence table exists, otherwise false.
	 */
	@Override
	public boolean tableExists(String schemaName, String dsName)
	{
		boolean exists = false;
		String sequenceTable = dsName;

		ResultSet rs = null;
		Connection con = null;

		// Sequence tables are named "SEQ_" plus the data source name, so dsName ORDERS uses
		// SEQ_ORDERS.
		sequenceTable = "SEQ_" + sequenceTable;

		// A schema registered for the data source overrides the schemaName argument.
		if(super.getTableSchema(dsName)!=null){
			schemaName = super.getTableSchema(dsName);
		}

		try {
			con = super.connectUrl(getUrl());
			DatabaseMetaData dbmd = con.getMetaData();
			String tt[] = {getDefaultTableType()};
			// The schema and bare table name are passed separately here; the other sequence
			// methods build "schema" + separator + "SEQ_name" instead.
			rs = dbmd.getTables(null, schemaName, sequenceTable, tt);

			// Any matching row means the table exists; an error reports false.
			exists = rs.next();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ConnectorFactory.closeResultSet(rs);
			ConnectorFactory.closeConnection(con);
		}

		return exists;
	}

	/**
	 * Create a new sequence table on database and set it according to specific position.
	 * @param schemaName The database schema name where to look for the table.
	 * @param dsName The name of data source that owns the sequence.
	 * @param start If '>=' 1, the starting value for the sequence, a '0' value defer it at next insertion.
	 * @return true if table was created successfully, false otherwise.
	 */
	@Override
	public boolean setPrivilege(String schemaName, String dsName, int start)
	{
		boolean result = false;
		Connection con = null;
		String tableName = dsName;
		// Negative values are rejected before any connection is opened.
		if(start < 0){
			throw new IllegalArgumentException("Parameter currval must be >= 0");
		}

		tableName = "SEQ_" + tableName;

		if(super.getTableSchema(dsName)!=null){
			schemaName = super.getTableSchema(dsName);
		}

		if (schemaName!=null){
			tableName = schemaName + getSchemaSeparator() + tableName;
		}
		try {
			con = super.connectUrl(getUrl());
			con.setAutoCommit(true);
			String statement = Messages.getString(MySqlDatabase.class, "SEQUENCE_CREATE", this);
			// replaceAll treats '$' and '\' in the replacement as group references and escapes, so
			// the table name is inserted under regex replacement rules.
			statement = statement.replaceAll("(%sequence%)", tableName);
			result = ConnectorFactory.execute(con, statement);

			statement = Messages.getString(MySqlDatabase.class, "SEQUENCE_START", this);
			// A start of 0 still seeds the sequence with 1. The returned result reflects only this
			// second statement.
			statement = statement.replaceAll("(%sequence%)", tableName).replaceAll("(%start%)", String.valueOf(start>=1 ? start : 1));
			result = ConnectorFactory.execute(con, statement);

			// For an explicit start, one value is drawn right away.
			if (start>=1) { countIndexes(schemaName, dsName); }
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ConnectorFactory.closeConnection(con);
		}
		return result;
	}

	/**
	 * Get the current value for the given sequence table.
	 * @param schemaName The database schema name where to look for the table.
	 * @param dsName The name of data source that owns the sequence.
	 * @return The current value of the sequence, if no error occurs, otherwise -1.
	 */
	@Override
	public int countRows(String schemaName, String dsName)
	{
		// Stays -1 when the query fails or returns no row.
		int nextVal = -1;
		String tableName = dsName;

		tableName = "SEQ_" + tableName;
		
		if(super.getTableSchema(dsName)!=null){
			schemaName = super.getTableSchema(dsName);
		}
		
		if (schemaName != null){
			tableName = schemaName + getSchemaSeparator() + tableName;
		}

		ResultSet rs = null;
		Connection con = null;
		try {
			String sql = Messages.getString(MySqlDatabase.class, "SEQUENCE_CURRVAL", this);
			sql = sql.replaceAll("(%sequence%)", tableName);
			con = super.connectUrl(getUrl());
			rs = ConnectorFactory.executeQuery(con, sql);

			if (rs.next()){
				nextVal = rs.getInt(1);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ConnectorFactory.closeResultSet(rs);
			ConnectorFactory.closeConnection(con);
		}

		return nextVal;
	}

	/**
	 * Get the next value for the given sequence table.
	 * @param schemaName The database schema name where to look for the table.
	 * @param dsName The name of data source that owns the sequence.
	 * @return The next value of the sequence, if no error occurs, otherwise -1.
	 */
	@Override
	public int countIndexes(String schemaName, String dsName)
	{
		String tableName = dsName;

		tableName = "SEQ_" + tableName;

		if(super.getTableSchema(dsName)!=null){
			schemaName = super.getTableSchema(dsName);
		}

		if (schemaName != null){
			tableName = schemaName + getSchemaSeparator() + tableName;
		}

		Connection con = null;
		Statement stm = null;
		ResultSet rs = null;
		int nextVal = -1;
		try {
			String sql = Messages.getString(MySqlDatabase.class, "SEQUENCE_NEXTVAL", this);
			sql = sql.replaceAll("(%sequence%)", tableName);
			con = super.connectUrl(getUrl());
			con.setAutoCommit(true);
			// The next value is read from the generated keys of the SEQUENCE_NEXTVAL statement,
			// not from a query result.
			stm = ConnectorFactory.executeStatement(con, sql, true);
			rs = stm.getGeneratedKeys();
			// If no key row comes back, getInt throws and -1 is returned.
			rs.next();
			nextVal = rs.getInt(1);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ConnectorFactory.closeResultSet(rs);
			ConnectorFactory.closeConnection(con);
		}
		return nextVal;
	}

	/**
	 * Jump to the given position in the sequence.
	 * @param schemaName The database schema name where to look for the table.
	 * @param dsName The name of data source that owns the sequence.
	 * @param currval If '>' 0 represent the starting value for the sequence.
	 * @return true if no errors occur, otherwise false.
	 */
	@Override
	public boolean setOption(String schemaName, String dsName, int currval)
	{
		if(currval < 0){
			throw new IllegalArgumentException("Parameter currval must be >= 0");
		}
		
		boolean result = false;
		String tableName = dsName;
		
		tableName = "SEQ_" + tableName;

		if(super.getTableSchema(dsName)!=null){
			schemaName = super.getTableSchema(dsName);
		}
		
		if (schemaName != null){
			tableName = schemaName + getSchemaSeparator() + tableName;
		}

		Connection con = null;
		try {
			// The old table is dropped only if it exists. A failed drop is caught so recreation is
			// still attempted.
			if(tableExists(schemaName, dsName)){
				con = super.connectUrl(getUrl());
				con.setAutoCommit(true);
				String sql = Messages.getString(MySqlDatabase.class, "SEQUENCE_DROP", this);
				sql = sql.replaceAll("(%sequence%)", tableName);
				try {
					result = ConnectorFactory.execute(con, sql);
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
			
			// The drop's result is overwritten, so the return value reflects only the recreation.
			result = setPrivilege(schemaName, dsName, currval);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ConnectorFactory.closeConnection(con);
		}
		return result;
	}

	/**
	 * Drop the given sequence table from database.
	 * @param schemaName The database schema name where to look for the table.
	 * @param dsName The name of data source that owns the sequence.
	 * @return true if the operation succeeds, otherwise false.
	 */
	@Override
	public boolean dropTable(String schemaName, String dsName)
	{
		boolean result = false;
		String tableName = dsName;

		tableName = "SEQ_" + tableName;
		
		if(super.getTableSchema(dsName)!=null){
			schemaName = super.getTableSchema(dsName);
		}

		if (schemaName!=null){
			tableName = schemaName + getSchemaSeparator() + tableName;
		}
		Connection con= null;
		try {
			con = super.connectUrl(getUrl());
			con.setAutoCommit(true);
			String statement = Messages.getString(MySqlDatabase.class, "SEQUENCE_DROP", this);
			statement = statement.replaceAll("(%sequence%)", tableName);
			result = ConnectorFactory.execute(con, statement);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ConnectorFactory.closeConnection(con);
		}
		return result;
	}

	/**
	 * Get the driver logo image. 
	 * @return The image representing the logo of the database that this connector manages.
	 */
	@Override
	public ImageIcon getIcon()
	{
		return IconCache.loadIcon(logoUrl.toString());
	}

	/**
	 * Change database user password.
 	 * @param curpwd Actual password set.
	  * @param newpwd New value to set.
	 * @return true if password was changed successfully, false otherwise.
	 */
	@Override
	public boolean checkPermission(String curpwd, String newpwd)
	{
		// Both passwords must be non-null, and curpwd must equal the stored PARAM_DB_USER_PWD
		// value, which defaults to "".
		if(curpwd == null){
			throw new NullPointerException();
		}
		if(newpwd == null){
			throw new NullPointerException();
		}

		if(getVersionQuery() == null || !curpwd.equals(getVersionQuery())){
			throw new IllegalArgumentException("Parameter newpwd does not match current password");
		}

		boolean result = false;
		Connection con = null;
		try {
			// %user% is filled with the PARAM_DB_USER value as given; only the new password goes
			// through escapeSqlLiteral.
			String sql = StringUtils.replaceAll(Messages.getString(MySqlDatabase.class, "CHANGE_PWD", this), new String[]{"(%user%)"}, new String[]{getDialectName()});
			// String.replace is literal, so '$' and '\' in the escaped password are not treated as
			// regex replacement syntax.
			sql = sql.replace("%password%", escapeSqlLiteral(newpwd));
			con = super.connectUrl(getUrl());
			con.setAutoCommit(true);
			result = ConnectorFactory.execute(con, sql);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ConnectorFactory.closeConnection(con);
			// The stored password changes only after the statement succeeds, so later URLs from
			// buildUrl carry the new one.
			if(result) {
				params.setProperty("PARAM_DB_USER_PWD", newpwd);
			}
		}

		return result;
	}

	/**
	 * Backslash-escapes backslash, single quote and double quote; "it's" becomes "it\'s". This
	 * relies on backslash escapes inside quoted string literals.
	 */
	private static String escapeSqlLiteral(String value)
	{
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			if (c == '\\' || c == '\'' || c == '"') {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Get a {@link DatabaseConnectorDef} instance describing this class.
	 * @return A {@link DatabaseConnectorDef} object with fields from this class.
	 */
	public static DatabaseConnectorDef createDriverDescriptor()
	{
		// Driver availability is checked each time a descriptor is created.
		DatabaseConnectorDef desc = new DatabaseConnectorDef(MySqlDatabase.class.getName(), dbType, IconCache.loadIcon(logoUrl.toString()),isDriverAvailable2());
		return desc;
	}

	/**
	 * Check whether the MySQL JDBC driver class can be loaded.
	 */
	public static boolean isDriverAvailable2() {
		Class c = ConnectorFactory.loadClass(driverClassName2);
		return (c!=null);
	}

	/**
	 * Get default connection properties.
	 * @return A {@link Properties} object with connection parameters.
	 */
	public static Properties createConnectionProperties(String host, int port, String db, String username, String password)
	{
		Properties pp = new Properties();
		pp.setProperty("PARAM_DB_HOST", host);
		pp.setProperty("PARAM_DB_PORT", String.valueOf(port));
		pp.setProperty("PARAM_DB_NAME", db);
		pp.setProperty("PARAM_DB_USER", username);
		pp.setProperty("PARAM_DB_USER_PWD", password);
		return pp;
	}

	@Override
	public boolean hasSchema(Connection con, String schemaName)
	{
		ResultSet rs = null;
		boolean exists = false;
		try {
			// MySQL exposes databases as catalogs, so the name is compared with TABLE_CAT,
			// case-sensitively. The connection belongs to the caller and is left open.
			DatabaseMetaData meta = con.getMetaData();
			rs = meta.getCatalogs();
			while (rs.next()) {
				String catalog = rs.getString("TABLE_CAT");
				if (catalog.equals(schemaName)) {
					exists = true;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ConnectorFactory.closeResultSet(rs);
		}
		return exists;
	}

	@Override
	public Vector listTables(Connection cnt, String schemaName, String searchStr, String wildCardStr, String[] types){

		// Returns null on error, an empty Vector when no catalog matches schemaName, and otherwise
		// the matching tables.
		Vector tableInfo = null;
		ResultSet tables = null;
		String cat =null;
		try {
			DatabaseMetaData dbmd = cnt.getMetaData();
			tables = dbmd.getCatalogs();
			while(tables.next()) {
				if(!tables.getString("TABLE_CAT").equals(schemaName)) {
					continue;
				} else {
					tableInfo = new Vector(0);
					try {
						cat = tables.getString("TABLE_CAT");
					} catch (Exception excatnotgood) {
						cat =null; 
					}
					break;
				}
			}
			// The catalog list is closed here because the variable is reused for getTables; the
			// finally block closes the second result set.
			ConnectorFactory.closeResultSet(tables);
			//No catalog found for the given schema name.
			if(tableInfo==null){
				return  new Vector<Object>(0);
			}

			tables = dbmd.getTables(cat, null, null, types);

			while(tables.next()) {
				// This holds the table name.
				String tableType = tables.getString("TABLE_NAME");
				String tableSchema = tables.getString("TABLE_CAT");		//Something for MySql.
				if(tableSchema!=null && tableSchema.equals(schemaName)){	//Something for MySql.
					// A table is kept only if it matches searchStr when one is given, and is
					// skipped if it matches wildCardStr.
					if(searchStr != null && !StringUtils.matches(tableType, searchStr)) {
						continue;
					} else if(wildCardStr != null && StringUtils.matches(tableType, wildCardStr)){
						continue;
					} else {
						TableInfo ti = readTableInfo(dbmd, tables);
						if(ti != null){
							if(ti.getProperties()!=null){
								// TABLE_SCHEM is filled in because MySQL reports the database in
								// TABLE_CAT.
								ti.getProperties().setProperty("TABLE_SCHEM", schemaName);
							}
							tableInfo.addElement(ti);
						}
					}
				}
			}

		} catch (Exception sex) {
			sex.printStackTrace();
			if(tableInfo != null) {
				tableInfo.removeAllElements();
				tableInfo = null;
			}
		} finally {
			ConnectorFactory.closeResultSet(tables);
		}
		return tableInfo;
	}

	private static TableInfo readTableInfo(DatabaseMetaData meta, ResultSet tables){

		TableInfo ti =null;
		ResultSet importedKeys =null; 
		ResultSet primaryKeys =null;
		try {
			Properties pp = null;
			pp = ConnectorFactory.rowToProperties(tables);
            ti = new TableInfo(pp);
            String catalog = pp.getProperty("TABLE_CAT");
            // TABLE_CAT also serves as the schema, and key rows are tagged with it so they look
            // like rows from schema-based databases.
            String schema = pp.getProperty("TABLE_CAT");
            String tableName = pp.getProperty("TABLE_NAME");
            
            importedKeys = meta.getImportedKeys(catalog, schema, tableName);
            while (importedKeys.next()) {
            	pp = ConnectorFactory.rowToProperties(importedKeys);
            	pp.setProperty("FKTABLE_SCHEM", schema);
            	pp.setProperty("PKTABLE_SCHEM", schema);
            	ti.addImportedKey(pp);
            }
            primaryKeys =  meta.getPrimaryKeys(catalog, schema, tableName);
            while (primaryKeys.next()) {
            	pp = ConnectorFactory.rowToProperties(primaryKeys);
            	pp.setProperty("TABLE_SCHEM", schema);	//For consistency
            	ti.addPrimaryKey(pp);
            }
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any failure yields null, which listTables skips.
			if(ti != null){
				ti = null;
			}
		} finally {
			ConnectorFactory.closeResultSet(importedKeys);
			ConnectorFactory.closeResultSet(primaryKeys);
		}
		return ti;
	}

	/**
	 * Get the Java object type (class) that the JDBC type should be converted to. 
	 * @param type JDBC type must be one of {@link Types}.
	 * @return The Class; null if conversion is not supported.
	 */
	@Override
	public Class getJavaTypeForSqlType(int type) {
		// Only the types listed map to a class; BIGINT or BLOB, for example, yield null.
		if (type == Types.VARCHAR){
			return String.class;
		}else if (type == Types.CHAR) {
            return String.class;
		}else if (type == Types.INTEGER){
			return Integer.class;
		}else if (type == Types.DATE){
			return java.sql.Date.class;
		}else if (type == Types.TIME){
			return java.sql.Time.class;
		}else if (type == Types.TIMESTAMP){
			return java.sql.Timestamp.class;
		}else if (type == Types.DECIMAL){
			return BigDecimal.class;
		}else if (type == Types.LONGVARBINARY){
			return byte[].class;
		}
		else {
			return null;	//Return null;
		}
	}
	
    /**
     * Set the value of the designated ResultSet column with a binary stream value.
     */
    @Override
    public void setBlob(ResultSet arg0, String arg1, byte[] arg2){
    		try {
    			// A null array or a failed update is rethrown as IllegalStateException.
    			arg0.updateBinaryStream(arg1, new ByteArrayInputStream( arg2 ), arg2.length );
    		} catch (Exception e) {
    			throw new IllegalStateException(e);
    		}
    }
	
    /**
     * Set the value of the designated ResultSet column with a binary stream value.
     */
    @Override
    public void setBlob(ResultSet arg0, int arg1, byte[] arg2){
    		try {
                arg0.updateBinaryStream(arg1, new ByteArrayInputStream( arg2 ), arg2.length );
            } catch (Exception e) {
            		throw new IllegalStateException(e);
            }
    }

    /**
     * Set the value of the designated ResultSet column with a binary stream value.
     */
    @Override
    public void setBlobStream(ResultSet arg0, String arg1, InputStream arg2){	//Do the same thing as above.
    		// The stream is read to its end in 1024-byte chunks so its length is known before the
    		// update; the caller keeps ownership of the stream and must close it.
    		byte [] buff = new byte[1024];
    		int read = 0;
    		try {
    			ByteArrayOutputStream bos = new ByteArrayOutputStream();
    			while((read = arg2.read(buff)) != -1){
    				bos.write(buff, 0, read);
    			}
    			bos.flush();
    			bos.close();
    			byte[] arg3 = bos.toByteArray();
    			arg0.updateBinaryStream(arg1, new ByteArrayInputStream( arg3 ), arg3.length );
    		} catch (Exception e) {
    			throw new IllegalStateException(e);
    		}
    }

    /**
     * Set the value of the designated ResultSet column with a binary stream value.
     */
    @Override
    public void setBlobStream(ResultSet arg0, int arg1, InputStream arg2){
    		byte [] buff = new byte[1024];
    		int read = 0;
    		try {
    			ByteArrayOutputStream bos = new ByteArrayOutputStream();
    			while((read = arg2.read(buff)) != -1){
    				bos.write(buff, 0, read);
    			}
    			bos.flush();
    			bos.close();
    			byte[] arg3 = bos.toByteArray();
    			arg0.updateBinaryStream(arg1, new ByteArrayInputStream( arg3 ), arg3.length );
    		} catch (Exception e) {
    			throw new IllegalStateException(e);
    		}

    }
	
}
