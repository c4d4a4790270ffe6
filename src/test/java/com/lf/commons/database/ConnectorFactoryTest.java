/*
 * Checks that ConnectorFactory knows four connector definitions and maps a JDBC connection class
 * name to its connector type. It also checks that the factory builds a PostgreSQL connector from a
 * profile and registers it under the profile's id. Connector creation must fail for an incomplete
 * profile or an unknown type, and a missing driver must fail as well.
 */
package com.lf.commons.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lf.commons.postgresql.PostgresqlDatabase;

import java.sql.SQLException;

import org.junit.jupiter.api.Test;

class ConnectorFactoryTest
{
	@Test
	void createsTheConnectorOfAConnectionsType()
	{
		assertEquals(4, ConnectorFactory.getDefinitions().length);
		assertEquals(PostgresqlDatabase.class.getName(), ConnectorFactory.findConnector("org.postgresql.jdbc.PgConnection").getType());

		TestConnectionManager manager = new TestConnectionManager();
		ConnectionProperties sales = manager.addPostgresql("Sales");
		AbstractDatabaseConnector connector = manager.openConnector(sales, false);
		assertInstanceOf(PostgresqlDatabase.class, connector);
		assertEquals("db.example", connector.getHost());
		assertEquals("5432", connector.getPort());
		// Opening the connector registers it, so it is the first one found under the profile's
		// connection id.
		assertSame(connector, manager.getConnectorsByName(sales.getConnectionId(null))[0]);

		// Removing the database user from the profile's connector settings makes creation throw.
		// Setting a class name that doesn't exist then fails the same way.
		sales.getConnector().remove(ConnectionProperties.DB_USER);
		assertThrows(IllegalArgumentException.class, () -> ConnectorFactory.createConnector(sales, manager));
		sales.setConnectorType("com.example.NoConnector");
		assertThrows(IllegalArgumentException.class, () -> ConnectorFactory.createConnector(sales, manager));
	}

	@Test
	void refusesAMissingDriver()
	{
		// Looking up an unknown driver gives null, while opening a connection with it throws
		// SQLException.
		assertNull(ConnectorFactory.getDriver("com.example.NoDriver"));
		assertThrows(SQLException.class, () -> ConnectorFactory.getConnection("jdbc:none:db", "com.example.NoDriver", null, null));
	}
}
