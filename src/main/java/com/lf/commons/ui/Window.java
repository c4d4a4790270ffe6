package com.lf.commons.ui;

/**
 * A window or panel that handles menu items of the host's menus. The host reads
 * {@link #getMenuNames()}, builds a {@link MenuItem} for each name, hands them in with
 * {@link #setMenuItems(MenuItem[])} (so the window can enable them) and calls
 * {@link #handleMenuItem(MenuItem)} when one is chosen.
 */
public interface Window
{
	/**
	 * @param items The menu items built for {@link #getMenuNames()}; <code>null</code> clears them
	 */
	void setMenuItems(MenuItem[] items);

	/**
	 * Runs the action of a chosen menu item.
	 * @param item The menu item
	 */
	void handleMenuItem(MenuItem item);

	/** Clears the menu items, same as <code>setMenuItems(null)</code>. */
	default void clearMenuItems()
	{
		// The default only forwards, so every setMenuItems must accept null.
		setMenuItems(null);
	}

	/** @return The names of the menu items the window handles; none by default */
	default String[] getMenuNames()
	{
		// A new empty array on each call, so the host builds no menu items.
		return new String[0];
	}

	/** @return The window that handles the menu items now, e.g. the visible part of this one; this by default */
	default Window getActiveWindow()
	{
		return this;
	}
}
