package com.lf.commons.database;

import com.lf.commons.data.DataMessage;
import com.lf.commons.db.LocalServers;
import com.lf.commons.derby.DerbyDriver;
import com.lf.commons.postgresql.PostgresqlDatabase;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;

/**
 * A connection manager as a host program writes it: its SQL connections are embedded Derby
 * databases, named by their URL; the rest as the local servers' manager has it.
 */
public class TestConnectionManager extends LocalServers.Manager
{
	/** @return A connection to a PostgreSQL server, stored in the manager */
	public ConnectionProperties addPostgresql(String name)
	{
		DataMessage store = new DataMessage();
		store.put(ConnectionProperties.CONNECTION_NAME, name);
		store.put(ConnectionProperties.CONNECTOR_TYPE, PostgresqlDatabase.class.getName());
		store.put(ConnectionProperties.DB_HOST, "db.example");
		// The port is stored as a number; the connector still reports it as the string "5432".
		store.put(ConnectionProperties.DB_PORT, 5432);
		store.put(ConnectionProperties.DB_NAME, "sales");
		store.put(ConnectionProperties.DB_USER, "clerk");
		store.put(ConnectionProperties.DB_USER_PWD, "secret");
		// The id is a generated unique name, so connections sharing a display name still get
		// distinct ids.
		ConnectionProperties props = new ConnectionProperties(generateUniqueConnectionName(), store, this);
		addConnection(props.getConnectionId(null), props);
		return props;
	}

	@Override
	public Connection createSqlConnection(AbstractDatabaseConnector con, String url)
	{
		try {
			// Every SQL connection is an embedded Derby one, whatever the connector's type. A
			// failure gives null, not an exception.
			return ConnectorFactory.getConnection(url, DerbyDriver.class.getName(), null, con);
		} catch(SQLException e) {
			return null;
		}
	}

	@Override
	public boolean testConnection(String driverClass) { return getDataSource(driverClass) != null && getDataSource(driverClass).isStarted(); }
	@Override
	public boolean supportsTable(String type) { return hasTable(type); }
	@Override
	public boolean isValidName(String name) { return !isReservedName(name); }
	@Override
	public boolean isReservedName(String name) { return Arrays.asList(getReservedNames()).contains(name); }
}
