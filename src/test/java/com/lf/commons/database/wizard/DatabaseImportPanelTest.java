/*
 * Drives the wizard panel that imports a saved connection definition. Each test writes a
 * definition file into a temporary directory and selects it in a FileSelectionUnit. It then builds
 * the panel on the event dispatch thread with a manager and a recording wizard step, and runs the
 * panel's connection check to its end. Results are read from the panel's connection, isSuccess,
 * its hint text and the button flags the step recorded. The cases are an embedded connection whose
 * database the check starts, a name the manager already holds, and a server that cannot be
 * reached.
 */
package com.lf.commons.database.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.Properties;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lf.commons.core.Messages;
import com.lf.commons.data.DataMessage;
import com.lf.commons.database.ConnectionProperties;
import com.lf.commons.database.DatabaseConnectionManager;
import com.lf.commons.db.LocalServers;
import com.lf.commons.derby.DerbyDriver;
import com.lf.commons.derby.EmbeddedDerbyDatabase;
import com.lf.commons.postgresql.PostgresqlDatabase;
import com.lf.commons.ui.SplitPanel;
import com.lf.commons.wizard.DefaultWizardStep;
import com.lf.commons.wizard.WizardUnit;
import com.lf.commons.wizard.units.FileSelectionUnit;

public class DatabaseImportPanelTest
{
	/**
	 * JUnit gives each test a fresh directory for its definition files and its Derby database.
	 */
	@TempDir
	Path dir;

	/** The host's connector of its embedded database: it connects through the embedded Derby driver */
	public static class EmbeddedConnector extends PostgresqlDatabase
	{
		public EmbeddedConnector(Properties params, DatabaseConnectionManager manager)
		{
			super(params, manager);
			// The PostgreSQL connector is reused but jdbcPrefix is set to the embedded Derby
			// driver, so its connection goes through Derby and not a server.
			jdbcPrefix = DerbyDriver.class.getName();
		}
	}

	static class Manager extends LocalServers.Offline
	{
		/**
		 * Any import path that tries to drop a table fails the test at once with an
		 * AssertionError.
		 */
		@Override public boolean dropTable(String type) { throw new AssertionError("dropTable called"); }
	}

	/** The host's wizard step after a file selection; it records the button states */
	static class Step extends DefaultWizardStep
	{
		/**
		 * Volatile, so the test thread sees values the setters write on the event dispatch thread
		 * or the check's task thread.
		 */
		volatile boolean back, next, finish;
		final SplitPanel split = new SplitPanel();

		Step(FileSelectionUnit unit) { super(unit); }
		@Override public SplitPanel getSplitPanel() { return split; }
		@Override public void setBackEnabled(boolean enabled) { back = enabled; }
		@Override public void setNextEnabled(boolean enabled) { next = enabled; }
		@Override public void setFinishEnabled(boolean enabled) { finish = enabled; }
		/**
		 * Reports the step's own file unit as the previous unit, the unit that importFile puts the
		 * selected file on.
		 */
		@Override public WizardUnit getPreviousUnit() { return getFileUnit(); }
	}

	private File definition(String name, Class<?> connector, String port) throws Exception
	{
		DataMessage def = new DataMessage();
		def.put(ConnectionProperties.CONNECTION_NAME, name);
		def.put(ConnectionProperties.CONNECTOR_TYPE, connector.getName());
		def.put(ConnectionProperties.DB_HOST, "127.0.0.1");
		def.put(ConnectionProperties.DB_PORT, port);
		def.put(ConnectionProperties.DB_NAME, "sales");
		def.put(ConnectionProperties.DB_USER, "clerk");
		def.put(ConnectionProperties.DB_USER_PWD, "secret");
		File file = dir.resolve(name + ".con").toFile();
		try(OutputStream out = new FileOutputStream(file)) {
			def.write(out);
		}
		return file;
	}

	private DatabaseImportPanel importFile(Manager manager, Step step, File file) throws Exception
	{
		// A one-element array lets the lambda hand the panel back, because a lambda may only
		// capture effectively final locals.
		DatabaseImportPanel[] panel = new DatabaseImportPanel[1];
		// invokeAndWait returns only after the panel is built and wired on the event dispatch
		// thread. The file is selected before the panel gets its manager and step, so it is
		// already in place when they are set.
		SwingUtilities.invokeAndWait(() -> {
			step.getFileUnit().setSelectedFile(file);
			panel[0] = new DatabaseImportPanel();
			panel[0].setManager(manager);
			panel[0].setWizardStep(step);
		});
		return panel[0];
	}

	private static void check(DatabaseImportPanel panel) throws Exception
	{
		panel.startConnectionCheck();
		// Polls runningTask every 100 ms, at most 300 times (about 30 seconds), and stops early
		// once the task clears it.
		for(int i = 0; i < 300 && panel.runningTask != null; i++) Thread.sleep(100);
		// The empty invokeAndWait runs only after every event already queued on the event dispatch
		// thread, so updates the task posted are finished before the asserts.
		SwingUtilities.invokeAndWait(() -> { });
	}

	@Test
	void importedEmbeddedConnectionStartsItsDatabase() throws Exception
	{
		Properties params = new Properties();
		params.setProperty("PARAM_DB_NAME", dir.resolve("db").toString());
		params.setProperty("PARAM_DB_ADMIN", "app");
		params.setProperty("PARAM_DB_ADMIN_PWD", "admin");
		params.setProperty("PARAM_DB_USER", "clerk");
		params.setProperty("PARAM_DB_USER_PWD", "secret");
		params.setProperty("PARAM_DB_CREATE", "true");
		EmbeddedDerbyDatabase derby = new EmbeddedDerbyDatabase(params);
		Manager manager = new Manager();
		// The Derby data source is registered with the manager, and the test expects the check to
		// start it.
		manager.addDataSource(derby);
		Step step = new Step(new FileSelectionUnit());

		DatabaseImportPanel panel = importFile(manager, step, definition("Local", EmbeddedConnector.class, "0"));
		assertNotNull(panel.getConnection());
		assertEquals("Local", panel.getConnection().getConnectionName(null));
		check(panel);
		try {
			assertTrue(derby.isStarted());
			assertTrue(panel.isSuccess());
			assertTrue(step.finish && step.back);
			assertEquals(Messages.getString(DatabaseImportPanel.class, "HINT_SUCCESS"), panel.textPaneHint_I18N.getText());
			assertTrue(panel.getSettings().getBoolean("success"));
		} finally {
			derby.stop();
		}
	}

	@Test
	void duplicateNameIsRejected() throws Exception
	{
		Manager manager = new Manager();
		DataMessage store = new DataMessage();
		store.put(ConnectionProperties.CONNECTION_NAME, "Sales");
		// A connection named Sales is registered first, so the imported definition with the same
		// name clashes with it.
		ConnectionProperties sales = new ConnectionProperties(manager.generateUniqueConnectionName(), store, manager);
		manager.addConnection(sales.getConnectionId(null), sales);
		Step step = new Step(new FileSelectionUnit());

		DatabaseImportPanel panel = importFile(manager, step, definition("Sales", EmbeddedConnector.class, "0"));
		// The clash shows as soon as the panel is wired: there is no connection and the hint shows
		// the error before any check runs.
		assertNull(panel.getConnection());
		assertEquals(Messages.getString(DatabaseImportPanel.class, "HINT_ERROR"), panel.textPaneHint_I18N.getText());
		check(panel);
		assertFalse(panel.isSuccess() || step.finish);
	}

	@Test
	void refusedServerFailsTheCheck() throws Exception
	{
		Step step = new Step(new FileSelectionUnit());
		// A plain PostgreSQL connector to port 1 under the offline manager: the check fails, but
		// Back stays enabled.
		DatabaseImportPanel panel = importFile(new Manager(), step, definition("Remote", PostgresqlDatabase.class, "1"));
		assertNotNull(panel.getConnection());
		check(panel);
		assertFalse(panel.isSuccess() || step.finish);
		assertTrue(step.back);
		assertEquals(Messages.getString(DatabaseImportPanel.class, "HINT_ERROR"), panel.textPaneHint_I18N.getText());
	}
}
