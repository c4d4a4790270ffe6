/*
 * A frame shown with the explorer and an editor as tabs, which acts as the application, the window
 * context and the explorer's search handler. The constructor builds the frame on the event
 * dispatch thread, then configures the explorer from the settings and waits until its tree shows
 * children. Search results given to addResult join the window list and become tabs, and showTask
 * records each task before starting it, so tests find windows through findWindows and tasks in
 * tasks.
 */
package com.lf.commons.filesystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import com.lf.commons.app.window.EditorWindow;
import com.lf.commons.config.ConfigContext;
import com.lf.commons.core.Messages;
import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.gui.DeleteHost;
import com.lf.commons.gui.TestDesktop;
import com.lf.commons.io.FileExtensionFilter;
import com.lf.commons.task.ImportResult;
import com.lf.commons.ui.SplitPanel;
import com.lf.commons.window.search.SearchHandler;
import com.lf.commons.window.searchoptions.SearchOptions;

/**
 * A brief host for the tests: a frame that is the window context (windows as tabs), the
 * application, the search results handler and the owner of an editor window. It shows a file
 * browser on a settings store of its own.
 */
class TestHost extends JFrame implements TestDesktop, SearchHandler
{
	final SplitPanel statusBar = new SplitPanel();
	final ConfigContext config;
	/**
	 * Copy-on-write, so findWindows can stream it while results are added, without a
	 * ConcurrentModificationException.
	 */
	final List<DeleteHost> windows = new CopyOnWriteArrayList<DeleteHost>();
	/**
	 * Each task passed to showTask, in order; tests read the last one.
	 */
	final Vector<ImportResult> tasks = new Vector<ImportResult>();
	final JTabbedPane tabs = new JTabbedPane();
	final EditorWindow editor = new EditorWindow()
	{
		@Override
		public AppWindowContext getContext()
		{
			// Puts the editor's windows into this host.
			return TestHost.this;
		}
	};
	FileSystemWindow explorer;

	TestHost(File settings) throws Exception
	{
		config = new ConfigContext(settings, new FileExtensionFilter[0]);
		// From here Messages takes this host as the application.
		Messages.install(this);
		// invokeAndWait, so explorer is set before the code after the call reads it.
		SwingUtilities.invokeAndWait(() -> {
			explorer = new FileSystemWindow();
			explorer.setSearchOptions(new SearchOptions(null));
			explorer.setSearchHandler(this);
			// The explorer is the first window, which is why it is attached at index 0.
			windows.add(explorer);
			explorer.attach(this, 0);
			tabs.addTab(explorer.getTitle(), explorer);
			tabs.addTab("Editor", editor);
			add(tabs, BorderLayout.CENTER);
			add(statusBar, BorderLayout.SOUTH);
			setSize(1000, 700);
			setVisible(true);
		});
		// Configured after the frame shows, from the settings store the constructor opened.
		explorer.configureUnit("FileSystemWindow", config.getDataMessage());
		// The tree has loaded once its root has children and no node is loading.
		TestDesktop.waitFor(() -> explorer.treeModel.getRoot() != null && explorer.treeModel.getChildCount(explorer.treeModel.getRoot()) > 0 && !explorer.nodeLoading);
	}

	public SplitPanel getStatusBar() { return statusBar; }
	public ConfigContext getConfigContext() { return config; }
	public void addComponent(Component comp) { tabs.addTab(comp.getName(), comp); }
	/**
	 * Only components already shown as tabs are selected; others are ignored.
	 */
	public void activate(Object window) { if(window instanceof Component && tabs.indexOfComponent((Component)window) >= 0) tabs.setSelectedComponent((Component)window); }
	public void hideWindow(Object window) { windows.remove(window); if(window instanceof Component) tabs.remove((Component)window); }
	public DeleteHost getActiveWindow() { return explorer; }
	public DeleteHost[] findWindows(Class type) { return windows.stream().filter(type::isInstance).toArray(DeleteHost[]::new); }
	/**
	 * Each task is recorded before it starts, and runs with this host as its context.
	 */
	public void showTask(ImportResult result, Icon icon, String helpId, Component owner) { tasks.add(result); result.start(this); }

	// SearchHandler: results become tabs
	public void addResult(DeleteHost result) { windows.add(result); result.attach(this, windows.size() - 1); addComponent(result.getComponent()); }
	/**
	 * Lays out the tabs again after a result tab is added.
	 */
	public void update() { tabs.revalidate(); }
	public AppWindowContext getContainer() { return this; }
}
