package com.lf.commons.tabbed;

import com.lf.commons.core.Messages;
import com.lf.commons.database.AbstractDatabaseConnector;
import com.lf.commons.ui.Window;

import java.beans.Beans;

/**
 * Defines a single unit of a tabbed container.
 */
public abstract class TabUnit
{
	/**
	 * Set by the container in addTab and cleared by detach; methods that use it assume it is set.
	 */
	protected TabbedContainer owner = null;
	protected String title = null;
	protected String tooltip = null;
	protected boolean closable = false;
	protected java.awt.Component component = null;
	protected javax.swing.Icon icon = null;
	/**
	 * Only setKey writes this; addTab does not call it.
	 */
	protected String key = null;
	protected boolean loaded = false;
	
	public TabUnit () throws InstantiationException
	{
		// Only a visual designer may use this constructor; at run time it always throws.
		if (Beans.isDesignTime () == false)
			throw new InstantiationException ("Do not use this constructor!");
	}
	
	/**
	 * Constructs a unit of a tabbed container.
	 * @param title title for the tab
	 * @param tooltip tooltip for the tab
	 * @param closable if true, the tab will be closable
	 * @param icon tab icon
	 */
	public TabUnit (String title, String tooltip, boolean closable, javax.swing.Icon icon)
	{
		Messages.init (this, TabUnit.class);

		this.title = title;
		this.tooltip = tooltip;
		this.closable = closable;
		this.icon = icon;
	}

	/**
	 * Returns the tab title.
	 * @return title of tab
	 */
	public String getTitle ()
	{
    	return this.title;
	}

	/**
	 * Returns the tab tooltip.
	 * @return tab tooltip
	 */
	public String getTooltip ()
	{
    	return this.tooltip;
	}

	/**
	 * Returns the tab icon
	 * @return tab icon
	 */
	public javax.swing.Icon getIcon ()
	{
    	return this.icon;
	}

	/**
	 * Returns the tab GUI Component.
	 * @return GUI Component for tab
	 */
	public java.awt.Component getComponent ()
	{
    	return this.component;
	}

	/**
	 * Returns true if the tab is closable.
	 * @return true if tab can be closed, false otherwise
	 */
	public boolean isClosable ()
	{
    	return this.closable;
	}

	/**
	 * Sets the tab's owner (the tabbed container). Do not call this to avoid inconsistencies!
	 * @param owner TabbedContainer to set as the owner
	 */
	public void setOwner (TabbedContainer owner)
	{
		this.owner = owner;
	}

	/**
	 * Performs the unloading of the tab. Must remove all held resources.
	 */
	public abstract void unload ();
	
	/**
	 * Performs the detach operation from the container. (undoes owner set up).
	 * @see TabUnit#setOwner(TabbedContainer)
	 */
	public void detach ()
	{
		this.owner = null;
	}

	/**
	 * Performs before the tab switch. Typically this forces a refresh.
	 */
	abstract public void beforeShow ();
	
	/**
	 * Called when the tab or the parent container has just become visible and the tab selected.
	 */
	abstract public void show ();
	
	/**
	 * Called when the tab or the parent container has just become active by itself or after its
	 * parent container with another tab.
	 */
	abstract public void activate ();

	/**
	 * Called when the tab or the parent container has just become inactive by itself or before its
	 * parent container has switch tabs.
	 */
	abstract public void deactivate ();
	
	/**
	 * Performs refreshing of the tab GUI. Caches may be cleared.
	 */
	abstract public void refresh ();
	
	/**
	 * Returns the tab owner.
	 * @return tab owner
	 */
	public TabbedContainer getOwner ()
	{
		return this.owner;
	}

	/**
	 * Sets the tab unique key as obtained from the owner on addTab.
	 * @param key the new tab unique key
	 */
	public void setKey (String key)
	{
		this.key = key;
	}

	/**
	 * Returns the database connector.
	 * @return database connector object
	 */
	public AbstractDatabaseConnector getHost ()
	{
		// Returns null once the tab has been detached or before it is added.
		if (this.owner == null)
			return null;

		// Reads the container's connector field directly.
		return this.owner.connector;
	}

	/**
	 * Returns the state of loading.
	 * @return loaded flag of the unit
	 */
	public boolean isLoaded ()
	{
		return this.loaded;
	}

	/**
	 * Sets the unit's loaded flag.
	 * @param loaded the loaded flag state
	 */
	public void setLoaded (boolean loaded)
	{
		// The container sets this to false to force a reload; MenuTabUnit.refresh sets it back to
		// true.
		this.loaded = loaded;
	}

	/**
	 * Returns the Window visible content of the object.
	 * @return currently active visible content sub-Window
	 */
	abstract public Window getContent ();
}
