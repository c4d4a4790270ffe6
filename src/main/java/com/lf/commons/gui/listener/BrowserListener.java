package com.lf.commons.gui.listener;

import java.awt.Component;

import javax.swing.Icon;

import com.lf.commons.ui.StatusMessage;
import com.lf.commons.vfs.unit.UnitHolder;

/**
 * A unit of a browser window (e.g. a session tab of the remote file browser): what its
 * {@link UnitHolder} shows of it and the calls the holder makes when it attaches, opens, closes
 * and refreshes the unit.
 */
public interface BrowserListener
{
	/** @return The short title */
	String getTitle();

	/** @return The detailed description */
	String getDescription();

	/** @return The icon of the unit's tab */
	Icon getIcon();

	/** @return The content of the unit */
	Component getComponent2();

	/** @return An extra panel for the holder's status bar, <code>null</code> if none */
	StatusMessage getExtraPanel();

	/** @return Whether the unit opens (connects) as soon as it is attached */
	boolean isAutoConnect();

	/**
	 * Called when the holder has added the unit.
	 * @param holder The holder
	 * @param parameter An optional parameter
	 */
	void attach(UnitHolder holder, String parameter);

	/** Called when the holder has removed the unit. */
	void onDetached();

	/**
	 * Called when the holder removes the unit, so the unit can release what it holds in the
	 * holder (e.g. the keep-alive task of its connection).
	 * @param holder The holder
	 * @param userData Optional data
	 */
	void registerConnection(UnitHolder holder, String userData);

	/** Lets the holder's window context update what it shows of the holder. */
	void deactivate();

	/** Called when the unit was added to its holder. */
	void onOpen();

	/** Called when the unit is about to be closed. */
	void onClose();

	/** Called when the unit is about to be destroyed. */
	void onDestroy();

	/** @return The holder, <code>null</code> if none */
	UnitHolder getHolder();

	/** Reloads what the unit shows, e.g. after another window changed files. */
	void refresh();

	/** Same as {@link #refresh()} */
	default void fire() { refresh(); }
}
