package com.lf.commons.database;

/**
 * Hands a password to a settings editor, e.g. one the user typed in a login dialog.
 */
public interface PasswordSource
{
	/** @return The password (<code>null</code> for none) */
	String getPassword();
}
