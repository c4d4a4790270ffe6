package com.lf.commons.swing;

/**
 * Refreshes what shows a status, e.g. after the text of a status bar has changed.
 */
public interface StatusUpdater
{
	/**
	 * @param value The new status value, <code>null</code> to refresh from the current state
	 */
	void update(Object value);
}
