package com.lf.commons.db.update;

/**
 * An SQL statement of an update: a <code>sql</code> element of the update descriptor. The
 * database name and version (or the regular expressions) restrict the databases it is meant for.
 */
public class SqlStatement extends UpdateItem
{
	/**
	 * Only a flag read with the sql text; this class neither splits nor checks the text.
	 */
	private final boolean multiple;
	private final String sql;

	/**
	 * @param description The description
	 * @param failOnError Whether an error fails the update
	 * @param multiple Whether the text holds several statements
	 * @param dbName The database product name, or <code>null</code>
	 * @param dbNameRegex A regular expression for the product name, or <code>null</code>
	 * @param dbVersion The database product version, or <code>null</code>
	 * @param dbVersionRegex A regular expression for the product version, or <code>null</code>
	 * @param sql The SQL text
	 */
	public SqlStatement(String description, boolean failOnError, boolean multiple, String dbName, String dbNameRegex,
			String dbVersion, String dbVersionRegex, String sql)
	{
		// The name and version filters are kept by UpdateItem, so statements and tasks are matched
		// against a database the same way.
		super(description, failOnError, dbName, dbNameRegex, dbVersion, dbVersionRegex);
		this.multiple = multiple;
		this.sql = sql;
	}

	/** @return Whether the text holds several statements */
	public boolean isMultiple()
	{
		return multiple;
	}

	/** @return The SQL text */
	public String getSql()
	{
		return sql;
	}
}
