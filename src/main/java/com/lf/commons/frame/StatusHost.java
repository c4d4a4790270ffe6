package com.lf.commons.frame;

import com.lf.commons.ui.SplitPanel;

import javax.swing.AbstractButton;

/**
 * The host's action bar under a panel: its status bar and the buttons that act on the panel's
 * selection, which the panel enables.
 */
public interface StatusHost
{
	/** @return The status bar for messages and progress */
	SplitPanel getStatusBar();

	/** @return The Edit button */
	AbstractButton getEditButton();

	/**
	 * @param index The number of a button of the bar
	 * @return The button
	 */
	AbstractButton getButton(int index);

	/** @return The Refresh button */
	AbstractButton getRefreshButton();
}
