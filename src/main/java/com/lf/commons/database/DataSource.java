package com.lf.commons.database;

/**
 * A database the library runs itself (e.g. an embedded Derby database), kept by a
 * {@link DatabaseConnectionManager} under its name.
 */
public interface DataSource
{
	/** @return The name the manager keeps the source under: the class name of its JDBC driver */
	default String getName()
	{
		// Sources with the same driver class get the same name here, so a source whose driver
		// another source also uses must override this to be kept under its own name.
		return getDriverClassName();
	}

	/** @return The class name of the JDBC driver that connects to the database */
	String getDriverClassName();

	/** @return Whether the database is started */
	boolean isStarted();

	/** @return Whether the database was started */
	boolean start();

	/** @return Whether the database was shut down */
	boolean stop();

	/** @return Whether the database was written to disk */
	boolean checkpoint();

	/** @return Whether the database was frozen for a backup (no writes until {@link #unfreeze()}) */
	boolean freeze();

	/** @return Whether the database takes writes again */
	boolean unfreeze();

	/**
	 * @param user The user
	 * @param password The new password
	 * @return Whether the password was changed
	 */
	boolean changePassword(String user, String password);
}
