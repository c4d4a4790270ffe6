package com.lf.commons.database.metadata;

import com.lf.commons.core.Messages;
import com.lf.commons.database.ConnectorFactory;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;

/**
 * A table of a database: its row of {@link DatabaseMetaData#getTables} (TABLE_CAT, TABLE_SCHEM,
 * TABLE_NAME, ...) with the rows of its imported keys and primary key columns.
 */
public class TableInfo
{
	/** The values of the table's metadata row */
	protected final Properties properties;
	/**
	 * The getters return these vectors themselves, so whatever a caller adds or removes shows in
	 * this table.
	 */
	private final Vector<Properties> importedKeys = new Vector<Properties>();
	private final Vector<Properties> primaryKeys = new Vector<Properties>();

	/** @param properties The values of the table's metadata row */
	public TableInfo(Properties properties)
	{
		// The properties are kept, not copied: setting DEFAULT_SCHEMA on them later, as
		// SchemaLoader does, changes this table.
		this.properties = properties;
	}

	/**
	 * Reads the table on the current row of the tables list, with its keys.
	 * @param meta The metadata the list came from
	 * @param tables The results of {@link DatabaseMetaData#getTables}, on the table's row
	 * @return The table, <code>null</code> if it can't be read
	 */
	public static TableInfo create(DatabaseMetaData meta, ResultSet tables)
	{
		// Declared outside the try so that finally closes whichever result set is open when a
		// query throws.
		ResultSet keys = null;
		try {
			TableInfo ti = new TableInfo(ConnectorFactory.rowToProperties(tables));
			// A missing TABLE_CAT gives null, which JDBC takes as not narrowing the key lookups by
			// catalog.
			String catalog = ti.properties.getProperty("TABLE_CAT");
			keys = meta.getImportedKeys(catalog, ti.getSchema(), ti.getName());
			while(keys.next()) ti.addImportedKey(ConnectorFactory.rowToProperties(keys));
			// Closed here because the variable is reused for the primary keys; finally only closes
			// the last result set.
			keys.close();
			keys = meta.getPrimaryKeys(catalog, ti.getSchema(), ti.getName());
			while(keys.next()) ti.addPrimaryKey(ConnectorFactory.rowToProperties(keys));
			return ti;
		} catch(SQLException e) {
			Messages.log(Level.WARNING, "Table not readable: " + e.getMessage());
			return null;
		} finally {
			ConnectorFactory.closeResultSet(keys);
		}
	}

	/** @return The table name */
	public String getName()
	{
		return properties.getProperty("TABLE_NAME");
	}

	/** Same as {@link #getName()} */
	public String getTableName() { return getName(); }

	/** @return The schema of the table */
	public String getSchema()
	{
		return properties.getProperty("TABLE_SCHEM");
	}

	/**
	 * @return The schema name the application uses for the table's schema (its alias, stored as
	 *         DEFAULT_SCHEMA), else the schema of the table
	 */
	public String getDefaultSchema()
	{
		// Falls back to TABLE_SCHEM when no alias was set, e.g. for tables not read by
		// SchemaLoader.loadTables.
		return properties.getProperty("DEFAULT_SCHEMA", getSchema());
	}

	/** @return The values of the table's metadata row */
	public Properties getProperties()
	{
		return properties;
	}

	/** @param key A row of {@link DatabaseMetaData#getImportedKeys} */
	public void addImportedKey(Properties key)
	{
		importedKeys.addElement(key);
	}

	/** @return The rows of the imported keys */
	public Vector<Properties> getImportedKeys()
	{
		return importedKeys;
	}

	/** @param key A row of {@link DatabaseMetaData#getPrimaryKeys} */
	public void addPrimaryKey(Properties key)
	{
		primaryKeys.addElement(key);
	}

	/** @return The rows of the primary key columns */
	public Vector<Properties> getPrimaryKeys()
	{
		return primaryKeys;
	}
}
