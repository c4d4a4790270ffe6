/*
 * Hosts a stack of DockablePanel components inside one dockable window and shows one of them at a
 * time through a CardLayout. When none are registered, it falls back to a built-in "empty" card.
 * Panels are stored in a Hashtable under string keys produced by a running counter, and the add,
 * remove, show and find methods all work on that table and the card panel together. Window
 * lifecycle calls such as onShow, onSelect and dispose are forwarded to every stored panel. Window
 * geometry and flags live in one WindowInfo record that the getters and setters read and write,
 * and addPanel and showPanel need the context stored in that record.
 */
package com.lf.commons.dock;

import com.lf.commons.data.DataMessage;
import com.lf.commons.core.Messages;
import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.gui.DeleteHost;
import com.lf.commons.gui.DockingConfig;
import com.lf.commons.gui.WindowInfo;
import com.lf.commons.ui.IconCache;
import com.lf.commons.ui.MenuItem;
import com.lf.commons.ui.StatusMessage;
import com.lf.commons.ui.Window;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.config.ConfigContext;
import com.lf.commons.config.ConfigurableUnit;
import com.lf.commons.status.IconKeys;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.beans.Beans;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public abstract class OptionsPanel extends JPanel implements DeleteHost, Window, ConfigurableUnit
{
	/**
	 * Holds all the window state that the Window getters and setters expose, plus the attached
	 * context. It is created in the constructor, and only outside design time.
	 */
	protected WindowInfo windowInfo;

	/**
	 * Source of panel keys. It is only ever incremented, so a key is never reused after its panel
	 * is removed.
	 */
	protected int panelCounter = 0;
	/**
	 * Maps each key string from addPanel to its DockablePanel. The cards in cardPanel are
	 * registered under the same keys.
	 */
	protected Hashtable panels = new Hashtable(0);
	/**
	 * Enables the Help menu item and is passed to the help viewer. Null leaves Help disabled, and
	 * handleMenuItem then ignores it.
	 */
	protected String helpId = null;
	/**
	 * Tracks which tool bar currently holds the buttons: HORIZONTAL means the side bar and
	 * VERTICAL means the top bar, as setOrientation moves them.
	 */
	protected int orientation = SwingConstants.HORIZONTAL;

	/** Creates new OptionsPanel */
	public OptionsPanel()
	{
		super();

		
		// The layout is built before the design-time check, so a visual designer gets the full
		// component tree while windowInfo stays null there.
		buildLayout();
		if (Beans.isDesignTime())
			return;

		// Localize
		Messages.localize(this, OptionsPanel.class);

		// Defaults are a 190 by 190 window that is auto-hidden, not floating, not dockable and not
		// maximizable, with -1 for position, grid and z-order. The menu names set here are the
		// ones setMenuItems and handleMenuItem match against.
		windowInfo = new WindowInfo();
		windowInfo.title = "Options";
		windowInfo.description = "Shows options for other docking windows";
		windowInfo.iconUrl = DeleteHost.class.getResource("/com/lf/commons/resource/document_16.png");
		windowInfo.width = 190;
		windowInfo.height = 190;
		windowInfo.dockSide = 2;
		windowInfo.autoHide = true;
		windowInfo.collapsed = false;
		windowInfo.showTitle = true;
		windowInfo.floating = false;
		windowInfo.dockable = false;
		windowInfo.maximizable = false;
		windowInfo.posX = -1;
		windowInfo.posY = -1;
		windowInfo.gridX = -1;
		windowInfo.gridY = -1;
		windowInfo.zOrder = -1;
		windowInfo.context = null;
		windowInfo.menuNames = new String[] {"Hide Window", "Help"};
		windowInfo.menuItems = null;
		// The key defaults to the simple class name and can be replaced through setPanelKey. The
		// "empty" card is shown next and stays visible until addPanel adds a panel.
		windowInfo.key = OptionsPanel.class.getSimpleName();
		((CardLayout)cardPanel.getLayout()).show(cardPanel, "empty");
	}

	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();

		// Drops the references to all stored panels when the object is finalized.
		if (panels != null)
			panels.clear();
	}

	@Override
	public String getPanelKey()
	{
		return windowInfo.key;
	}

	public void setPanelKey(String key)
	{
		windowInfo.key = key;
	}

	@Override
	public String getTitle()
	{
		return windowInfo.title;
	}

	@Override
	public String getDescription()
	{
		return windowInfo.description;
	}

	@Override
	public ImageIcon getIcon()
	{
		// Looks the icon up in the shared IconCache, using the string form of iconUrl as the key.
		return (ImageIcon)IconCache.getInstance().request(windowInfo.iconUrl.toString());
	}

	@Override
	public Component getComponent()
	{
		return this;
	}

	@Override
	public int getWindowWidth()
	{
		return windowInfo.width;
	}

	@Override
	public void setWindowWidth(int value)
	{
		windowInfo.width = value;
	}

	@Override
	public int getWindowHeight()
	{
		return windowInfo.height;
	}

	@Override
	public void setWindowHeight(int value)
	{
		windowInfo.height = value;
	}

	@Override
	public int getDockSide()
	{
		return windowInfo.dockSide;
	}

	@Override
	public void setDockSide(int value)
	{
		windowInfo.dockSide = value;
	}

	@Override
	public boolean isAutoHide()
	{
		return windowInfo.autoHide;
	}

	@Override
	public void setAutoHide(boolean value)
	{
		windowInfo.autoHide = value;
	}

	@Override
	public boolean isCollapsed()
	{
		return windowInfo.collapsed;
	}

	@Override
	public void setCollapsed(boolean value)
	{
		windowInfo.collapsed = value;
	}

	@Override
	public boolean isShowTitle()
	{
		return windowInfo.showTitle;
	}

	@Override
	public void setShowTitle(boolean value)
	{
		windowInfo.showTitle = value;
	}

	@Override
	public boolean isFloating()
	{
		return windowInfo.floating;
	}

	@Override
	public void setFloating(boolean value)
	{
		windowInfo.floating = value;
	}

	@Override
	public boolean isDockable()
	{
		return windowInfo.dockable;
	}

	@Override
	public void setDockable(boolean value)
	{
		windowInfo.dockable = value;
	}

	@Override
	public boolean isMaximizable()
	{
		return windowInfo.maximizable;
	}

	@Override
	public void setMaximizable(boolean value)
	{
		windowInfo.maximizable = value;
	}

	@Override
	public int getPosX()
	{
		return windowInfo.posX;
	}

	@Override
	public void setPosX(int value)
	{
		windowInfo.posX = value;
	}

	@Override
	public int getPosY()
	{
		return windowInfo.posY;
	}

	@Override
	public void setPosY(int value)
	{
		windowInfo.posY = value;
	}

	@Override
	public int getGridX()
	{
		return windowInfo.gridX;
	}

	@Override
	public void setGridX(int value)
	{
		windowInfo.gridX = value;
	}

	@Override
	public int getGridY()
	{
		return windowInfo.gridY;
	}

	@Override
	public void setGridY(int value)
	{
		windowInfo.gridY = value;
	}

	@Override
	public int getZOrder()
	{
		return windowInfo.zOrder;
	}

	@Override
	public void setZOrder(int value)
	{
		windowInfo.zOrder = value;
	}

	@Override
	public void attach(AppWindowContext context, int index)
	{
		// Only records the context; the index argument is not used. detach clears it again, which
		// makes getIndex return -1.
		windowInfo.context = context;
	}

	@Override
	public void detach(AppWindowContext context, int index)
	{
		windowInfo.context = null;
	}

	@Override
	public void onCreate(int index)
	{
	}

	@Override
	public void onShow(int index)
	{
		// Notify the panels
		Enumeration enm = panels.elements();
		// Each panel is notified in its own try block, so an exception from one panel is printed
		// and the remaining panels are still notified. The order follows the Hashtable
		// enumeration, and the other lifecycle methods loop the same way.
		while (enm.hasMoreElements())
		{
			try
			{
				((DockablePanel)enm.nextElement()).onShow();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onHide(int index)
	{
		// Notify the panels
		Enumeration enm = panels.elements();
		while (enm.hasMoreElements())
		{
			try
			{
				((DockablePanel)enm.nextElement()).onHide();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onSelect(int index)
	{
		// Notify the panels
		Enumeration enm = panels.elements();
		while (enm.hasMoreElements())
		{
			try
			{
				((DockablePanel)enm.nextElement()).onSelect();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		// Clear status text
		if (windowInfo.context != null)
			windowInfo.context.getStatusBar().setStatus("");
		// The status is cleared first so that this message is not wiped straight away. The message
		// appears only when no panel is stored and a context is attached, and it uses the notice
		// icon and a duration of 2000.
		if (panels.isEmpty() && windowInfo.context != null)
		{
			String title = Messages.get(OptionsPanel.class, "MESSAGE_EMPTY_LIST");
			ImageIcon icon = (ImageIcon)IconCache.getInstance().request(IconKeys.NOTICE.toString());
			windowInfo.context.getStatusBar().setStatus(title, icon, 2000);
		}
	}

	@Override
	public void onDeselect(int index)
	{
		// Notify the panels
		Enumeration enm = panels.elements();
		while (enm.hasMoreElements())
		{
			try
			{
				((DockablePanel)enm.nextElement()).onDeselect();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onFocus(int index)
	{
		// The card area is asked for focus first. The side tool bar is asked next if it is on
		// screen, otherwise the top tool bar, so the tool bar request is always the last one.
		cardPanel.requestFocus(true);

		if (sideToolBar.isShowing())
			sideToolBar.requestFocus(true);
		else
			topToolBar.requestFocus(true);
	}

	@Override
	public void onClose(int index)
	{
	}

	@Override
	public AppWindowContext getContext()
	{
		return windowInfo.context;
	}

	@Override
	public synchronized void dispose()
	{
		// Only sends onDispose to each panel; the table and the cards are left in place.
		Enumeration enm = panels.elements();
		while (enm.hasMoreElements())
		{
			try
			{
				((DockablePanel)enm.nextElement()).onDispose();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	@Override
	public Window getActiveWindow()
	{
        	// Prefers the Window of the panel currently showing, so a panel that supplies its own
        	// window receives window-level handling. When no panel is showing, or the panel has no
        	// window, this panel answers.
        	DockablePanel panel = getVisiblePanel();
        	if (panel != null)
        	{
	                Window window = panel.getWindow();
	                if (window != null)
	                        return window;
	        }
	        return this;
	}

	@Override
	public int getIndex()
	{
		// Returns -1 while detached; otherwise returns the position of this window as reported by
		// the attached context.
		if (windowInfo.context != null)
			return windowInfo.context.indexOf(this);

		return -1;
	}

	@Override
	public String[] getMenuNames()
	{
		return windowInfo.menuNames;
	}

	@Override
	public void setMenuItems(MenuItem[] items)
	{
		// The items are stored before the null check, so passing null also clears them. Hide
		// Window is always enabled and Help only when a help id is set; neither item is ever
		// disabled here.
		windowInfo.menuItems = items;
		if (windowInfo.menuItems == null)
			return;

		MenuItem item = null;

		// Set [ Hide Window ] menu item state
		item = MenuItem.find(items, "Hide Window");
		if (item != null)
			item.setEnabled(true);

		// Set Help menu item state
		item = MenuItem.find(items, "Help");
		if (item != null && helpId != null)
			item.setEnabled(true);
	}

	@Override
	public void clearMenuItems()
	{
		windowInfo.menuItems = null;
	}

	@Override
	public void handleMenuItem(MenuItem item)
	{
		// Items are matched by name against the strings in menuNames, and any other name is
		// ignored.
		if (item.getName().equals("Hide Window"))
		{
			if (windowInfo.context != null)
				windowInfo.context.hide((DeleteHost)this);
		}
		else if (item.getName().equals("Help"))
		{
			if (helpId != null)
				ArrayUtils.showHelp(helpId);
		}
	}

	/**
	* Adds specified panel to this. If the panel has attached status message it
	* will display it by default.
	*
	* @param panel dockable panel to be added
	*
	* @return panel key
	*/
	public synchronized String addPanel(DockablePanel panel)
	{
		// Requires an attached context, because windowInfo.context is used below without a null
		// check. onAdded is sent last, after the panel is stored, shown and activated and its
		// status message is set.
		Component comp = panel.getComponent();
		StatusMessage sbm = panel.getStatusMessage();

		// Add the panel
		panelCounter++;
		// For example, the first panel gets "1". If it is removed, the next panel gets "2", not
		// "1".
		String key = String.valueOf(panelCounter);
		panels.put(key, panel);
		// The new card is added and shown at once, so the most recently added panel becomes the
		// visible one.
		cardPanel.add(comp, key);
		((CardLayout)cardPanel.getLayout()).show(cardPanel, key);

		// Activate this window
		windowInfo.context.activate(this);
		windowInfo.context.addComponent(comp);

		// Show status message if any
		if (sbm != null)
			windowInfo.context.getStatusBar().setStatus(sbm);

		// Send notification
		panel.onAdded(this, key);

		return key;
	}

	/**
	* Removes panel with specified key
	*
	* @param key panel key
	*
	* @return removed panel or <code>null</code> if the panel has not been found
	*/
	public synchronized DockablePanel removePanel(String key)
	{
		// An unknown key returns null without touching the layout.
		DockablePanel panel = (DockablePanel)panels.get(key);
		if (panel == null)
			return null;

		// When the last panel is removed, the "empty" card is shown explicitly. onRemoved is sent
		// only after the panel is out of both the table and the card panel.
		panels.remove(key);
		// Removing the component from cardPanel also removes it from the layout.
		cardPanel.remove(panel.getComponent());

		// Show empty panel if the panels list is empty
		if (panels.isEmpty())
			((CardLayout)cardPanel.getLayout()).show(cardPanel, "empty");

		// Send event
		panel.onRemoved(this, key);

		return panel;
	}

	/**
	* Removes specified dockable panel
	*
	* @param panel panel to be removed
	*
	* @return removed panel or <code>null</code> if the panel has not been found
	*/
	public synchronized DockablePanel removePanelInstance(DockablePanel panel)
	{
		// Panels are matched by identity, not by equals. The table changes while the key
		// enumeration is open, but the method returns straight afterwards, so the enumeration is
		// never advanced again.
		Enumeration enm = panels.keys();
		while (enm.hasMoreElements())
		{
			String key = (String)enm.nextElement();
			DockablePanel srcPanel = (DockablePanel)panels.get(key);
			if (srcPanel == panel)
			{
				panels.remove(key);
				cardPanel.remove(panel.getComponent());

				// Show empty panel if the panels list is empty
				if (panels.isEmpty())
					((CardLayout)cardPanel.getLayout()).show(cardPanel, "empty");

				// Send event
				panel.onRemoved(this, key);

				return panel;
			}
		}

		return null;
	}

	/**
	* Returns key of the currently visible panel
	*
	* @return panel key
	*/
	public String getVisiblePanelKey()
	{
		// Returns the key of the first panel whose component is on screen. isShowing also requires
		// this window itself to be displayed, so a hidden window gives null even when panels are
		// stored.
		Enumeration enm = panels.keys();
		while (enm.hasMoreElements())
		{
			String key = (String)enm.nextElement();
			DockablePanel panel = (DockablePanel)panels.get(key);
			if (panel.getComponent().isShowing())
				return key;
		}

		return null;
	}

	/**
	* Returns currently visible panel
	*
	* @return dockable panel
	*/
	public DockablePanel getVisiblePanel()
	{
		// Same scan as getVisiblePanelKey, but returns the panel instead of its key.
		Enumeration enm = panels.keys();
		while (enm.hasMoreElements())
		{
			String key = (String)enm.nextElement();
			DockablePanel panel = (DockablePanel)panels.get(key);
			if (panel.getComponent().isShowing())
				return panel;
		}

		return null;
	}

	/**
	* Shows panel with specified key
	*
	* @param key panel key
	*/
	public void showPanel(String key)
	{
		// An unknown key is ignored. A known key needs an attached context, because activate is
		// called on it.
		DockablePanel panel = (DockablePanel)panels.get(key);
		if (panel != null)
		{
			((CardLayout)cardPanel.getLayout()).show(cardPanel, key);

			// Activate this window
			windowInfo.context.activate(this);
		}
	}

	/**
	* Shows panel belonging to the specified component
	*
	* @param comp component belonging to a panel
	*/
	public void showPanelFor(Component comp)
	{
		// The scan does not stop at the first match. Every panel whose component is comp is shown
		// in turn, and the last one found stays visible.
		Enumeration enm = panels.keys();
		while (enm.hasMoreElements())
		{
			String key = (String)enm.nextElement();
			DockablePanel panel = (DockablePanel)panels.get(key);
			if (panel.getComponent() == comp)
			{
				((CardLayout)cardPanel.getLayout()).show(cardPanel, key);

				// Activate this window
				windowInfo.context.activate(this);
			}
		}
	}

	/**
	* Finds panel belonging to the specified component
	*
	* @param comp component belonging to a dockable panel
	*
	* @return the dockable panel bleonging to the specified component
	*/
	public DockablePanel findPanelByComponent(Component comp)
	{
		// Compares components by identity and returns the first match in Hashtable order.
		Enumeration enm = panels.keys();
		while (enm.hasMoreElements())
		{
			String key = (String)enm.nextElement();
			DockablePanel panel = (DockablePanel)panels.get(key);
			if (panel.getComponent() == comp)
				return panel;
		}

		return null;
	}

	public DockablePanel getPanel( String panelKey )
	{
        // Plain lookup by key that returns null when the key is absent.
        return ( DockablePanel )panels.get( panelKey );
    }

	/**
	* Finds dockable panel by its class
	*
	* @param classObj class of the required dockable panel
	*
	* @return dockable panel with the specified class
	*/
	public DockablePanel findPanelByClass(Class classObj)
	{
		Enumeration enm = panels.keys();
		while (enm.hasMoreElements())
		{
			String key = (String)enm.nextElement();
			DockablePanel panel = (DockablePanel)panels.get(key);
			// Compares class names, so only an exact class matches and a subclass does not. If
			// several panels share one class, which one is returned depends on Hashtable order.
			if (panel.getClass().getName().equals(classObj.getName()))
				return panel;
		}

		return null;
	}

	@Override
	public void configureUnit(String configKey, DataMessage message)
	{
		// Both configuration methods delegate to DockingConfig, passing the given key and message
		// together with this window.
		DockingConfig.configure(configKey, message, this);
	}

	@Override
	public void storeUnit(String configKey, DataMessage message)
	{
		DockingConfig.store(configKey, message, this);
	}

	@Override
	public void unitRegistered(ConfigContext context, String configKey)
	{
	}

	@Override
	public void unitUnregistered(ConfigContext context, String configKey)
	{
	}

	/**
	* Sets help identifier for this panel
	*
	* @param value help identifier
	*/
	public void setHelpId(String value)
	{
		helpId = value;
	}

	/**
	* Shows/hides side tool bar
	*
	* @param value <code>true</code> to show the sdie tool bar, <code>false</code> to hide it
	*/
	public void setSideBarVisible(boolean value)
	{
		// Showing the bar adds it at column 0 spanning rows 0 to 1, a larger cell than the
		// row-1-only cell it gets in buildLayout. Hiding it removes it from mainPanel.
		if (value)
			mainPanel.add(sideToolBar, new TableLayoutConstraints(0, 0, 0, 1, TableLayout.FULL, TableLayout.FULL));
		else
			mainPanel.remove(sideToolBar);
	}

	/**
	* Returns <code>Ttue</code> if the side tool bar is visible
	*
	* @return <code>true</code> of the tool bar is visible, <code>false</code> if it is not
	*/
	public boolean isSideBarVisible()
	{
		// Both conditions are needed, because the bar can be detached by setSideBarVisible(false)
		// or can be present but set invisible.
		return sideToolBar.getParent() == mainPanel && sideToolBar.isVisible();
	}

	/**
	* Sets the panel orientation
	*
	* @param value panel orientation, SwingConstants.HORIZONTAL or SwingConstants.VERTICAL
	*/
	public void setOrientation(int value)
	{
		// Setting the current orientation again does nothing. Buttons are moved by always taking
		// index 0 and appending, so their order is kept: side-bar buttons A, B, C become top-bar
		// buttons A, B, C on switching to VERTICAL.
		if (value == SwingConstants.VERTICAL)
		{
			if (orientation == SwingConstants.HORIZONTAL)
			{
				// Swap components
				while (sideToolBar.getComponentCount() >= 1)
				{
					Component btn = sideToolBar.getComponentAtIndex(0);
					sideToolBar.remove(btn);
					topToolBar.add(btn);
				}

				// Set orientation
				orientation = SwingConstants.VERTICAL;
			}
		}
		else if (value == SwingConstants.HORIZONTAL)
		{
			if (orientation == SwingConstants.VERTICAL)
			{
				// Swap components
				while (topToolBar.getComponentCount() >= 1 )
				{
					Component btn = topToolBar.getComponentAtIndex(0);
					topToolBar.remove(btn);
					sideToolBar.add(btn);
				}

				// Set orientation
				orientation = SwingConstants.HORIZONTAL;
			}
		}
		else
			throw new IllegalArgumentException("Orientation must be either SwingConstants.HORIZONTAL or SwingConstants.VERTICAL");
	}

	// Visual components
	private JPanel mainPanel;
	/**
	 * These components are created once in buildLayout. setOrientation moves buttons between the
	 * two tool bars, and setSideBarVisible adds or removes sideToolBar.
	 */
	private JToolBar topToolBar;
	private JToolBar sideToolBar;
	private JPanel cardPanel;
	private JPanel emptyPanel;
	private JLabel labelEmpty_I18N;

	// Build layout
	private void buildLayout()
	{
		mainPanel = new JPanel();
		topToolBar = new JToolBar();
		sideToolBar = new JToolBar();
		cardPanel = new JPanel();
		emptyPanel = new JPanel();
		labelEmpty_I18N = new JLabel();
		
		setLayout(new BorderLayout());
		
		// The grid is two columns (preferred, fill) by three rows (preferred, preferred, fill).
		// The top bar sits at column 1 row 0, the side bar at column 0 row 1, and the card area at
		// column 1 across rows 1 to 2.
		mainPanel.setLayout(new TableLayout(new double[][] {{TableLayout.PREFERRED, TableLayout.FILL}, {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL}}));
		topToolBar.setFloatable(false);
		topToolBar.setRollover(true);
		mainPanel.add(topToolBar, new TableLayoutConstraints(1, 0, 1, 0, TableLayout.FULL, TableLayout.FULL));
		sideToolBar.setFloatable(false);
		sideToolBar.setRollover(true);
		sideToolBar.setOrientation(JToolBar.VERTICAL);
		mainPanel.add(sideToolBar, new TableLayoutConstraints(0, 1, 0, 1, TableLayout.FULL, TableLayout.FULL));
		cardPanel.setLayout(new CardLayout());
		emptyPanel.setLayout(new TableLayout(new double[][] {{TableLayout.FILL}, {TableLayout.FILL}}));
		labelEmpty_I18N.setText("<No options available>");
		emptyPanel.add(labelEmpty_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.CENTER, TableLayout.CENTER));
		// The "empty" card is registered first, under the fixed name that the constructor and both
		// remove methods show.
		cardPanel.add(emptyPanel, "empty");
		mainPanel.add(cardPanel, new TableLayoutConstraints(1, 1, 1, 2, TableLayout.FULL, TableLayout.FULL));
		
		add(mainPanel, BorderLayout.CENTER);
	}
}
