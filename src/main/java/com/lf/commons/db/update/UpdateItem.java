package com.lf.commons.db.update;

/**
 * An entry of an update descriptor ({@link SqlStatement}, {@link TaskItem}): its description,
 * whether an error fails the update, and the database name and version (or the regular
 * expressions) that restrict the databases it is meant for.
 */
public abstract class UpdateItem
{
	private final String description;
	/**
	 * Kept per item, separate from the required flag of its SqlGroup or TaskGroup.
	 */
	private final boolean failOnError;
	/**
	 * Name and version each come as a literal or as a regular expression, and all four may be
	 * null. This class does no matching itself and never compiles the expressions, so a malformed
	 * pattern is not noticed here.
	 */
	private final String dbName;
	private final String dbNameRegex;
	private final String dbVersion;
	private final String dbVersionRegex;

	/**
	 * @param description The description
	 * @param failOnError Whether an error fails the update
	 * @param dbName The database product name, or <code>null</code>
	 * @param dbNameRegex A regular expression for the product name, or <code>null</code>
	 * @param dbVersion The database product version, or <code>null</code>
	 * @param dbVersionRegex A regular expression for the product version, or <code>null</code>
	 */
	protected UpdateItem(String description, boolean failOnError, String dbName, String dbNameRegex, String dbVersion, String dbVersionRegex)
	{
		this.description = description;
		this.failOnError = failOnError;
		this.dbName = dbName;
		this.dbNameRegex = dbNameRegex;
		this.dbVersion = dbVersion;
		this.dbVersionRegex = dbVersionRegex;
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
}
