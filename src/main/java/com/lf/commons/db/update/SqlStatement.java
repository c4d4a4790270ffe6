package com.lf.commons.db.update;

/**
 * An SQL statement of an update: a <code>sql</code> element of the update descriptor. The
 * database name and version (or the regular expressions) restrict the databases it is meant for.
 */
public class SqlStatement
{
	private final String description;
	private final boolean failOnError;
	private final boolean multiple;
	private final String dbName;
	private final String dbNameRegex;
	private final String dbVersion;
	private final String dbVersionRegex;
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
		this.description = description;
		this.failOnError = failOnError;
		this.multiple = multiple;
		this.dbName = dbName;
		this.dbNameRegex = dbNameRegex;
		this.dbVersion = dbVersion;
		this.dbVersionRegex = dbVersionRegex;
		this.sql = sql;
	}

	/** @return The description */
	public String getDescription()
	{
		return description;
	}

	/** @return Whether an error fails the update */
	public boolean isFailOnError()
	{
		return failOnError;
	}

	/** @return Whether the text holds several statements */
	public boolean isMultiple()
	{
		return multiple;
	}

	/** @return The database product name, or <code>null</code> */
	public String getDbName()
	{
		return dbName;
	}

	/** @return The regular expression for the product name, or <code>null</code> */
	public String getDbNameRegex()
	{
		return dbNameRegex;
	}

	/** @return The database product version, or <code>null</code> */
	public String getDbVersion()
	{
		return dbVersion;
	}

	/** @return The regular expression for the product version, or <code>null</code> */
	public String getDbVersionRegex()
	{
		return dbVersionRegex;
	}

	/** @return The SQL text */
	public String getSql()
	{
		return sql;
	}
}
