package com.lf.commons.db.update;

import java.util.Properties;

/**
 * A task of an update: a <code>task</code> element of the update descriptor, naming an
 * {@link UpdateTask} class and its parameters. The database name and version (or the regular
 * expressions) restrict the databases it is meant for.
 */
public class TaskItem extends UpdateItem
{
	/**
	 * Only a name: this class neither loads nor checks it, so a wrong name or a class that isn't
	 * an UpdateTask goes unnoticed here.
	 */
	private final String className;
	/**
	 * Stored as given, not copied; changes to these Properties after construction show in
	 * getParams.
	 */
	private final Properties params;

	/**
	 * @param description The description
	 * @param failOnError Whether an error fails the update
	 * @param dbName The database product name, or <code>null</code>
	 * @param dbNameRegex A regular expression for the product name, or <code>null</code>
	 * @param dbVersion The database product version, or <code>null</code>
	 * @param dbVersionRegex A regular expression for the product version, or <code>null</code>
	 * @param className The class of the {@link UpdateTask}
	 * @param params The task's parameters
	 */
	public TaskItem(String description, boolean failOnError, String dbName, String dbNameRegex, String dbVersion,
			String dbVersionRegex, String className, Properties params)
	{
		super(description, failOnError, dbName, dbNameRegex, dbVersion, dbVersionRegex);
		this.className = className;
		this.params = params;
	}

	/** @return The class of the {@link UpdateTask} */
	public String getClassName()
	{
		return className;
	}

	/** @return The task's parameters */
	public Properties getParams()
	{
		return params;
	}
}
