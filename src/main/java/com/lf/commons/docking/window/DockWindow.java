package com.lf.commons.docking.window;

import java.awt.Component;

import com.lf.commons.gui.AppWindowContext;

/**
 * A dock window of the host that holds containers of the library (e.g. a tabbed container of
 * database views); the host hands it in.
 */
public interface DockWindow
{
	/** @return The desktop the dock window is in, <code>null</code> if none */
	AppWindowContext getAppWindowContext();

	/** Updates the dock window after its content changed. */
	void refresh();

	/** @return The help id of the dock window, <code>null</code> if none */
	String getHelpId();

	/** @return The container shown in front in the dock window, <code>null</code> if none */
	Component getActiveContainer();
}
