package com.lf.commons.derby;

import com.lf.commons.core.Messages;
import com.lf.commons.database.AbstractDatabaseConnector;
import com.lf.commons.database.ConnectorFactory;
import com.lf.commons.database.DatabaseConnectionManager;
import com.lf.commons.util.StringUtils;

import java.beans.Beans;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**<p>Utilities to deal with database sequences (sequential numbers)
 * in Derby.</p>
 */
public class DerbySequence
{
	/**
	 * <p>Class constructor.</p>
	 */
	public DerbySequence() throws InstantiationException
	{
		if (!Beans.isDesignTime())
			throw new InstantiationException("Do not use this constructor!");
	}

	/**<p>Open a new database connection to the Derby database specified.
	 * Must be called before attempting to access Derby tables.</p>
	 * @return database connection.
	 */
	private static Connection openConnection(String dbName, String user, String pwd,
			AbstractDatabaseConnector connector) throws SQLException
	{
		Connection sqlc = null;
		// A missing driver yields null here. `nextSequenceValue` then fails on the null connection
		// and returns -1.
		Driver drv = ConnectorFactory.getDriver(DerbyDriver.class.getName());
		if (drv == null)
			return null;

		// If `pwd` is null, the password attribute is left out of the URL entirely.
		String url = "jdbc:derby:"+dbName+";user="+user;
		if (pwd != null)
			url += ";password="+pwd;

		// The credentials travel in the URL, so the Properties passed to the driver are empty.
		sqlc = drv.connect(url, new Properties());
		// record connection in central monitor
		DatabaseConnectionManager.registerSqlConnection(sqlc, connector.getConnectionLabel(connector.getConnectionName()), connector);

		return sqlc;
	}

	/**
	 * <p>Retrieve the next value in a given sequence in Derby.</p>
	 * @param dbName name of the target database
	 * @param user name of the database user
	 * @param pwd password for the user (or null)
	 * @param schemaName name of the table schema where the sequence is located
	 * @param sequenceName name of the target sequence
	 * @return next sequence value in case of success, -1 in case of failure
	 */
	public static int nextSequenceValue(AbstractDatabaseConnector connector,
			String dbName, String user, String pwd,
			String schemaName, String sequenceName)
	{
		Connection sqlc = null;
		Statement seqStmt = null;
		ResultSet seqRs = null;
		int result = -1;
		try
		{
			// open connection
			sqlc = openConnection(dbName, user, pwd, connector);
			// get SQL statement
			String stmt = Messages.getStatement(DerbySequence.class, "NEXTVAL", connector);
			// fully qualify sequence name (with schema) if needed and we can
			if (schemaName != null && connector != null)
				sequenceName = schemaName+connector.getSchemaSeparator()+sequenceName;
			// The placeholder includes its parentheses. For example, with schema "APP" and
			// separator ".", sequence "S1" becomes "APP.S1".
			stmt = StringUtils.replace(stmt, new String[]{"(%sequence%)"}, new String[]{sequenceName});
			// execute statement, ensure that keys will be returned
			seqStmt = ConnectorFactory.executeReturningKeys(sqlc, stmt, true);
			// process results
			seqRs = seqStmt.getGeneratedKeys();
			// move to first row
			seqRs.next();
			// Only the first generated key of the first row is read. Every failure above also ends
			// with -1, so callers cannot tell a real -1 from an error.
			result = seqRs.getInt(1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// The result set is closed before its connection.
			ConnectorFactory.closeResultSet(seqRs);
			ConnectorFactory.closeConnection(sqlc);
		}
		return result;
	}
}
