package com.lf.commons.gui.handler;

import java.io.File;

/**
 * Listens to a window that shows files found by an explorer, e.g. the results tab of a file search.
 */
public interface ExplorerListener
{
	/**
	 * Called when the user has selected files in the window.
	 * @param source The window
	 * @param files The selected files, none if the selection was cleared
	 */
	void filesSelected(Object source, File[] files);
}
