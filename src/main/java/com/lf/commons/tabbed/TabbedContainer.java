package com.lf.commons.tabbed;

import com.lf.commons.database.AbstractDatabaseConnector;
import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.gui.DeleteHost;
import com.lf.commons.docking.window.DockWindow;
import com.lf.commons.ui.StatusMessage;
import com.lf.commons.ui.Window;
import com.lf.commons.ui.MenuItem;
import com.lf.commons.ui.TabComponent;
import com.lf.commons.data.DataMessage;
import com.lf.commons.core.Messages;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.config.ConfigContext;
import com.lf.commons.config.ConfigurableUnit;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.beans.Beans;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Grouper component that contains tabs of TabUnit objects and handles interaction between the tabs.
 */
public class TabbedContainer extends TabbedBase implements Window, ConfigurableUnit, ActionListener, PopupMenuListener
{
	/**
	 * Kept package-private so the listener and dispatcher classes in this package can read the
	 * pane directly.
	 */
	JTabbedPane tabbedPane;
	/**
	 * Maps the string keys returned by addTab to their TabUnit; keys come from tabCounter and are
	 * never reused.
	 */
	protected Hashtable tabs = new Hashtable(0);
	protected JPopupMenu popupMenu;
	protected MouseListener popupListener;
	/**
	 * Titles longer than this are cut and get "..." appended in addTab.
	 */
	protected int titleLength = 25;
	/**
	 * Only ever incremented, so a removed tab's key is never handed out again.
	 */
	protected int tabCounter = 0;
	protected javax.swing.event.ChangeListener selectionListener = null;
	protected TabUnit lastActiveTab = null;
	/**
	 * Last non-null selection key, kept so storeUnit can still save a selection while no tab is
	 * selected.
	 */
	protected String lastSelectedKey = null;	

	public TabbedContainer () throws InstantiationException
	{
		// Only a visual designer may use the no-argument constructor; at run time it always
		// throws.
		if (Beans.isDesignTime() == false)
			throw new InstantiationException("Do not use this constructor!");
	}

	/**
	 * Constructs a tabbed container object
	 * @param connector the overlying connector object
	 * @param title title of the container to display.
	 * @param helpKey unique key (webpage id) that codes the corresponding unique help page on the web
	 * @param closable if true, user can close the container
	 */
	public TabbedContainer (AbstractDatabaseConnector connector, String title, String helpKey, boolean closable)
	{
		super (connector, title, helpKey, closable);

		// Messages.init is called before any component is built.
		Messages.init (this, TabbedContainer.class);

		this.tabbedPane = new JTabbedPane ();
		// The pane becomes the view shown by the base class.
		view = tabbedPane;
		popupMenu = new JPopupMenu ();
		popupMenu.addPopupMenuListener (this);
		// The same listener is also attached to every tab header in addTab, so a right click on
		// either the pane or a header opens the popup.
		popupListener = new PopupTriggerListener (this);
		tabbedPane.addMouseListener (popupListener);
		// Always attached, unlike TabStateListener, so lastSelectedKey is kept even when tracking
		// is off.
		tabbedPane.addChangeListener (new SelectionTracker (this));
	}

	@Override
	protected void finalize () throws Throwable
	{
		super.finalize ();

		if (tabs != null)
    		tabs.clear ();
	}

	/**
	 * Status message is not used!
	 * @return null
	 */
	public StatusMessage getStatusMessage ()
	{
		return null;
	}

	/**
	 * Calls the active tab's unload() method.
	 * @see TabUnit#unload()
	 */
	public void unload ()
	{
		// Each lifecycle call is passed only to the selected tab, and an exception it throws is
		// printed rather than passed on.
		TabUnit tu = this.getSelectedTab ();
		if (tu == null)
			return;

		try
		{
			tu.unload ();
		}
		catch (Exception ex)
		{
			ex.printStackTrace ();
		}
	}

	/**
	 * Calls the detach() method of all tabs and removes them from the container.
	 * @param dw DockWindow hosting this container
	 * @param key window key
	 * @see TabUnit#detach()
	 */
	public void detach (DockWindow dw, String key)
	{
		// The loop reads keys from the hashtable while it removes entries from it.
		Enumeration enumeration = this.tabs.keys ();
		while (enumeration.hasMoreElements ())
		{
			TabUnit tu = (TabUnit)this.tabs.get (enumeration.nextElement ());
			this.tabs.values ().remove (tu);
			this.tabbedPane.remove (tu.getComponent ());
			tu.detach ();
		}
	}

	/**
	 * Calls the beforeShow() method of the selected tab.
	 * @see TabUnit#beforeShow()
	 */
	public void beforeShow ()
	{
		TabUnit tu = this.getSelectedTab ();
		if (tu == null)
			return;

		try
		{
			tu.beforeShow ();
		}
		catch (Exception ex)
		{
			ex.printStackTrace ();
		}
	}

	/**
	 * Calls the show() method of the selected tab.
	 * @see TabUnit#show()
	 */
	public void show ()
	{
		TabUnit tu = this.getSelectedTab ();
		if (tu == null)
			return;

		try
		{
			tu.show ();
		}
		catch (Exception ex)
		{
			ex.printStackTrace ();
		}		
	}

	/**
	 * Calls the activate() method of the selected tab and requests focus on the component.
	 * @see TabUnit#activate()
	 */
	public void activate ()
	{
		// Focus is requested even when no tab is selected.
		this.tabbedPane.requestFocus ();
		TabUnit tu = this.getSelectedTab ();
		if (tu == null)
			return;

		try
		{
			tu.activate ();
		}
		catch (Exception ex)
		{
			ex.printStackTrace ();
		}
	}
	
	/**
	 * Calls the deactivate() method of the selected tab.
	 * @see TabUnit#deactivate()
	 */
	public void deactivate ()
	{
		TabUnit tu = this.getSelectedTab ();
		if (tu == null)
			return;

		try
		{
			tu.deactivate ();
		}
		catch (Exception ex)
		{
			ex.printStackTrace ();
		}
	}

	/**
	 * Unloads all tabs, refreshes them and refreshes the window.
	 */
	public void refresh ()
	{
    	// Every tab is marked as not loaded, but only the selected one is refreshed now.
    	Enumeration enumeration = this.tabs.elements ();
    	while (enumeration.hasMoreElements ())
    		((TabUnit)enumeration.nextElement ()).setLoaded (false);

		TabUnit tu = this.getSelectedTab ();
		if (tu != null)
		{
			try
			{
				tu.refresh ();
			}
			catch (Exception ex)
			{
				ex.printStackTrace ();
			}
		}

		// dockWindow must be set before this is called, or this throws a NullPointerException.
		AppWindowContext context = dockWindow.getAppWindowContext ();
		context.refreshWindow (dockWindow);
		dockWindow.refresh ();
	}

	/**
	 * Unloads selected tabs.
	 * @param keys string array for the keys of tabs to unload
	 */
	public void closeTabs (String[] keys)
	{
		if (keys == null)
			return;
		
		// Unknown keys are skipped, and a failure in one tab does not stop the other keys.
		for (String key : keys)
		{
			try
			{
    			TabUnit tu = (TabUnit)tabs.get (key);
    			if (tu != null)
    			{
    				tu.setLoaded (false);
    				tu.refresh ();
    			}
			}
			catch (Exception e)
			{
				e.printStackTrace ();
			}
		}

		AppWindowContext context = dockWindow.getAppWindowContext ();
		context.refreshWindow (dockWindow);
		dockWindow.refresh ();		
	}

	/**
	 * Unloads the tabs of certain classes.
	 * @param classes the classes of tabs to unload
	 */
	public void closeTabsOfClass (Class[] classes)
	{
		if (classes == null)
			return;

    	Enumeration enumeration = this.tabs.elements ();
    	while (enumeration.hasMoreElements ())
    	{
    		TabUnit tu = (TabUnit)enumeration.nextElement ();
    		// Tabs are matched on their exact runtime class as checked by
    		// ArrayUtils.containsClass.
    		if (ArrayUtils.containsClass (tu.getClass (), classes))
    		{
    			tu.setLoaded (false);
    			try
    			{
    				tu.refresh ();
    			}
    			catch (Exception e)
    			{
    				e.printStackTrace ();
    			}
    		}
    	}

		AppWindowContext context = dockWindow.getAppWindowContext ();
		context.refreshWindow (dockWindow);
		dockWindow.refresh ();
	}

	/**
	 * Returns the visible window, either the parent, or a sub window of a tab.
	 * @return the visible Window for the container
	 */
	public Window getActiveWindow ()
	{
		// Falls back to the container itself when there is no selected tab or the tab has no
		// content window.
		Component selectedComponent = this.tabbedPane.getSelectedComponent ();
		if (selectedComponent != null)
		{
			TabUnit tabUnit = this.getTabForComponent (selectedComponent);
			if (tabUnit != null)
			{
				Window w = tabUnit.getContent ();
				if (w != null)
					return w;
			}
		}

		return this;
	}

	/**
	 * Adds menus of selected tab.
	 * @param items array for MenuItems to add
	 */
	public void setMenuItems (MenuItem[] items)
	{
		this.menuItems = items;
		if (this.menuItems == null)
			return;

		// Items are looked up by display name, so renaming a menu item here also means renaming it
		// in handleMenuItem.
		MenuItem item = MenuItem.find (items, "Hide Window");
		if (item != null)
			item.setEnabled (true);

		item = MenuItem.find (items, "Help");
		String dockHelpID = (this.dockWindow != null) ? this.dockWindow.getHelpId () : null;
		// Help is enabled only when either this container or its dock window has a help id.
		if (item != null && ((this.helpId != null) || (dockHelpID != null)))
			item.setEnabled (true);				
	}

	/**
	 * Calls the corresponding action for the menu item.
	 */
	public void handleMenuItem (MenuItem item)
	{
		// Runs before the null check on dockWindow below, so a null dockWindow fails here first.
		AppWindowContext context = this.dockWindow.getAppWindowContext ();
		if (item.getName ().equals ("Refresh"))
		{
			this.refresh ();
		}
		else if (item.getName ().equals ("Hide Window"))
		{
			if (context != null)
				context.closeWindow ((DeleteHost)this.dockWindow);
		}
		else if (item.getName ().equals ("Help"))
		{
			String dockHelpID = (this.dockWindow != null) ? this.dockWindow.getHelpId () : null;
			
			// The container's own help id takes precedence over the dock window's.
			if (this.helpId != null)
			{
				ArrayUtils.openHelp (this.helpId);
			}
			else if (dockHelpID != null)
			{
				ArrayUtils.openHelp (dockHelpID);
			}
		}
	}

	/**
	 * Adds TabUnit to the tabbed container.
	 * @param tu TabUnit to add to the container
	 * @return key of added tab, which is used to refer to it in other functions
	 */
	synchronized public String addTab (TabUnit tu)
	{
		Component c = tu.getComponent ();
		String title = tu.getTitle ();
		Icon icon = tu.getIcon ();
		String tooltip = tu.getTooltip ();
		// title must not be null. The cut always keeps 25 characters no matter what titleLength
		// is; for example, a 30-character title becomes its first 25 characters plus "...".
		if (title.length () > this.titleLength)
			title = title.substring (0, 25) + "...";

		this.tabbedPane.addTab (title, icon, c);
		// The new tab is selected right away, so getSelectedIndex below gives its index for
		// setTabComponentAt.
		this.tabbedPane.setSelectedComponent (c);

		if (tooltip != null)
			this.tabbedPane.setToolTipTextAt (this.tabbedPane.getTabCount () - 1, tooltip);

		TabComponent tab = new TabComponent (title, icon, tooltip, tu.isClosable ());
		tab.setContainer (this);
		tab.addMouseListener (this.popupListener);
		this.tabbedPane.setTabComponentAt (this.tabbedPane.getSelectedIndex (), tab);		
		tab.refresh ();

		// Keys start at "1": the first tab gets "1", the second "2", and so on.
		this.tabCounter++;
		String key = String.valueOf (this.tabCounter);
		this.tabs.put (key, tu);

		AppWindowContext context = dockWindow.getAppWindowContext ();
		context.addComponent (tu.getComponent ());

		// The owner is set last, after the component is registered with the window context.
		tu.setOwner (this);
		
		return key;
	}

	/**
	 * Removes a tab with specified key from the container.
	 * @param key key of the tab as returned by addTab
	 * @return the TabUnit that is removed from the container.
	 */
	synchronized public TabUnit removeTab (String key)
	{
		// Unknown keys return null and have no side effects.
		TabUnit tu = (TabUnit)this.tabs.remove (key);
		if (tu != null)
		{
			// Order: unload first, then take the component off the pane, then detach, which clears
			// the owner.
			tu.unload ();
			this.tabbedPane.remove (tu.getComponent ());
			tu.detach ();
		}

		return tu;
	}

	/**
	 * Removes a tab unit from the container.
	 * @param selTabUnit TabUnit to be removed
	 * @return the TabUnit that is removed from the container
	 */
	synchronized public TabUnit removeTabUnit (TabUnit selTabUnit)
	{
		Enumeration enumeration = this.tabs.keys ();
		while (enumeration.hasMoreElements ())
		{
			String key = (String)enumeration.nextElement ();
			TabUnit tu = (TabUnit)this.tabs.get (key);
			
			// Compared by identity, not by equals.
			if (tu == selTabUnit)
			{
				tu.unload ();
				// Returns right after removing, so the enumeration is not advanced after the
				// change.
				this.tabs.remove (key);
				this.tabbedPane.remove (tu.getComponent ());
				tu.detach ();				
				
				return tu;
			}
		}

		return null;
	}

	/**
	 * Returns the key of the selected tab.
	 * @return key of selected tab, null if no tab is selected.
	 */
	public String getSelectedKey ()
	{
		Component selected = this.tabbedPane.getSelectedComponent ();
		if (selected == null)
			return null;

		// Finds the key by identity in a linear scan; returns null if the selected component
		// belongs to no TabUnit.
		TabUnit tu = this.getTabForComponent (selected);
		Enumeration enumeration = this.tabs.keys ();
		while (enumeration.hasMoreElements ())
		{
			String key = (String)enumeration.nextElement ();
			TabUnit _tu = (TabUnit)this.tabs.get (key);
			
			if (_tu == tu)
				return key;
		}

		return null;
	}

	/**
	 * Returns the selected tab.
	 * @return TabUnit that is selected, null if no tab is selected
	 */
	public TabUnit getSelectedTab ()
	{
		Component selected = this.tabbedPane.getSelectedComponent ();
		if (selected == null)
			return null;

		return this.getTabForComponent (selected);
	}

	/**
     * Selects the tab specified by key.
	 * @param key key of the tab as returned by addTab
	 */
	public void selectTab (String key)
    {
		TabUnit tabUnit = (TabUnit)this.tabs.get (key);
		if (tabUnit != null)
			this.tabbedPane.setSelectedComponent (tabUnit.getComponent ());
    }

	/**
     * Selects the tab specified by its component.
	 * @param c component of the tab to select
	 */
	public void selectTabComponent (Component c)
    {
    	Enumeration enumeration = this.tabs.keys ();
    	while (enumeration.hasMoreElements ())
    	{
    		String key = (String)enumeration.nextElement ();
    		TabUnit tu = (TabUnit)this.tabs.get (key);
    		// Every tab whose component matches is selected; the scan does not stop at the first
    		// match.
    		if (tu.getComponent () == c)
    			this.tabbedPane.setSelectedComponent (tu.getComponent ());
    	}
    }																

	/**
	 * Used to satisfy PopupMenuListener.
	 * @param e not used
	 */
	public void popupMenuCanceled (PopupMenuEvent e)
	{
	}

	/**
	 * Used to satisfy PopupMenuListener.
	 * @param e not used
	 */
	public void popupMenuWillBecomeInvisible (PopupMenuEvent e)
	{
	}

	/**
	 * Rebuilds the popup menu items before the menu is displayed.
	 */
	public void popupMenuWillBecomeVisible (PopupMenuEvent e)
	{
				// The menu is rebuilt every time, so the enabled states always match the current
				// tabs.
				TabbedContainer.this.popupMenu.removeAll ();
				
				TabUnit selTabUnit = TabbedContainer.this.getSelectedTab ();
				boolean enableClose = ((selTabUnit != null) && (selTabUnit.isClosable () == true));
				// A single non-closable tab turns off "close all"; a non-closable tab other than
				// the selected one turns off "close others".
				boolean enableCloseAll = (TabbedContainer.this.tabbedPane.getTabCount () > 0);
				boolean enableCloseOthers = (TabbedContainer.this.tabbedPane.getTabCount () > 1);
				
				Enumeration enumeration = TabbedContainer.this.tabs.keys ();
				while (enumeration.hasMoreElements ())
				{
					String key = (String)enumeration.nextElement ();
					TabUnit tu = (TabUnit)TabbedContainer.this.tabs.get (key);
					if (tu.isClosable () == false)
						enableCloseAll = false;
					if ((tu.isClosable () == false) && (tu != selTabUnit))
						enableCloseOthers = false;
				}
				
				// The action commands here must match the strings in ActionDispatcher.
				JMenuItem menuItem = new JMenuItem (Messages.get (DockWindow.class, "ITEM_CLOSE_TAB")); //$NON-NLS-1$
				menuItem.setEnabled (enableClose);
				menuItem.setActionCommand ("closeSelectedTab"); //$NON-NLS-1$
				menuItem.addActionListener (TabbedContainer.this);
				TabbedContainer.this.popupMenu.add (menuItem);
				
				menuItem = new JMenuItem (Messages.get (DockWindow.class, "ITEM_CLOSE_OTHER_TABS")); //$NON-NLS-1$
				menuItem.setEnabled (enableCloseOthers);
				menuItem.setActionCommand ("closeOtherTabs"); //$NON-NLS-1$
				menuItem.addActionListener (TabbedContainer.this);
				TabbedContainer.this.popupMenu.add (menuItem);
				
				menuItem = new JMenuItem (Messages.get (DockWindow.class, "ITEM_CLOSE_ALL_TABS")); //$NON-NLS-1$
				menuItem.setEnabled (enableCloseAll);
				menuItem.setActionCommand ("closeAllTabs"); //$NON-NLS-1$
				menuItem.addActionListener (TabbedContainer.this);
				TabbedContainer.this.popupMenu.add (menuItem);
	}

	/**
	 * Returns the tab of the component.
	 * @param c Component of the tab
	 * @return TabUnit of the component
	 */
	public TabUnit getTabForComponent (Component c)
	{
		Enumeration enumeration = this.tabs.keys ();
		while (enumeration.hasMoreElements ())
		{
			String key = (String)enumeration.nextElement ();
			TabUnit tu = (TabUnit)this.tabs.get (key);
			if (tu.getComponent () == c)
				return tu;
		}

		return null;
	}

	/**
	 * Returns the tab specified by unique key.
	 * @param key unique key of the tab
	 * @return TabUnit coded by the specified key, null if not found
	 */
	public TabUnit getTabByKey (String key)
	{
		return (TabUnit)this.tabs.get (key);
	}

	/**
	 * Returns the tab of class.
	 * @param tabClass the single tab class to search
	 * @return TabUnit object of the class tabClass.
	 */
	public TabUnit getTabByClass (Class tabClass)
	{
    	Enumeration enumeration = this.tabs.keys ();
    	while (enumeration.hasMoreElements ())
    	{
    		String key = (String)enumeration.nextElement ();
    		TabUnit tu = (TabUnit)this.tabs.get (key);
    		try
    		{
	    		// Classes are compared by name, so an exact class match is needed and subclasses
	    		// do not match.
	    		if (tu.getClass ().getName ().equals (tabClass.getName ()) == true)
	    			return tu;
    		}
    		catch (Exception ex)
    		{
    			ex.printStackTrace ();
    		}
    	}

    	return null;
	}

	/**
	 * Invokes the proper action later.
	 */
	public void actionPerformed (final ActionEvent ev)
	{
		// The work is deferred to the event thread after the current event finishes, so tab
		// removal does not run while the popup is still being handled.
		SwingUtilities.invokeLater (new ActionDispatcher (this, ev));
	}

	/**
	 * Closes the active tab.
	 */
	public void closeSelectedTab ()
	{
		TabUnit selTabUnit = this.getSelectedTab ();
		boolean enableClose = ((selTabUnit != null) && (selTabUnit.isClosable () == true));
		if (enableClose == false)
			return;

		// Focus is moved before the remove, while the pane still holds the selected component.
		TabbedContainer.this.tabbedPane.requestFocus ();
		
		this.removeTabUnit (this.getSelectedTab ());
		AppWindowContext wc = this.dockWindow.getAppWindowContext ();
		wc.refreshWindow (this.dockWindow);
		this.dockWindow.refresh ();
	}

	/**
	 * Closes all tabs but the active one.
	 */
	public void closeOtherTabs ()
	{
		TabUnit selTabUnit = TabbedContainer.this.getSelectedTab ();
		// Assumes some tab is selected; with no selection this throws a NullPointerException.
		Component selComponent = selTabUnit.getComponent ();
		
		Enumeration enumeration = TabbedContainer.this.tabs.keys ();
		while (enumeration.hasMoreElements ())
		{
			String key = (String)enumeration.nextElement ();
			TabUnit tu = (TabUnit)TabbedContainer.this.tabs.get (key);
			// If any other tab cannot be closed, nothing is closed at all.
			if ((tu != selTabUnit) && (tu.isClosable () == false))
				return;
		}
		
		for (int i = 0; i < TabbedContainer.this.tabbedPane.getTabCount (); i++)
		{
			if (TabbedContainer.this.tabbedPane.getComponentAt (i) != selComponent)
			{
				TabUnit tu = TabbedContainer.this.getTabForComponent (TabbedContainer.this.tabbedPane.getComponentAt (i));
				TabbedContainer.this.removeTabUnit (tu);
				// Removal shifts later tabs down one index, so the same index is checked again.
				i--;
			}				
		}
		
		AppWindowContext wc = TabbedContainer.this.dockWindow.getAppWindowContext ();
		wc.refreshWindow (TabbedContainer.this.dockWindow);
		TabbedContainer.this.dockWindow.refresh ();
	}

	/**
	 * Closes all tabs.
	 */
	public void closeAllTabs ()
	{
		Enumeration enumeration = TabbedContainer.this.tabs.keys ();
		while (enumeration.hasMoreElements ())
		{
			String key = (String)enumeration.nextElement ();
			TabUnit tu = (TabUnit)TabbedContainer.this.tabs.get (key);
			// Closing is all or nothing: one non-closable tab cancels the whole operation.
			if (tu.isClosable () == false)
				return;
		}
		
		while (TabbedContainer.this.tabbedPane.getTabCount () > 0)
		{
			// Always takes index 0 until the pane is empty.
			TabUnit tu = TabbedContainer.this.getTabForComponent (TabbedContainer.this.tabbedPane.getComponentAt (0));
			TabbedContainer.this.removeTabUnit (tu);
		}
		
		AppWindowContext wc = TabbedContainer.this.dockWindow.getAppWindowContext ();
		wc.refreshWindow (TabbedContainer.this.dockWindow);
		TabbedContainer.this.dockWindow.refresh ();
	}
	
	/**
	 * Handles the container configuration and sets the active tab.
	 * @param uniqueKey prefix to the key within message
	 * @param message DataMessage to load configuration from
	 */
	public void configureUnit (String uniqueKey, DataMessage message)
	{
		try
		{
			// The setting is stored under "<uniqueKey>:selection"; a missing or invalid value
			// leaves the selection unchanged.
			String key = (String)message.get (uniqueKey + ":selection", String.class);
			selectTab (key);
		}
		catch (Exception ex)
		{
			// no usable stored selection; the current tab stays selected
		}
	}
	
	/**
	 * Handles the container configuration storing and records the current tab.
	 * @param uniqueKey prefix to the key within message
	 * @param message DataMessage to store configuration to
	 */
	public void storeUnit (String uniqueKey, DataMessage message)
	{
		String key = getSelectedKey ();
		// Falls back to the last known selection when nothing is selected right now.
		if ((key == null) && (lastSelectedKey != null))
			key = lastSelectedKey;
		message.set (uniqueKey + ":selection", key);
	}
	
	/**
	 * Notifies when the unit is registered with a configuration context.
	 * @param context ConfigContext unit was registered with
	 * @param unitID ID of the unit (uniqueKey of configureUnit() and storeUnit())
	 */
	public void unitRegistered (ConfigContext context, String unitID)
	{
	}

	/**
	 * Notifies when the unit is unregistered with a configuration context.
	 * @param context ConfigContext unit was unregistered with
	 * @param unitID ID of the unit (uniqueKey of configureUnit() and storeUnit())
	 */
	public void unitUnregistered (ConfigContext context, String unitID)
	{
	}

	/**
	 * When enabled track the user tab selection changes and optionally activate the selected tab.
	 */
	public void setTrackingEnabled (boolean activateTab)
	{
		// Calling this again does nothing; only the first activateTab argument takes effect.
		if (this.selectionListener != null)
			return;

		this.selectionListener = new TabStateListener (this);
		this.tabbedPane.addChangeListener (this.selectionListener);
		if (activateTab == true)
			this.selectionListener.stateChanged (new javax.swing.event.ChangeEvent (this.tabbedPane));
	}

	/**
	 * Disable state tracking.
	 */
	public void stopTracking ()
	{
		if (this.selectionListener == null)
			return;

		this.tabbedPane.removeChangeListener (this.selectionListener);
		this.selectionListener = null;
	}

	/**
	 * Returns the state of tracking.
	 * @return true when tracking, false otherwise
	 */
	public boolean isTracking ()
	{
		return (this.selectionListener != null);
	}

	/**
	 * Sets the tab tooltip.
	 * @param tu TabUnit for which to change the tooltip
	 * @param tooltip the new tab tooltip
	 */
	public void setTabTooltip (TabUnit tu, String tooltip)
	{
		// tu must be in this pane; if it is not, the index is -1 and setToolTipTextAt throws.
		int index = this.tabbedPane.indexOfComponent (tu.getComponent ());
		this.tabbedPane.setToolTipTextAt (index, tooltip);
		try
		{
			TabComponent tab = (TabComponent)this.tabbedPane.getTabComponentAt (index);
			if (tab != null)
			{
				tab.setTooltip (tooltip);
			}
		}
		catch (Exception ex)
		{
//			nop
		}
	}
}
