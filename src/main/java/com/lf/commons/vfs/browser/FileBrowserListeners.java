package com.lf.commons.vfs.browser;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import com.lf.commons.app.search.SearchListener;
import com.lf.commons.config.ConfigContext;
import com.lf.commons.config.ConfigurableUnit;
import com.lf.commons.core.Messages;
import com.lf.commons.data.DataMessage;
import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.gui.DockingConfig;
import com.lf.commons.gui.WindowInfoPanel;
import com.lf.commons.gui.listener.BrowserListener;
import com.lf.commons.status.ConnectionController;
import com.lf.commons.task.KeepAliveTasks;
import com.lf.commons.ui.MenuItem;
import com.lf.commons.ui.Window;
import com.lf.commons.vfs.unit.UnitHolder;
import com.lf.commons.window.searchoptions.SearchOptions;
import com.lf.vfslib.core.VFSLibSettings;
import com.lf.vfslib.net.VFSConnection;
import com.lf.vfslib.net.VFSUtils;

/**
 * The remote file browser: a dockable window that holds one {@link VFSSessionTab} per
 * connection opened, chosen in its session box. It keeps the keep-alive tasks of the sessions'
 * connections, restores the sessions that were open (see {@link #configureUnit}) and hands the
 * host's search options and search listener to its sessions.
 */
public class FileBrowserListeners extends WindowInfoPanel implements UnitHolder, Window, ConfigurableUnit
{
	/** Listener of the sessions' searches, handed to each session added; <code>null</code> for none */
	public SearchListener sessionListener = null;

	/** The keep-alive tasks of the sessions' connections, by connection ID */
	public final KeepAliveTasks keepAliveScheduler = new KeepAliveTasks();

	/** The session box; choosing a session shows it */
	protected final JComboBox<VFSSessionTab> sessionBox = new JComboBox<VFSSessionTab>();

	/** Shows the chosen session */
	protected final JPanel cards = new JPanel(new CardLayout());

	/** The sessions, in the order added */
	protected final Vector<VFSSessionTab> sessions = new Vector<VFSSessionTab>();

	/** Services the sessions look up, see {@link #find(Class)} */
	protected final Vector<Object> services = new Vector<Object>();

	/** The host's search options, handed to the session shown; <code>null</code> for none */
	protected SearchOptions searchOptions = null;

	private ConnectionController connectionEditor = null;

	/** Creates the window with no session. */
	public FileBrowserListeners()
	{
		super(new BorderLayout());
		settings.id = "Commons_FileBrowser";
		settings.title = Messages.getString(FileBrowserListeners.class, "TITLE");
		settings.toolTip = Messages.getString(FileBrowserListeners.class, "DESCRIPTION");
		settings.iconUrl = VFSSessionTab.clientNetworkIcon;
		settings.width = settings.height = settings.dockSide = settings.x = settings.y = -1;
		settings.menuNames = new String[] {"Find", "Refresh", "Delete", "Cut", "Copy", "Paste", "Rename", "VFS Connect", "VFS Disconnect", "Close Tab", "Hide Window",
			"Help"};
		setName(settings.title);
		DefaultListCellRenderer base = new DefaultListCellRenderer();
		// The box holds the sessions themselves; this shows each one's title, icon and tooltip.
		// The value is null when nothing is selected, e.g. with no session.
		sessionBox.setRenderer((list, value, index, selected, focus) -> {
			JLabel label = (JLabel)base.getListCellRendererComponent(list, value != null ? value.getTitle() : "", index, selected, focus);
			label.setIcon(value != null ? value.getIcon() : null);
			label.setToolTipText(value != null ? value.getDescription() : null);
			return label;
		});
		sessionBox.addItemListener(new SessionSelectionListener(this));
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.add(sessionBox);
		add(toolBar, BorderLayout.NORTH);
		add(cards, BorderLayout.CENTER);
	}

	/* ============================== Sessions ============================== */

	/**
	 * Adds a session, attaches it to this window and shows it. The session is not connected here.
	 * @param session The session
	 */
	public void addTab(VFSSessionTab session)
	{
		sessions.add(session);
		// The card key is the session's identity hash code. updateSearchOptions builds the same
		// key to show the card, so the two must stay alike.
		cards.add(session, String.valueOf(System.identityHashCode(session)));
		// Attach and open the session before it enters the box. Adding the first item to a
		// JComboBox selects it at once and fires the selection listener.
		session.attach(this, null);
		if(sessionListener != null) session.setSessionListener(sessionListener);
		session.onOpen();
		sessionBox.addItem(session);
		sessionBox.setSelectedItem(session);
		// Shows the new card and hands the session the search options and menu items.
		updateSearchOptions();
	}

	/**
	 * @param id The ID of a connection
	 * @return The active sessions of the connection
	 */
	public VFSSessionTab[] findSessions(String id)
	{
		Vector<VFSSessionTab> found = new Vector<VFSSessionTab>();
		// Only active sessions count here; findSession below also returns inactive ones.
		for(VFSSessionTab session : sessions) if(session.isActive() && session.getConnection().getID("").equals(id)) found.add(session);
		return found.toArray(new VFSSessionTab[0]);
	}

	/**
	 * @param connection A connection
	 * @return The session of the connection (same ID), <code>null</code> if none
	 */
	public VFSSessionTab findSession(VFSConnection connection)
	{
		// Returns the first session in the order added, active or not.
		for(VFSSessionTab session : sessions) if(session.getConnection().getID("").equals(connection.getID(" "))) return session;
		return null;
	}

	/** @return The sessions */
	public Iterable<BrowserListener> getListeners()
	{
		// A copy, so callers may iterate while sessions are added or closed.
		return new Vector<BrowserListener>(sessions);
	}

	/** @return The session shown, <code>null</code> if there is none */
	public BrowserListener getListener()
	{
		return (VFSSessionTab)sessionBox.getSelectedItem();
	}

	/** @return The connection of the session shown, <code>null</code> if there is none */
	public VFSConnection getDefaultConnection()
	{
		VFSSessionTab session = (VFSSessionTab)sessionBox.getSelectedItem();
		return session != null ? session.getConnection() : null;
	}

	/**
	 * Shows the session of a connection.
	 * @param uri The URI of the connection, as {@link #storeUnit} saves it
	 */
	public void restoreSelection(String uri)
	{
		// A URI with no known connection, or no session for it, leaves the selection unchanged.
		VFSConnection connection = VFSUtils.findVFSConnection(VFSLibSettings.getManagerNetwork(), uri);
		VFSSessionTab session = connection != null ? findSession(connection) : null;
		if(session != null) sessionBox.setSelectedItem(session);
	}

	/**
	 * Goes to a path in the session shown, as its path field and Go button do; called off the
	 * event dispatch thread, it goes there from the event dispatch thread.
	 * @param path A path in the session's file system or a URI
	 */
	public void changePath(String path)
	{
		// Swing components are only touched on the event dispatch thread. From another thread this
		// returns at once, before the path is set.
		if(!SwingUtilities.isEventDispatchThread())
		{
			SwingUtilities.invokeLater(new PathChangeTask(this, path));
			return;
		}
		VFSSessionTab session = (VFSSessionTab)sessionBox.getSelectedItem();
		if(session == null) return;
		session.pathField.getTextField().setText(path);
		// doClick on a disabled button fires no action, so the button is enabled first.
		session.buttonGo_I18N.setEnabled(true);
		session.buttonGo_I18N.doClick();
	}

	/**
	 * Shows the session chosen in the session box and hands it the search options, so the
	 * search controls act on the session shown.
	 */
	public void updateSearchOptions()
	{
		VFSSessionTab session = (VFSSessionTab)sessionBox.getSelectedItem();
		if(session == null) return;
		((CardLayout)cards.getLayout()).show(cards, String.valueOf(System.identityHashCode(session)));
		// The options are handed over only when they differ from the session's own.
		if(searchOptions != null && session.searchOptions != searchOptions) session.setSearchOptions(searchOptions);
		// Each session shown gets the window's menu items, so the menu acts on the session in
		// front.
		session.setMenuItems(settings.menuItems);
		session.updateButtons();
		// The context is null while the window is detached.
		if(settings.context != null) settings.context.updateHolder(this);
	}

	/**
	 * @param options The host's search options for the searches of the sessions, <code>null</code> for none
	 */
	public void setSearchOptions(SearchOptions options)
	{
		searchOptions = options;
		updateSearchOptions();
	}

	/** Updates what the session box and the desktop show of the sessions, e.g. after a connect failed. */
	public void updateSessions()
	{
		sessionBox.repaint();
		if(settings.context != null) settings.context.updateHolder(this);
	}

	/** Stops the keep-alive tasks of all connections. */
	public void stopKeepAliveTasks()
	{
		keepAliveScheduler.cancelAll();
	}

	/** Starts the keep-alive tasks of the connections of the active sessions that ask for one. */
	public void scheduleKeepAliveTasks()
	{
		// Iterates a copy, so the sessions may change meanwhile.
		for(VFSSessionTab session : new Vector<VFSSessionTab>(sessions)) session.updateKeepAlive();
	}

	/** @return The connection editor, which shows the connections of the sessions for reconnecting */
	public ConnectionController getConnectionEditor()
	{
		// Created on the first call only, then reused.
		if(connectionEditor == null) connectionEditor = new ConnectionController(this);
		return connectionEditor;
	}

	/** @return The registry of the services the sessions look up, this window */
	public FileBrowserListeners getRegistry()
	{
		return this;
	}

	/**
	 * @param service A service for the sessions, e.g. a <code>TabListener</code> that handles the files opened in them
	 */
	public void register(Object service)
	{
		// A service equal to one already registered is not added again. The order matters, since
		// find returns the first match.
		if(!services.contains(service)) services.add(service);
	}

	/**
	 * @param type A class or interface
	 * @return The first service registered of the type, <code>null</code> if there is none
	 */
	public Object find(Class type)
	{
		for(Object service : services) if(type.isInstance(service)) return service;
		return null;
	}

	/* ============================== UnitHolder ============================== */

	@Override
	public void activate(Component unit)
	{
		// A component that is not one of the sessions still activates the window, but the
		// selection stays.
		if(unit instanceof VFSSessionTab && sessions.contains(unit)) sessionBox.setSelectedItem(unit);
		if(settings.context != null) settings.context.activate(this);
	}

	/** Closes the session shown: it is disconnected, removed and its keep-alive task ended. */
	@Override
	public void close()
	{
		VFSSessionTab session = (VFSSessionTab)sessionBox.getSelectedItem();
		if(session == null) return;
		// The session hears of the close before it is disconnected and removed.
		session.onClose();
		session.disconnect();
		sessions.remove(session);
		cards.remove(session);
		// Removing the selected item makes the default combo box model select a neighbour.
		// updateSearchOptions then shows that one, or does nothing when none is left.
		sessionBox.removeItem(session);
		session.registerConnection(this, null);
		session.onDetached();
		session.onDestroy();
		updateSearchOptions();
		// Runs even when the last session was closed and updateSearchOptions returned early.
		if(settings.context != null) settings.context.updateHolder(this);
	}

	@Override
	public String getHelpTopic()
	{
		return null;
	}

	/* ============================== Window ============================== */

	@Override
	public String[] getMenuNames()
	{
		return settings.menuNames;
	}

	@Override
	public void setMenuItems(MenuItem[] items)
	{
		settings.menuItems = items;
		VFSSessionTab session = (VFSSessionTab)sessionBox.getSelectedItem();
		if(session != null) session.setMenuItems(items);
	}

	@Override
	public void handleMenuItem(MenuItem item)
	{
		VFSSessionTab session = (VFSSessionTab)sessionBox.getSelectedItem();
		if(session != null) session.handleMenuItem(item);
		else if(item.getName().equals("Hide Window") && settings.context != null) settings.context.hideWindow(this);
	}

	/** @return The session shown, which handles the menu items; this window if there is none */
	@Override
	public Window getActiveWindow()
	{
		VFSSessionTab session = (VFSSessionTab)sessionBox.getSelectedItem();
		return session != null ? session : this;
	}

	/* ============================== DeleteHost ============================== */

	/** Attaches the window; the keep-alive tasks of the sessions start. */
	@Override
	public void attach(AppWindowContext context, int index)
	{
		settings.context = context;
		// Keep-alive tasks run only while attached; detach and onClose stop them.
		scheduleKeepAliveTasks();
		updateSearchOptions();
	}

	/** Detaches the window; the keep-alive tasks stop. */
	@Override
	public void detach(AppWindowContext context, int index)
	{
		stopKeepAliveTasks();
		settings.context = null;
	}

	@Override
	public void onSelect(int index) { updateSearchOptions(); }

	@Override
	public void onClose(int index) { stopKeepAliveTasks(); }

	/* ============================== ConfigurableUnit ============================== */

	/**
	 * Restores the dock properties and, in a background thread, the sessions that were open
	 * (<code>unitKey:active.count</code>, <code>unitKey:active.N.</code> = URI of the connection
	 * of session N, one-based, and <code>unitKey:active.selection</code> = URI of the session
	 * shown); each restored session connects.
	 */
	@Override
	public void configureUnit(String unitKey, DataMessage store)
	{
		DockingConfig.configure(unitKey, store, this);
		// The sessions connect from this thread, so the stored ones are read and connected off the
		// event dispatch thread.
		new Thread(new SessionLoader(this, unitKey, store), "[commons] VFS Session Loader").start();
	}

	/** Stores the dock properties and the sessions open, see {@link #configureUnit}. */
	@Override
	public void storeUnit(String unitKey, DataMessage store)
	{
		DockingConfig.store(unitKey, store, this);
		String prefix = unitKey + ":active";
		// The keys are numbered from one and end with a dot. For unitKey "fb" and two sessions:
		// "fb:active.count" = 2, "fb:active.1." and "fb:active.2." = the connections' URIs.
		store.setInt(prefix + ".count", sessions.size());
		for(int i = 0; i < sessions.size(); i++) store.setString(prefix + '.' + (i + 1) + '.', sessions.get(i).getConnection().getDisplayURI());
		VFSSessionTab shown = (VFSSessionTab)sessionBox.getSelectedItem();
		if(shown != null) store.setString(prefix + ".selection", shown.getConnection().getDisplayURI());
		else store.remove(prefix + ".selection");
	}

	@Override
	public void unitRegistered(ConfigContext context, String unitKey) { }

	@Override
	public void unitUnregistered(ConfigContext context, String unitKey) { }
}
