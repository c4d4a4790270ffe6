package com.lf.commons.db.update;

import java.sql.Connection;
import java.util.Properties;

import com.lf.commons.database.AbstractDatabaseConnector;

/**
 * A task of a database update, named by the class attribute of a <code>task</code> element of
 * the update descriptor ({@link TaskItem}).
 */
public interface UpdateTask
{
	/**
	 * Runs the task.
	 * @param connector The connector of the database
	 * @param conn The connection to work on
	 * @param params The task's parameters
	 * @return Whether the task succeeded
	 */
	boolean execute(AbstractDatabaseConnector connector, Connection conn, Properties params);
}
