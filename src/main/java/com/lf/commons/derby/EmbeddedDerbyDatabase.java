package com.lf.commons.derby;

import com.lf.commons.core.Messages;
import com.lf.commons.database.ConnectorFactory;
import com.lf.commons.database.AbstractDatabaseConnector;
import com.lf.commons.database.DatabaseConnectionManager;
import com.lf.commons.database.DataSource;

import java.beans.Beans;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Level;

/**
 * <p>Controller for embedded Derby databases.</p>
 */
public class EmbeddedDerbyDatabase implements DataSource
{
	/**
	 * <p>Configuration properties of this database.</p>
	 */
	protected Properties properties = null;
	/**
	 * <p>Whether the database has been started.</p>
	 */
	protected boolean started = false;
	/**
	 * <p>Connector context in which this data source is embedded.
	 * Contains configuration parameters needed for basic connectivity.</p>
	 */
	protected AbstractDatabaseConnector context = null;

	/**
	 * <p>Constructor for design-time use only.</p>
	 * @throws InstantiationException when not called at design time
	 */
	public EmbeddedDerbyDatabase() throws InstantiationException
	{
		// Outside a design tool this constructor always throws. On a design-time instance
		// `properties` stays null, so `buildUrl()` throws NullPointerException and every lifecycle
		// method returns false.
		if (!Beans.isDesignTime())
			throw new InstantiationException("Do not use this constructor!");
	}

	/**
	 * <p>Class constructor specifying database configuration.</p>
	 * @param properties database configuration properties
	 */
	public EmbeddedDerbyDatabase(Properties properties)
	{
		// Only the presence of each key is checked, not its value. `Properties.containsKey` looks
		// only at the table itself, so a key given only through defaults fails this test.
		if (   properties.containsKey("PARAM_DB_NAME")
			&& properties.containsKey("PARAM_DB_ADMIN")
			&& properties.containsKey("PARAM_DB_ADMIN_PWD")
			&& properties.containsKey("PARAM_DB_USER")
			&& properties.containsKey("PARAM_DB_USER_PWD")
		)
			this.properties = properties;
		else
		{
			throw new IllegalArgumentException("Database name, admin user, and default user must be specified!");
		}
	}

	/**
	 * <p>Set the connector context in which this database is embedded.
	 * @param context connector context.
	 */
	public void setContext(AbstractDatabaseConnector context)
	{
		this.context = context;
	}

	/**
	 * <p>Return the driver class to be used in order to connect with the
	 * database.</p>
	 * @return driver class name
	 * @see #buildUrl()
	 */
	@Override
	public String getDriverClassName()
	{
		return DerbyDriver.class.getName();
	}

	/**
	 * <p>Whether the database has been started successfully.</p>
	 * @return true if started, false otherwise
	 * @see #start()
	 */
	@Override
	public boolean isStarted() { return started; }

	/**
	 * <p>Start the embedded database.</p>
	 * @return true on successful startup, false otherwise
	 */
	@Override
	public boolean start()
	{
		try
		{
			// URL attributes are appended in order after the base URL, e.g.
			// "jdbc:derby:mydb;user=admin;password=pw;create=true;dataEncryption=true".
			StringBuilder url = new StringBuilder(0);
			url.append(buildUrl());
			// autocreation flag
			if (properties.containsKey("PARAM_DB_CREATE"))
				url.append(";create="+properties.getProperty("PARAM_DB_CREATE"));
			// encryption settings
			if (properties.containsKey("PARAM_DB_ENCRYPTION"))
			{
				// The algorithm and key options are added only together with the dataEncryption
				// flag. On their own they are ignored.
				url.append(";dataEncryption="+properties.getProperty("PARAM_DB_ENCRYPTION"));
				// encryption algorithm
				if (properties.containsKey("PARAM_DB_ENCRYPTION_ALGO"))
					url.append(";encryptionAlgorithm="+properties.getProperty("PARAM_DB_ENCRYPTION_ALGO"));
				if (properties.containsKey("PARAM_DB_ENCRYPTION_KEY"))
					url.append(";encryptionKey="+properties.getProperty("PARAM_DB_ENCRYPTION_KEY"));
			}
			// The connection exists only to boot the database. It is closed at once and dropped
			// from the connection monitor.
			Connection c = ConnectorFactory.getConnection(url.toString(), DerbyDriver.class.getName(), null, context);
			c.close();
			DatabaseConnectionManager.unregisterSqlConnection(c);
			// This is reached only if connecting and closing both succeeded. Any exception leaves
			// `started` unchanged, and the result is still logged.
			started = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		String res = "Starting embedded Java DB... ";
		res += (started ? "successful" : "failed");
		Messages.log(Level.CONFIG, res);
		return started;
	}

	/**
	 * <p>Stop the embedded database.</p>
	 * @return true on successful shutdown, false otherwise
	 */
	@Override
	public boolean stop()
	{
		try
		{
			Connection c = null;
			// shut down
			StringBuilder url = new StringBuilder(0);
			url.append(buildUrl());
			url.append(";shutdown=true");
			try
			{
				c = ConnectorFactory.getConnection(url.toString(), DerbyDriver.class.getName(), null, context);
			}
			catch (SQLException e)
			{
				// SQLState 08006 signals a completed shutdown
				if (!e.getSQLState().equals("08006"))
					throw e;
			}
			// This is reached only when the connection call returned or threw 08006. Any other
			// failure goes to the outer catch with `started` still true, so the method returns
			// false.
			started = false;
			ConnectorFactory.closeConnection(c);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		String res = "Shutting down embedded Java DB... ";
		// The wording is inverted compared with `start()`, because `started` being false here
		// means the shutdown worked.
		res += (started ? "failed" : "successful");
		Messages.log(Level.CONFIG, res);
		return !started;
	}

	/**
	 * <p>Checkpoint the database: persist all of its log data and metadata
	 * onto disk.</p>
	 * @return true on success, false on failure
	 * @see #freeze()
	 * @see #unfreeze()
	 */
	@Override
	public boolean checkpoint()
	{
		try
		{
			// build URL
			StringBuilder url = new StringBuilder(0);
			url.append(buildUrl());
			// build query
			String sql = "call SYSCS_UTIL.SYSCS_CHECKPOINT_DATABASE()";
			// execute
			Connection c = ConnectorFactory.getConnection(url.toString(), DerbyDriver.class.getName(), null, context);
			ConnectorFactory.execute(c, sql);
			c.close();
			DatabaseConnectionManager.unregisterSqlConnection(c);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * <p>Suspend updates to the database in order to facilitate the backup
	 * process. 
	 * Every call to this method must be followed by a call to
	 * {@link #unfreeze()}.</p>
	 * @return true on success, false on failure
	 * @see #unfreeze()
	 * @see #checkpoint()
	 */
	@Override
	public boolean freeze()
	{
		try
		{
			// build URL
			StringBuilder url = new StringBuilder(0);
			url.append(buildUrl());
			// build query
			String sql = "call SYSCS_UTIL.SYSCS_FREEZE_DATABASE()";
			// execute
			Connection c = ConnectorFactory.getConnection(url.toString(), DerbyDriver.class.getName(), null, context);
			ConnectorFactory.execute(c, sql);
			// The freeze outlasts this connection. Updates stay suspended until `unfreeze()` runs
			// on a new connection.
			c.close();
			DatabaseConnectionManager.unregisterSqlConnection(c);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * <p>Resume updates on the database.
	 * Every call to this method must be preceded by a call to {@link #freeze()}.</p>
	 * @return true on success, false on failure
	 * @see #freeze()
	 * @see #checkpoint()
	 */
	@Override
	public boolean unfreeze()
	{
		try
		{
			// build URL
			StringBuilder url = new StringBuilder(0);
			url.append(buildUrl());
			// build query
			String sql = "call SYSCS_UTIL.SYSCS_UNFREEZE_DATABASE()";
			// execute
			Connection c = ConnectorFactory.getConnection(url.toString(), DerbyDriver.class.getName(), null, context);
			ConnectorFactory.execute(c, sql);
			c.close();
			DatabaseConnectionManager.unregisterSqlConnection(c);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * <p>Change the password of an existing user.</p>
	 * @param user user name whose password will be changed
	 * @param password new password
	 * @return true on success, false on failure
	 */
	@Override
	public boolean changePassword(String user, String password)
	{
		try
		{
			// build URL
			StringBuilder url = new StringBuilder(0);
			url.append(buildUrl());
			// connect to database
			Connection c = ConnectorFactory.getConnection(url.toString(), DerbyDriver.class.getName(), null, context);
			// execute
			ConnectorFactory.setDatabaseProperty(c, "derby.user."+user, password);
			c.close();
			DatabaseConnectionManager.unregisterSqlConnection(c);
			// reset password - first look for default user, then for admin user
			String name = properties.getProperty("PARAM_DB_USER");
			// The local copy is updated so that later `buildUrl()` calls log in with the new
			// password. If the default user and the admin share a name, both entries are updated.
			if (name != null && name.equals(user))
				properties.setProperty("PARAM_DB_USER_PWD", password);
			// if admin user has changed: reset admin user password
			name = properties.getProperty("PARAM_DB_ADMIN");
			if (name != null && name.equals(user))
				properties.setProperty("PARAM_DB_ADMIN_PWD", password);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * <p>Build the database URL for connection.</p>
	 * @return database URL starting with "jdbc:derby:" and specifying database name and admin credentials
	 */
	public String buildUrl()
	{
		StringBuilder url = new StringBuilder(0);
		// Every connection made by this class logs in as the admin user, never as PARAM_DB_USER.
		url.append("jdbc:derby:"+properties.getProperty("PARAM_DB_NAME"));
		url.append(";user="+properties.getProperty("PARAM_DB_ADMIN"));
		if (properties.containsKey("PARAM_DB_ADMIN_PWD"))
			url.append(";password="+properties.getProperty("PARAM_DB_ADMIN_PWD"));
		return url.toString();
	}
}
