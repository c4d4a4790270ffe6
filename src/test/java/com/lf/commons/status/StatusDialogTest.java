/*
 * Exercises the status dialog end to end, mostly on the event thread. The main test seeds a
 * setting, a scheduled task, an in-memory Derby connection and a cache. It builds one tab per
 * panel class from that class's localized title, shows the dialog, and polls each tab until its
 * table or list contains an expected text. It then checks that F5 reloads only the selected tab
 * and that Escape hides the dialog. The second test checks that the dialog's bounds survive a
 * store and restore through a ConfigContext.
 */
package com.lf.commons.status;

import static com.lf.commons.gui.TestDesktop.find;
import static com.lf.commons.gui.TestDesktop.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.lf.commons.cache.Cache;
import com.lf.commons.cache.CacheEntry;
import com.lf.commons.cache.view.CacheViewPanel;
import com.lf.commons.cache.view.ConnectionsPanel;
import com.lf.commons.cache.view.EncodingsPanel;
import com.lf.commons.cache.view.TasksPanel;
import com.lf.commons.config.ConfigContext;
import com.lf.commons.core.Messages;
import com.lf.commons.cron.CronManager;
import com.lf.commons.cron.CronTask;
import com.lf.commons.database.ConnectionDef;
import com.lf.commons.database.DatabaseConnectionManager;
import com.lf.commons.editor.properties.PropertiesPanel;
import com.lf.commons.service.SettingsCache;
import com.lf.commons.status.view.*;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JList;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class StatusDialogTest
{
	/** A cache the caches tab lists */
	static class ObjectCache extends Cache
	{
		@Override
		public CacheEntry[] getRegisteredObjects()
		{
			// A single entry is enough for the caches tab to have a row to render.
			return new CacheEntry[] {new CacheEntry("java.lang.String", new Date(), 2, 0, null)};
		}

		@Override
		public void release()
		{
		}
	}

	@Test
	@Timeout(60)
	void showsEachTabRefreshesOnF5AndClosesOnEsc() throws Exception
	{
		// Created before the dialog is built, since the caches tab is expected to show
		// "ObjectCache".
		ObjectCache cache = new ObjectCache();
		SettingsCache.getInstance().put("test.setting", "42");
		CronManager.getInstance().addTask("backup", new CronTask("0 3 * * *", "Nightly backup", 5, () -> { }));
		// With create=true, Derby creates the in-memory database on the first connect. Registering
		// the connection is what gives the connections tab the label checked below.
		Connection con = DriverManager.getConnection("jdbc:derby:memory:statusdialog;create=true");
		DatabaseConnectionManager.registerSqlConnection(con, "jdbc:derby:memory:statusdialog", null);

		// each tab, made from its title, and a text it shows
		Map<Class<?>, String> tabs = new LinkedHashMap<>();
		tabs.put(ApplicationPanel.class, System.getProperty("user.dir"));
		tabs.put(PropertiesPanel.class, "java.version");
		tabs.put(EntriesPanel.class, "java.class.path");
		tabs.put(TasksPanel.class, "Nightly backup");
		tabs.put(EncodingsPanel.class, "UTF-8");
		tabs.put(CacheViewPanel.class, "ObjectCache");
		tabs.put(SystemPanel.class, System.getProperty("java.version"));
		tabs.put(MemoryPanel.class, "Heap");
		tabs.put(ThreadsPanel.class, Thread.currentThread().getName());
		tabs.put(EnvironmentPanel.class, "PATH");
		tabs.put(SettingsCachePanel.class, "test.setting");
		tabs.put(LoggingPanel.class, "global");
		tabs.put(FontsPanel.class, "Monospaced");
		tabs.put(LocalePanel.class, "en-US");
		tabs.put(ConnectionsPanel.class, ConnectionDef.connectionLabel(con));

		StatusDialog dialog = new StatusDialog((Frame)null);
		SwingUtilities.invokeAndWait(() -> {
			for(Class<?> type : tabs.keySet()) {
				// Resolving the tab from its title and asserting the class proves that each title
				// maps back to its own panel type.
				StatusTab tab = StatusDialog.createTab(Messages.getDefaultString(type, "TITLE"));
				assertEquals(type, tab.getClass());
				dialog.addTab(tab);
			}
			// This binding is what the Escape press near the end triggers.
			dialog.setCloseKey(KeyEvent.VK_ESCAPE);
		});
		SwingUtilities.invokeLater(() -> dialog.setVisible(true));
		waitFor(dialog::isShowing);

		// Tabs were added in the map's insertion order, so the i-th value of values() belongs to
		// tab index i.
		int i = 0;
		for(String text : tabs.values()) {
			// Copied to an effectively final local so the lambdas can capture it.
			int index = i++;
			SwingUtilities.invokeAndWait(() -> dialog.tabbedPane.setSelectedIndex(index));
			Component tab = dialog.tabbedPane.getComponentAt(index);
			// Polled rather than asserted once, because a tab may fill its table after it is
			// selected.
			waitFor(() -> shows(tab, text));
		}

		// F5 reloads the selected tab
		SettingsCache.getInstance().put("test.later", "7");
		// Counting from 0 in the map order (ApplicationPanel 0 ... EnvironmentPanel 9),
		// SettingsCachePanel sits at index 10.
		int settings = 10;
		SwingUtilities.invokeAndWait(() -> dialog.tabbedPane.setSelectedIndex(settings));
		waitFor(() -> dialog.buttonRefresh_I18N.isEnabled());
		// The entry was added after the tab loaded, so it must be absent until a reload.
		assertFalse(shows(dialog.tabbedPane.getComponentAt(settings), "test.later"));
		// Runs the action bound to F5 on the root pane directly, with no real key event.
		press(dialog, KeyStroke.getKeyStroke("F5"));
		waitFor(() -> shows(dialog.tabbedPane.getComponentAt(settings), "test.later"));

		press(dialog, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
		waitFor(() -> !dialog.isShowing());
		con.close();
		cache.release();
	}

	@Test
	void boundsStoredAndRestoredThroughConfigContext() throws Exception
	{
		// Both dialogs register under the key "status". storeUnits saves the first dialog's
		// bounds, and registering the second applies them to it.
		ConfigContext context = new ConfigContext(null, null);
		StatusDialog dialog = new StatusDialog();
		dialog.setBounds(40, 50, 610, 420);
		context.register("status", dialog);
		context.storeUnits();
		StatusDialog again = new StatusDialog();
		context.register("status", again);
		assertEquals(new Rectangle(40, 50, 610, 420), again.getBounds());
	}

	private static void press(StatusDialog dialog, KeyStroke key) throws Exception
	{
		JRootPane root = dialog.getRootPane();
		// Fetches and runs the root pane's bound action on the event thread. If nothing is bound
		// to the key, the lookup gives null and the call throws.
		SwingUtilities.invokeAndWait(() -> root.getActionForKeyStroke(key).actionPerformed(new ActionEvent(root, ActionEvent.ACTION_PERFORMED, null)));
	}

	/** @return Whether the first table (else list) in the component has a cell containing the text */
	static boolean shows(Component comp, String text)
	{
		// A table takes precedence. Once a table is found, any list is ignored, even if the table
		// lacks the text. String.valueOf turns null cells into "null".
		JTable table = find(comp, JTable.class);
		if(table != null) {
			for(int row = 0; row < table.getRowCount(); row++) {
				for(int col = 0; col < table.getColumnCount(); col++) {
					if(String.valueOf(table.getValueAt(row, col)).contains(text)) return true;
				}
			}
			return false;
		}
		JList<?> list = find(comp, JList.class);
		for(int i = 0; i < list.getModel().getSize(); i++) {
			if(String.valueOf(list.getModel().getElementAt(i)).contains(text)) return true;
		}
		return false;
	}
}
