package com.lf.commons.vfs.unit;

import java.awt.Component;

import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.gui.DeleteHost;

/**
 * A window that holds units (e.g. the session tabs of the remote file browser) and shows one of
 * them at a time.
 */
public interface UnitHolder extends DeleteHost
{
	/**
	 * Shows a unit of this holder in front.
	 * @param unit The content of the unit
	 */
	void activate(Component unit);

	/** Closes the unit in front. */
	void close();

	/** @return The help topic (a URL) of the holder, <code>null</code> if none */
	String getHelpTopic();

	/** Same as {@link #getContext()} */
	default AppWindowContext getWindow() { return getContext(); }
}
