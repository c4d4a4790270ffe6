package com.lf.commons.tabbed;

import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.core.Messages;
import com.lf.commons.docking.window.DockWindow;
import com.lf.commons.ui.ComponentUtils;
import com.lf.commons.table.ScrollView;

import java.awt.Component;
import java.beans.Beans;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Abstract class that adds support for JMenu objects to TabUnit.
 */
abstract public class MenuTabUnit extends TabUnit implements com.lf.commons.config.ConfigurableUnit, MenuListener
{
	protected com.lf.commons.table.TableAccessor scrollPane = null;
	protected javax.swing.JMenu menu = null;

	public MenuTabUnit () throws InstantiationException
	{
		// Only a visual designer may use this constructor; at run time it always throws.
		if (Beans.isDesignTime () == false)
			throw new InstantiationException ("Do not use this constructor!");
	}

	/**
	 * Constructs a unit of tabbed container with menu capabilities. The menu is filled
	 * with the menu items of the scroll view when it is selected.
	 * @param title title for the tab
	 * @param tooltip tooltip for the tab
	 * @param closable flag that allow closing
	 * @param icon tab icon
	 * @param menu menu to which modifying commands are attached
	 */
	public MenuTabUnit (String title, String tooltip, boolean closable, javax.swing.Icon icon, javax.swing.JMenu menu)
	{
		super (title, tooltip, closable, icon);

		Messages.init (this, MenuTabUnit.class);

		this.scrollPane = new com.lf.commons.table.TableAccessor ();
		// The table accessor is also the component shown in the tab.
		component = scrollPane;
		this.menu = menu;
	}

	/**
	 * Sets the tab container and registers for menu changes.
	 * @param owner TabbedContainer to set as the owner
	 * @see TabUnit#setOwner(TabbedContainer)
	 */
	public void setOwner (TabbedContainer owner)
	{
		super.setOwner (owner);
		// A listener is added on each call, so calling setOwner twice without detach registers
		// this tab twice.
		if (this.menu != null)
			this.menu.addMenuListener (this);
	}

	/**
	 * Method that should unload the unit. Does nothing.
	 * @see TabUnit#unload()
	 */
	public void unload ()
	{
	}

	/**
	 * Performs the detach operation from the container. (undoes owner set up).
	 * @see TabUnit#detach()
	 * @see TabUnit#setOwner(TabbedContainer)
	 */
	public void detach ()
	{
		// Needs owner to be set; the container calls detach only after it has removed the tab.
		DockWindow dw = this.owner.getDockWindow ();
		if (dw != null)
		{
			AppWindowContext p = dw.getAppWindowContext ();
			p.refreshWindow (dw);
			dw.refresh ();
		}
		
		if (this.menu != null)
			this.menu.removeMenuListener (this);

		// The owner is cleared last because the steps above still need it.
		super.detach ();
	}
	
	/**
	 * Performs before the tab switch. Typically this forces a refresh.
	 */
	public void beforeShow ()
	{
		DockWindow dw = this.owner.getDockWindow ();
		if (dw != null)
		{
			AppWindowContext p = dw.getAppWindowContext ();
			p.refreshWindow (dw);
		}
	}
	
	/**
	 * Does nothing.
	 */
	public void show ()
	{
	}

	/**
	 * Does nothing.
	 */
	public void activate ()
	{
	}

	/**
	 * Does nothing.
	 */
	public void deactivate ()
	{
	}

	/**
	 * Performs refreshing of the tab GUI. Caches may be cleared.
	 */
	public void refresh ()
	{
		// Needs an owner with a connector set.
		if (this.owner.connector.isConnected () == true)
		{
    		// While connected, the scroll position is saved before apply; the setting
    		// GUIUnitScrollRestore, true by default, decides whether it is restored later.
    		if (this.scrollPane.isScrollSaved () == false)
    			this.scrollPane.saveScroll ();
    		this.scrollPane.apply ();
    		boolean restoreScroll = (Boolean)Messages.get ("GUIUnitScrollRestore", Boolean.valueOf (true)); //$NON-NLS-1$
    		this.scrollPane.setRestoreScroll (restoreScroll);
		}
		else
		{
			// While disconnected, a saved scroll position is restored before apply.
			if (this.scrollPane.isScrollSaved () == true)
				this.scrollPane.restoreScroll ();
			this.scrollPane.apply ();
		}
		
		// Set even when the table has no connection.
		this.loaded = true;
		DockWindow dw = this.owner.getDockWindow ();
		if (dw != null)
		{
			AppWindowContext p = dw.getAppWindowContext ();
			p.refreshWindow (dw);
			dw.refresh ();
		}
	}

	/**
	 * Returns the scroll table accessor object for the tab.
	 * @return table accessor
	 */
	public com.lf.commons.table.TableAccessor getScrollPane ()
	{
		return this.scrollPane;
	}
	
	/**
	 * Does nothing.
	 */
	public void menuCanceled (MenuEvent me)
	{
	}
	
	/**
	 * Does nothing.
	 */
	public void menuDeselected (MenuEvent me)
	{
	}

	/**
	 * When the menu is selected, rebuilds the menu from the items in the table.
	 * @see com.lf.commons.table.ScrollView#getMenuItems()
	 */
	public void menuSelected (MenuEvent me)
	{
		ScrollView scrollView = this.scrollPane.getScrollView ();
		Component[] components = scrollView.getComponents ();

		DockWindow dw = this.owner.getDockWindow ();
		if (dw != null)
		{
			AppWindowContext p = dw.getAppWindowContext ();
			if (p != null)
			{
				boolean appActive = (p.getActiveWindow () == dw);
				boolean dockActive = (dw.getActiveContainer () == this.owner);
				boolean tabActive = (this.owner.getSelectedTab () == this);

				// Rebuilds the menu only when this tab is the selected tab of the active container
				// in the active window, and the scroll view has components; otherwise the menu is
				// left as it is.
				if ((components.length < 1) || (appActive == false) || (dockActive == false) || (tabActive == false))
					return;

				this.menu.removeAll ();
				ComponentUtils.fillMenu (this.menu, scrollView.getMenuItems (), true);
			}
		}
	}
}
