package com.lf.commons.gui;

import java.net.URL;

import com.lf.commons.ui.MenuItem;

/**
 * The title, dock properties, menus and desktop of a dockable window, kept by the window for
 * its {@link DeleteHost} members. Windows fill the fields they use; -1 means "not set".
 */
public class WindowInfo
{
	/** The key of the window (dock panels) */
	public String key;
	/** The id of the window (file system windows) */
	public String id;
	/** The title */
	public String title;
	/** The description (dock panels) */
	public String description;
	/** The tool tip (file system windows) */
	public String toolTip;
	/** The location of the icon */
	public URL iconUrl;
	/** The size of the docked window */
	public int width, height;
	/** The side the window is docked at (dock panels) */
	public int dockSide;
	/** The position of the window (file system windows) */
	public int position;
	/** The position (dock panels) */
	public int posX, posY;
	/** The position (file system windows) */
	public int x, y;
	/** The grid cell and z-order (dock panels) */
	public int gridX, gridY, zOrder;
	/** The desktop's state, group and order (file system windows) */
	public int state, groupId, orderId;
	/** Flags of dock panels */
	public boolean autoHide, collapsed, showTitle, floating, dockable, maximizable;
	/** Flags of file system windows */
	public boolean locked, initiallyVisible, defaultEnabled, closable, empty, detached;
	/** The names of the menu items the window handles */
	public String[] menuNames;
	/** The menu items the host built for the names, <code>null</code> if none */
	public MenuItem[] menuItems;
	/** The desktop the window is attached to, <code>null</code> if none */
	public AppWindowContext context;
}
