package com.lf.commons.database;

import com.lf.commons.data.DataMessage;
import com.lf.commons.database.state.ConnectorState;
import com.lf.commons.derby.DerbyDriver;
import com.lf.commons.postgresql.PostgresqlDatabase;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;

/**
 * A connection manager as a host program writes it: its SQL connections are embedded Derby
 * databases, named by their URL.
 */
class TestConnectionManager extends DatabaseConnectionManager
{
	/** @return A connection to a PostgreSQL server, stored in the manager */
	ConnectionProperties addPostgresql(String name)
	{
		DataMessage store = new DataMessage();
		store.put(ConnectionProperties.CONNECTION_NAME, name);
		store.put(ConnectionProperties.CONNECTOR_TYPE, PostgresqlDatabase.class.getName());
		store.put(ConnectionProperties.DB_HOST, "db.example");
		store.put(ConnectionProperties.DB_PORT, 5432);
		store.put(ConnectionProperties.DB_NAME, "sales");
		store.put(ConnectionProperties.DB_USER, "clerk");
		store.put(ConnectionProperties.DB_USER_PWD, "secret");
		ConnectionProperties props = new ConnectionProperties(generateUniqueConnectionName(), store, this);
		addConnection(props.getConnectionId(null), props);
		return props;
	}

	@Override
	public Connection createSqlConnection(AbstractDatabaseConnector con, String url)
	{
		try {
			return ConnectorFactory.getConnection(url, DerbyDriver.class.getName(), null, con);
		} catch(SQLException e) {
			return null;
		}
	}

	@Override
	public String getConnectionString(AbstractDatabaseConnector con) { return con.getUrl(); }
	@Override
	public boolean connect(AbstractDatabaseConnector con, boolean write, Boolean readcommitted, boolean precreate) { return con.getTypeCode(con.getUrl()) == 0; }
	@Override
	public boolean isConnected(AbstractDatabaseConnector con) { return con.isConnected(); }
	@Override
	public boolean disconnect(AbstractDatabaseConnector con) { return con.disconnect(); }
	@Override
	public boolean existsInDatabase(String table, String table_name) { return false; }
	@Override
	public ConnectorState createConnectorState(AbstractDatabaseConnector con, Connection sqlcon) { return new ConnectorState(); }
	@Override
	public boolean initialize(AbstractDatabaseConnector con, ConnectorState state) { return true; }
	@Override
	public boolean testConnection(String driverClass) { return getDataSource(driverClass) != null && getDataSource(driverClass).isStarted(); }
	@Override
	public boolean dropTable(String type) { return false; }
	@Override
	public boolean createTable(String type) { return false; }
	@Override
	public boolean supportsTable(String type) { return hasTable(type); }
	@Override
	public boolean isValidName(String name) { return !isReservedName(name); }
	@Override
	public boolean isReservedName(String name) { return Arrays.asList(getReservedNames()).contains(name); }
	@Override
	public boolean updateRecord(String table, String key, String value) { return false; }
	@Override
	public void configure(ConnectionProperties props, boolean inserter, boolean updater, boolean monitored, boolean async) { }
	@Override
	public void refreshConnection(ConnectionProperties con) { }
}
