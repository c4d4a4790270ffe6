package com.lf.commons.db.sqlserver;

import com.lf.commons.core.Messages;
import com.lf.commons.database.AbstractDatabaseConnector;
import com.lf.commons.database.ConnectorFactory;
import com.lf.commons.database.DatabaseConnectionManager;
import com.lf.commons.database.DatabaseConnectorDef;
import com.lf.commons.ui.IconCache;
import com.lf.commons.util.StringUtils;

import java.beans.Beans;
import java.net.URL;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.ImageIcon;

/**
 * Microsoft SQL Server connector.
 */
public class SqlServerDatabase extends AbstractDatabaseConnector
{
	/* STATIC VARIABLES */
	public static final String NAME = "SQL Server";
	public static final String FULL_NAME = "Microsoft SQL Server";
	public static final String DRIVER_CLASS_NAME = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
	public static final String DRIVER_DISPLAY_NAME = "Microsoft SQL Server Driver";
	public static final URL LOGO_URL;

	/* STATIC INITIALIZER */
	static
	{
		// register the JDBC driver, if it is available
		try
		{
			// The driver class may be absent from the classpath; any failure is swallowed so the
			// class still loads and isDriverAvailable reports the outcome.
			DriverManager.registerDriver((Driver) Class.forName(DRIVER_CLASS_NAME).newInstance());
		}
		catch (Exception e)
		{}

		// Resolved once at class load; getIcon and createDatabaseInfo dereference it, so a missing
		// resource surfaces there as a NullPointerException.
		LOGO_URL = SqlServerDatabase.class.getResource("/com/lf/commons/resource/sqlserver_logo_16.png");
	}

	/* CONSTRUCTORS */

	/** Use this constructor for bean software components only (design time). */
	public SqlServerDatabase() throws InstantiationException
	{
		// Outside design time this no-argument constructor always throws, so instances must come
		// from the two-argument constructor.
		if (!Beans.isDesignTime())
			throw new InstantiationException("Do not use this constructor!");
	}

	/** Constructor for a database of SQL Server type. */
	public SqlServerDatabase(Properties params, DatabaseConnectionManager manager)
	{
		super(params, manager);
		// All five keys must be present, although buildUrl still checks host, port and password
		// individually.
		if (!params.containsKey("PARAM_DB_HOST") || !params.containsKey("PARAM_DB_PORT") || !params.containsKey("PARAM_DB_NAME")
				|| !params.containsKey("PARAM_DB_USER") || !params.containsKey("PARAM_DB_USER_PWD"))
			throw new IllegalArgumentException("Database host, port, name, and default user must be specified!");
		displayName = "SQL Server";
		driverPrefix = FULL_NAME;
		jdbcPrefix = DRIVER_CLASS_NAME;
		driverClassName = DRIVER_DISPLAY_NAME;
	}

	/* PUBLIC METHODS */

	/**
	 * Answers the specified URL with its password replaced by asterisks.
	 */
	@Override
	public String getSchemaFromUrl(String url)
	{
		Properties p = ConnectorFactory.parseUrl(url);
		StringBuffer buf = new StringBuffer(0);
		buf.append(url);
		String pwd = p.getProperty("password");
		// An empty password leaves the URL unchanged.
		if ((pwd != null) && (pwd.length() >= 1))
		{
			String mask = "";
			for (int i = 0; i < pwd.length(); i++)
				mask = mask + "*";
			// Only the exact ";password=" text is masked, so a password given first after the
			// host, or with other spacing or case, stays visible. A 6-character password becomes
			// "******".
			StringUtils.replaceInBuffer(buf, ";password=" + pwd, ";password=" + mask);
		}
		return buf.toString();
	}

	/** Answers the JDBC URL corresponding to this connector. */
	public String buildUrl()
	{
		StringBuilder buf = new StringBuilder(0);
		buf.append("jdbc:sqlserver://");
		if (params.containsKey("PARAM_DB_HOST"))
		{
			buf.append(params.getProperty("PARAM_DB_HOST"));
			if (params.containsKey("PARAM_DB_PORT"))
				buf.append(':' + params.getProperty("PARAM_DB_PORT") + ';');
		}
		// A missing name or user produces the literal text "null" in the URL.
		buf.append("databaseName=" + params.getProperty("PARAM_DB_NAME") + ';');
		buf.append("user=" + params.getProperty("PARAM_DB_USER") + ';');
		if (params.containsKey("PARAM_DB_USER_PWD"))
			buf.append("password=" + params.getProperty("PARAM_DB_USER_PWD") + ';');
		return buf.toString();
	}

	/** Opens the JDBC connection. */
	public Connection openConnection(String url) throws SQLException
	{
		Messages.report(Level.CONFIG, "Connecting to " + getSchemaFromUrl(url));
		// Credentials travel inside the URL, so an empty Properties object is passed to the
		// driver.
		Connection connection = getDriver().connect(url, new Properties());
		// register the connection at the connection manager
		DatabaseConnectionManager.registerSqlConnection(connection, getSchemaFromUrl(url), this);
		return connection;
	}

	/**
	 * Connects to the specified URL, unless already connected.
	 * Answers 0 on success, 2 on a host or login error and 1 on any other error.
	 */
	@Override
	public synchronized int getTypeCode(String url)
	{
		// Returns early without comparing url to connectedUrl, so a call with a different URL
		// while connected keeps the old connection.
		if (super.isConnected())
			return 0;
		try
		{
			Messages.report(Level.CONFIG, "Connecting to " + getSchemaFromUrl(url));
			this.connection = getDriver().connect(url, new Properties());
			// register the connection at the connection manager
			DatabaseConnectionManager.registerSqlConnection(this.connection, getSchemaFromUrl(url), this);
			this.connectedUrl = url;
			return 0;
		}
		catch (SQLException e)
		{
			System.out.println(e.getMessage());
			System.out.println(e.getSQLState());
			// SQL state "S0001" is reported as a host or login error.
			if ((e.getSQLState() != null) && (e.getSQLState().equals("S0001")))
				return 2;
			// getVersionQuery answers the user password here, so an empty password also classifies
			// any SQL failure as a login error (2).
			if ((getVersionQuery() == null) || (getVersionQuery().trim().isEmpty()))
				return 2;
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return 1;
	}

	/** Answers if the database is connected. */
	@Override
	public boolean isConnected()
	{
		return super.isConnected();
	}

	/** Answers the URL of the database. */
	@Override
	public String getUrl()
	{
		if (isConnected())
			return connectedUrl;
		return buildUrl();
	}

	/** Answers the database user. */
	@Override
	public String getDialectName()
	{
		// Defaults to "" so callers never receive null.
		return params.getProperty("PARAM_DB_USER", "");
	}

	/** Answers the password of the database user. */
	@Override
	public String getVersionQuery()
	{
		return params.getProperty("PARAM_DB_USER_PWD", "");
	}

	@Override
	public boolean tableExists(String schema, String table)
	{
		return false;
	}

	@Override
	public boolean setPrivilege(String schema, String table, int privilege)
	{
		return true;
	}

	@Override
	public int countRows(String schema, String table)
	{
		return -1;
	}

	@Override
	public int countIndexes(String schema, String table)
	{
		return -1;
	}

	@Override
	public boolean setOption(String schema, String table, int privilege)
	{
		return false;
	}

	@Override
	public boolean dropTable(String schema, String table)
	{
		return false;
	}

	/** Answers the icon that identifies this connector. */
	@Override
	public javax.swing.ImageIcon getIcon()
	{
		// Every call goes through the icon cache with the URL string as key.
		return IconCache.loadIcon(LOGO_URL.toString());
	}

	@Override
	public boolean checkPermission(String table, String permission)
	{
		return false;
	}

	/* PUBLIC DEFINITION CREATION METHODS */

	/**
	 * Returns a database definition object for a Microsoft SQL Server
	 * database.
	 */
	public static DatabaseConnectorDef createDatabaseInfo()
	{
		return new DatabaseConnectorDef(SqlServerDatabase.class.getName(), NAME, IconCache.loadIcon(LOGO_URL.toString()),
				isDriverAvailable5());
	}

	/** Checks if the SQL Server JDBC driver is available. */
	public static boolean isDriverAvailable5()
	{
		// Looks the driver up by class name rather than relying on the static registration having
		// succeeded.
		return ConnectorFactory.findDriver(DRIVER_CLASS_NAME) != null;
	}

	/**
	 * Builds a database parameter properties object with necessary
	 * values.
	 */
	public static Properties buildParameters(String host, int port, String name, String user, String pwd)
	{
		Properties p = new Properties();
		p.setProperty("PARAM_DB_HOST", host);
		// The port is stored as text because Properties only keeps strings; buildUrl inserts it
		// unchanged.
		p.setProperty("PARAM_DB_PORT", String.valueOf(port));
		p.setProperty("PARAM_DB_NAME", name);
		p.setProperty("PARAM_DB_USER", user);
		p.setProperty("PARAM_DB_USER_PWD", pwd);
		return p;
	}
}
