/*
 * Tests the connections panel: its list of registered JDBC connections, the detail text for a
 * selected entry, the filter combo by connector, and saving that filter through a ConfigContext.
 * Connections are registered with DatabaseConnectionManager, and the panel is refreshed on the
 * event thread. Changes to the filter are followed by an empty invokeAndWait, so that the list
 * rebuild they cause has run before it is checked.
 */
package com.lf.commons.cache.view;

import static com.lf.commons.gui.TestDesktop.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.commons.combo.ComboItem;
import com.lf.commons.config.ConfigContext;
import com.lf.commons.database.ConnectionDef;
import com.lf.commons.database.ConnectorFactory;
import com.lf.commons.database.DatabaseConnectionManager;
import com.lf.commons.status.StatusDialog;

import java.sql.Connection;
import java.sql.DriverManager;

import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ConnectionsPanelTest
{
	@Test
	void listsLiveConnectionsWithStateFilteredByConnector() throws Exception
	{
		Connection first = DriverManager.getConnection("jdbc:derby:memory:conns1;create=true");
		Connection second = DriverManager.getConnection("jdbc:derby:memory:conns2;create=true");
		// Registering both connections is what puts them in the panel's list. The second one
		// registered is expected at the top.
		DatabaseConnectionManager.registerSqlConnection(first, "jdbc:derby:memory:conns1", null);
		DatabaseConnectionManager.registerSqlConnection(second, "jdbc:derby:memory:conns2", null);
		ConnectionsPanel panel = new ConnectionsPanel();
		panel.attach(new StatusDialog());
		JList<?> list = find(panel, JList.class);

		// all connections, newest first; the selected one's state and URL
		SwingUtilities.invokeAndWait(panel::refresh);
		assertEquals(ConnectionDef.connectionLabel(second), list.getModel().getElementAt(0).toString());
		assertEquals(ConnectionDef.connectionLabel(first), list.getModel().getElementAt(1).toString());
		SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(0));
		String details = find(panel, JTextArea.class).getText();
		// The details are line-based key=value text: open state, pool flag, then the JDBC URL of
		// the selected connection.
		assertTrue(details.startsWith("open=true\npoolregistered=null\njdbcurl=jdbc:derby:memory:conns2"), details);

		// another connector's filter hides them, the Derby connector's shows them
		SwingUtilities.invokeAndWait(() -> panel.comboBoxFilter_I18N.setSelectedIndex(3));
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(0, list.getModel().getSize());
		String derby = ConnectorFactory.getConnectorDef(first).getName();
		// A filter item whose data is the Derby connector's name is appended and then selected as
		// the last item.
		SwingUtilities.invokeAndWait(() -> panel.comboBoxFilter_I18N.addItem(new ComboItem(derby, "Derby")));
		SwingUtilities.invokeAndWait(() -> panel.comboBoxFilter_I18N.setSelectedItem(panel.comboBoxFilter_I18N.getItemAt(panel.comboBoxFilter_I18N.getItemCount() - 1)));
		SwingUtilities.invokeAndWait(() -> { });
		// At least two, not exactly two, so that other Derby connections registered in the same
		// JVM don't break the check; every listed label must start with the connector name.
		assertTrue(list.getModel().getSize() >= 2);
		for(int i = 0; i < list.getModel().getSize(); i++) assertTrue(list.getModel().getElementAt(i).toString().startsWith(derby));
		// The in-memory databases are closed so they don't stay in the shared registry for later
		// tests.
		first.close();
		second.close();
	}

	@Test
	void filterStoredAndRestoredThroughConfigContext() throws Exception
	{
		ConfigContext context = new ConfigContext(null, null);
		ConnectionsPanel panel = new ConnectionsPanel();
		panel.attach(new StatusDialog());
		// The choice is made before registering, so storeUnits saves index 2 under the key
		// "connections". Registering a new panel under the same key restores that index into it.
		panel.comboBoxFilter_I18N.setSelectedIndex(2);
		context.register("connections", panel);
		context.storeUnits();
		ConnectionsPanel again = new ConnectionsPanel();
		again.attach(new StatusDialog());
		context.register("connections", again);
		assertEquals(2, again.comboBoxFilter_I18N.getSelectedIndex());
	}
}
