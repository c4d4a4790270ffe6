package com.lf.commons.tabbed;

import com.lf.commons.database.AbstractDatabaseConnector;
import com.lf.commons.docking.window.DockWindow;
import com.lf.commons.ui.MenuItem;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * Base of a container that the host puts into a {@link DockWindow}: it holds the database
 * connector of its views, its title, help id and closable flag, and shows the component that
 * the subclass sets as {@link #view} once the host attaches it to a dock window.
 */
public abstract class TabbedBase extends JPanel
{
	/** The connector the container's views work on, may be <code>null</code> */
	protected AbstractDatabaseConnector connector = null;
	/** The component shown by the container, set by the subclass */
	protected Component view = null;
	/** The dock window the container is attached to, <code>null</code> if none */
	protected DockWindow dockWindow = null;
	/** The menu items the host built for {@link #getMenuNames()}, <code>null</code> if none */
	protected MenuItem[] menuItems = null;
	/** The help id of the container, <code>null</code> if none */
	protected String helpId = null;
	/** The title of the container */
	protected String title = null;
	/** Whether the user can close the container */
	protected boolean closable = false;

	/**
	 * For JavaBeans use only.
	 */
	protected TabbedBase()
	{
		// Leaves connector, title and help id null and closable false.
		super(new BorderLayout());
	}

	/**
	 * @param connector The connector the container's views work on, may be <code>null</code>
	 * @param title The title of the container
	 * @param helpKey The help id of the container, may be <code>null</code>
	 * @param closable Whether the user can close the container
	 */
	protected TabbedBase(AbstractDatabaseConnector connector, String title, String helpKey, boolean closable)
	{
		super(new BorderLayout());
		this.connector = connector;
		this.title = title;
		this.helpId = helpKey;
		this.closable = closable;
	}

	/**
	 * Called by the dock window that takes the container: keeps the dock window and shows the view.
	 * @param dw The dock window
	 * @param key The dock window's key of the container
	 */
	public void attach(DockWindow dw, String key)
	{
		dockWindow = dw;
		// A view that already has this container as parent is not added again. A view set after
		// attach is only shown at the next attach.
		if(view != null && view.getParent() != this) add(view, BorderLayout.CENTER);
	}

	/**
	 * Shows or hides the container as any component does; Component.setVisible calls this, and it
	 * keeps away from the subclass's show(), which tells the selected view it is shown.
	 * @param b Whether to show the container
	 */
	@Override
	@Deprecated
	public void show(boolean b)
	{
		// Calling super.show() and super.hide() bypasses any show() override of the subclass, so a
		// plain setVisible does not count as the view being shown.
		if(b) super.show();
		else super.hide();
	}

	/** @return The dock window the container is attached to, <code>null</code> if none */
	public DockWindow getDockWindow()
	{
		return dockWindow;
	}

	/** @return The title of the container */
	public String getTitle()
	{
		return title;
	}

	/** @return Whether the user can close the container */
	public boolean isClosable()
	{
		return closable;
	}

	/** @return The names of the window menu items the container handles */
	public String[] getMenuNames()
	{
		// Every container handles these three items unless a subclass overrides this.
		return new String[] {"Refresh", "Hide Window", "Help"};
	}
}
