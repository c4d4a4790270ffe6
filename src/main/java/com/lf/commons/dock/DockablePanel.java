package com.lf.commons.dock;

import com.lf.commons.ui.StatusMessage;
import com.lf.commons.ui.Window;

import java.awt.Component;

/**
 * An options panel that the host adds to an {@link OptionsPanel}, which shows it as a card and
 * passes the dock window's show/hide/select/dispose calls on to it. The calls do nothing unless
 * the panel overrides them.
 */
public interface DockablePanel
{
	/** @return The component shown as the panel's card */
	Component getComponent();

	/** @return The message shown in the status bar when the panel is added, <code>null</code> for none */
	default StatusMessage getStatusMessage() { return null; }

	/** @return The window that handles the menu items while the panel is visible, <code>null</code> for the options window */
	default Window getWindow() { return null; }

	/** Called when the options window is shown. */
	default void onShow() { }

	/** Called when the options window is hidden. */
	default void onHide() { }

	/** Called when the options window is selected. */
	default void onSelect() { }

	/** Called when another window is selected. */
	default void onDeselect() { }

	/** Called when the options window is disposed. */
	default void onDispose() { }

	/**
	 * Called when the panel has been added.
	 * @param owner The options window
	 * @param key The panel's key in the options window
	 */
	default void onAdded(OptionsPanel owner, String key) { }

	/**
	 * Called when the panel has been removed.
	 * @param owner The options window
	 * @param key The key the panel had in the options window
	 */
	default void onRemoved(OptionsPanel owner, String key) { }
}
