package com.lf.commons.gui.handler;

import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.gui.DeleteHost;

/**
 * The host's window that takes the results of tasks (e.g. the results tab of a file search), e.g.
 * as tabs or docked windows; the host hands it in.
 */
public interface ResultHandler
{
	/**
	 * Adds a result window.
	 * @param result The result, a window with its own content
	 */
	void addResult(DeleteHost result);

	/** Refreshes the handler after results were added. */
	void update();

	/** @return The window context the handler is shown in */
	AppWindowContext getContainer();
}
