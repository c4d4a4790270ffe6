/*
 * Connector for an embedded Derby database. The database directory comes from PARAM_DB_NAME and
 * the connector connects as user app. getTypeCode opens the connection and keeps it in the
 * inherited connection field. countIndexes returns the next value of the table's SEQ_ sequence
 * table, and the other abstract methods answer with fixed values.
 */
package com.lf.commons.db.update;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import javax.swing.ImageIcon;

import com.lf.commons.database.AbstractDatabaseConnector;
import com.lf.commons.database.DatabaseConnectionManager;
import com.lf.commons.derby.DerbySequence;

/**
 * A host's connector of an embedded Derby database (PARAM_DB_NAME is its directory, user APP), as
 * briefly as the tests need it: getTypeCode connects, countIndexes gives the next value of the
 * table's sequence table SEQ_table.
 */
public class DerbyConnector extends AbstractDatabaseConnector
{
	public DerbyConnector(Properties params, DatabaseConnectionManager manager)
	{
		super(params, manager);
	}

	@Override
	public String getUrl()
	{
		// create=true creates the database directory on the first connect. user=app makes APP the
		// default schema, which is why the tests use APP.
		return "jdbc:derby:" + params.getProperty("PARAM_DB_NAME") + ";create=true;user=app";
	}

	@Override
	public int getTypeCode(String url)
	{
		try {
			// The connection is stored in the inherited field. Any SQLException gives 1, and this
			// connector never returns 2.
			connection = DriverManager.getConnection(url);
			return 0;
		} catch(SQLException e) {
			return 1;
		}
	}

	@Override
	public int countIndexes(String schema, String ds)
	{
		// Asks DerbySequence for the next value, with the database directory, user app and the
		// table name prefixed with SEQ_, so ITEMS uses SEQ_ITEMS.
		return DerbySequence.nextSequenceValue(this, params.getProperty("PARAM_DB_NAME"), "app", null, schema, "SEQ_" + ds);
	}

	/**
	 * Always APP, whatever the URL holds.
	 */
	@Override public String getSchemaFromUrl(String url) { return "APP"; }
	@Override public String getDialectName() { return "app"; }
	@Override public String getVersionQuery() { return null; }
	@Override public boolean tableExists(String schema, String ds) { return false; }
	@Override public boolean setPrivilege(String schema, String ds, int start) { return false; }
	@Override public int countRows(String schema, String ds) { return -1; }
	@Override public boolean setOption(String schema, String ds, int value) { return false; }
	@Override public boolean dropTable(String schema, String ds) { return false; }
	@Override public ImageIcon getIcon() { return null; }
	@Override public boolean checkPermission(String oldPwd, String newPwd) { return false; }
}
