package com.lf.commons.vfs.browser;

import static com.lf.commons.gui.TestDesktop.onEdt;
import static com.lf.commons.gui.TestDesktop.waitFor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import com.lf.commons.config.ConfigContext;
import com.lf.commons.core.Messages;
import com.lf.commons.data.DataMessage;
import com.lf.commons.gui.DeleteHost;
import com.lf.commons.gui.TestDesktop;
import com.lf.commons.io.FileExtensionFilter;
import com.lf.commons.task.ImportResult;
import com.lf.commons.ui.SplitPanel;
import com.lf.commons.ui.tree.FileNodeLabel;
import com.lf.vfslib.core.VFSLibSettings;
import com.lf.vfslib.net.VFSConnection;

/**
 * The host of the remote browser tests: a frame that docks windows as tabs, runs tasks at once
 * and holds a {@link FileBrowserListeners}; with helpers to open sessions and wait for their listings.
 */
class BrowserTestHost extends JFrame implements TestDesktop
{
	final SplitPanel statusBar = new SplitPanel();
	final JTabbedPane tabs = new JTabbedPane();
	final List<Component> windows = new ArrayList<Component>();
	/**
	 * Every task handed to showTask, in order of arrival.
	 */
	final Vector<ImportResult> tasks = new Vector<ImportResult>();
	/**
	 * A config context with no parent and no file filters.
	 */
	final ConfigContext config = new ConfigContext(null, new FileExtensionFilter[0]);
	FileBrowserListeners browser;

	/**
	 * Builds and shows the frame on the event dispatch thread; the browser becomes the first tab
	 * through addComponent.
	 */
	static BrowserTestHost create() throws Exception
	{
		return onEdt(() -> {
			BrowserTestHost host = new BrowserTestHost();
			host.add(host.tabs, BorderLayout.CENTER);
			host.add(host.statusBar, BorderLayout.SOUTH);
			host.setSize(900, 500);
			Messages.install(host);
			host.browser = new FileBrowserListeners();
			host.addComponent(host.browser);
			host.browser.attach(host, 0);
			host.setVisible(true);
			return host;
		});
	}

	/** @return A saved connection to the URI (credentials as user info) */
	static VFSConnection connection(String uri, String id) throws Exception
	{
		// Each URI field becomes a connection parameter; getPort is -1 when the URI names no port,
		// and a missing host becomes an empty string.
		URI u = new URI(uri);
		DataMessage cache = new DataMessage();
		cache.setString("PARAM_PROTOCOL", u.getScheme());
		cache.setString("PARAM_HOST", u.getHost() == null ? "" : u.getHost());
		cache.setInt("PARAM_PORT", u.getPort());
		cache.setString("PARAM_PATH", u.getPath());
		cache.setString("PARAM_NAME", id);
		cache.setString("PARAM_ID", id);
		if(u.getUserInfo() != null) {
			// The limit of 2 keeps colons in the password, so "u:p:q" gives user "u" and password
			// "p:q"; user info must contain a colon.
			String[] info = u.getUserInfo().split(":", 2);
			cache.setString("PARAM_USER", info[0]);
			cache.setString("PARAM_USER_PWD", info[1]);
		}
		VFSConnection connection = new VFSConnection(VFSLibSettings.getManagerNetwork(), cache, VFSConnection.getDefaultFileSystemOptions(u.getScheme(), null));
		VFSLibSettings.getManagerNetwork().getConnections().add(connection);
		return connection;
	}

	/** Opens a session of the connection in the browser and waits until its root is listed. */
	VFSSessionTab open(VFSConnection connection) throws Exception
	{
		// The tab is created and connected on the event dispatch thread, while the wait runs on
		// the calling thread so the listing can proceed.
		VFSSessionTab tab = onEdt(() -> {
			VFSSessionTab session = new VFSSessionTab(connection, connection.getName(""), connection.getDisplayURI(), true);
			browser.addTab(session);
			session.connect(true);
			return session;
		});
		// A listing counts as done only once a folder is set and the table holds at least one row.
		waitFor(() -> tab.currentFolder != null && tab.tableData.length > 0, "listing of " + connection.getDisplayURI());
		idle(tab);
		return tab;
	}

	/** Waits until the tab neither loads nor lists, and the events queued meanwhile ran. */
	static void idle(VFSSessionTab tab) throws Exception
	{
		// The check runs three times with pauses, since a finished load can queue work that makes
		// the tab busy again; a single quiet moment is not enough.
		for(int i = 0; i < 3; i++) {
			waitFor(() -> !tab.busy && !tab.searching, "idle tab");
			// An empty call on the event dispatch thread lets the events queued before it run
			// first.
			onEdt(() -> null);
			Thread.sleep(100);
		}
	}

	/** @return The names in the table of the tab, without the parent row (callable on any thread) */
	static List<String> rows(VFSSessionTab tab)
	{
		// The parent row is recognised by its dummyObject and left out.
		Callable<List<String>> names = () -> {
			List<String> list = new ArrayList<String>();
			for(int r = 0; r < tab.table.getRowCount(); r++) {
				FileNodeLabel label = (FileNodeLabel)tab.table.getValueAt(r, 0);
				if(label.object != VFSSessionTab.dummyObject) list.add(label.text);
			}
			return list;
		};
		try {
			// Runs directly on the event dispatch thread and through onEdt from any other thread,
			// so callers on either get the same list.
			return SwingUtilities.isEventDispatchThread() ? names.call() : onEdt(names);
		} catch(Exception e) {
			// Checked exceptions are wrapped, so callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}

	/** Selects the tree node of the folder (shown in the tree) and waits until it is listed. */
	static void select(VFSSessionTab tab, String name) throws Exception
	{
		onEdt(() -> {
			for(int r = 0; r < tab.tree.getRowCount(); r++) {
				if(tab.tree.getPathForRow(r).getLastPathComponent().toString().equals(name)) {
					tab.tree.setSelectionRow(r);
					return null;
				}
			}
			// Only visible tree rows are searched; a name under a collapsed node fails at once.
			throw new AssertionError("No tree node " + name);
		});
		// The wait compares base names only, so two folders with the same name in different places
		// are not told apart.
		waitFor(() -> tab.currentFolder != null && tab.currentFolder.getName().getBaseName().equals(name), "listing of " + name);
		idle(tab);
	}

	/** Expands the tree node of the folder and waits until its folders are loaded. */
	static void expand(VFSSessionTab tab, String name) throws Exception
	{
		onEdt(() -> {
			// Every visible row with the name is expanded, and unlike select, a missing name is
			// not an error.
			for(int r = 0; r < tab.tree.getRowCount(); r++) if(tab.tree.getPathForRow(r).getLastPathComponent().toString().equals(name)) tab.tree.expandRow(r);
			return null;
		});
		idle(tab);
	}

	/** Selects rows of the table by name and gives the table the focus. */
	static void selectRows(VFSSessionTab tab, String... names) throws Exception
	{
		onEdt(() -> {
			// The old selection is cleared first so that only the named rows end up selected;
			// names are matched against the cell's toString.
			tab.table.clearSelection();
			for(int r = 0; r < tab.table.getRowCount(); r++)
				for(String name : names) if(tab.table.getValueAt(r, 0).toString().equals(name)) tab.table.addRowSelectionInterval(r, r);
			tab.eventHandler.onTreeFocus();
			return null;
		});
	}

	@Override
	public SplitPanel getStatusBar() { return statusBar; }
	@Override
	public ConfigContext getConfigContext() { return config; }
	@Override
	public void addComponent(Component comp) { windows.add(comp); tabs.addTab(comp.getName(), comp); }
	/**
	 * Windows that were not added through addComponent are ignored.
	 */
	@Override
	public void activate(Object window) { if(windows.contains(window)) tabs.setSelectedComponent((Component)window); }
	/**
	 * Returns only windows of the given type that are also a DeleteHost.
	 */
	@Override
	public DeleteHost[] findWindows(Class type) { return windows.stream().filter(type::isInstance).filter(DeleteHost.class::isInstance).toArray(DeleteHost[]::new); }
	/**
	 * The task starts at once with this host as owner; whether the call blocks depends on the
	 * result's async flag.
	 */
	@Override
	public void showTask(ImportResult result, Icon icon, String helpId, Component owner) { tasks.add(result); result.start(this); }
}
