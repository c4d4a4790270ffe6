/*
 * Exercises the ComboBoxUtil fillers and ClientComboBox. These cover fixed lists (charsets, log
 * levels, paper sizes, printers, row-state choices), items read by SQL with row states, connection
 * profiles with refused ones struck through, and language and locale lists labelled in the host's
 * locale. Every filled item is a ComboItem holding a label and data, which the labels and
 * selectedData helpers unwrap. A boolean argument of the fillers decides whether a blank first
 * item is added.
 */
package com.lf.commons.combo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.print.PrinterJob;
import java.sql.Connection;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.lf.commons.core.Application;
import com.lf.commons.core.Messages;
import com.lf.commons.data.DataMessage;
import com.lf.commons.database.AbstractDatabaseConnector;
import com.lf.commons.database.ConnectionProperties;
import com.lf.commons.database.ConnectorFactory;
import com.lf.commons.database.DatabaseConnectorDef;
import com.lf.commons.db.LocalServers;
import com.lf.commons.derby.DerbyDriver;
import com.lf.commons.gui.TestDesktop;
import com.lf.commons.postgresql.PostgresqlDatabase;
import com.lf.commons.ui.input.ResultReceiver;

class ComboBoxUtilTest
{
	/**
	 * An offline server manager that can add minimal PostgreSQL profiles to itself, so that
	 * profile lists can be filled without any live database.
	 */
	static class Manager extends LocalServers.Offline
	{
		ConnectionProperties add(String name)
		{
			DataMessage store = new DataMessage();
			store.put(ConnectionProperties.CONNECTION_NAME, name);
			store.put(ConnectionProperties.CONNECTOR_TYPE, PostgresqlDatabase.class.getName());
			// Each of the five connection parameters gets a placeholder value, so the profile has
			// every field set.
			for(String key : new String[] { "PARAM_DB_HOST", "PARAM_DB_PORT", "PARAM_DB_NAME", "PARAM_DB_USER", "PARAM_DB_USER_PWD" }) store.put(key, "x");
			// The profile gets a freshly generated unique name and is stored under its own
			// connection id.
			ConnectionProperties props = new ConnectionProperties(generateUniqueConnectionName(), store, this);
			addConnection(props.getConnectionId(null), props);
			return props;
		}
	}

	/**
	 * Every item is cast to ComboItem, so a combo holding plain values would throw
	 * ClassCastException here.
	 */
	private static Object[] labels(JComboBox<?> combo)
	{
		Object[] labels = new Object[combo.getItemCount()];
		for(int i = 0; i < labels.length; i++) labels[i] = ((ComboItem)combo.getItemAt(i)).getLabel();
		return labels;
	}

	private static Object selectedData(JComboBox<?> combo)
	{
		return ((ComboItem)combo.getSelectedItem()).getData();
	}

	@Test
	void fillsAndSelectsFixedLists()
	{
		JComboBox<Object> charsets = new JComboBox<Object>();
		ComboBoxUtil.addCharsets(charsets, "UTF-8", true);
		// With true a blank item comes first, and the "UTF-8" argument selects the matching
		// charset.
		assertEquals("", labels(charsets)[0]);
		assertEquals("UTF-8", ((ComboItem)charsets.getSelectedItem()).getLabel());

		JComboBox<Object> levels = new JComboBox<Object>();
		// With false there is no blank item, so the list is exactly the nine log levels from OFF
		// to ALL, and the selected item carries the level name as data.
		ComboBoxUtil.addLevels(levels, Level.WARNING, false);
		assertArrayEquals(new Object[] { "OFF", "SEVERE", "WARNING", "INFO", "CONFIG", "FINE", "FINER", "FINEST", "ALL" }, labels(levels));
		assertEquals("WARNING", selectedData(levels));

		JComboBox<Object> papers = new JComboBox<Object>();
		ComboBoxUtil.addPaperSizes(papers, 6, true);
		assertEquals(3, papers.getItemCount());
		assertEquals(6, selectedData(papers));

		JComboBox<Object> printers = new JComboBox<Object>();
		ComboBoxUtil.addPrinters(printers, null, true);
		// One item per print service plus the blank one, so the check holds on a machine without
		// printers too.
		assertEquals(1 + PrinterJob.lookupPrintServices().length, printers.getItemCount());

		JComboBox<Object> states = new JComboBox<Object>();
		// With false the five row-state filter choices are added; their data codes are checked in
		// order and the last is labelled "All rows".
		ComboBoxUtil.addBlankItem(states, false);
		assertArrayEquals(new Object[] { "A", "AI", "I", "D", "AID" }, new Object[] { ((ComboItem)states.getItemAt(0)).getData(),
			((ComboItem)states.getItemAt(1)).getData(), ((ComboItem)states.getItemAt(2)).getData(), ((ComboItem)states.getItemAt(3)).getData(), ((ComboItem)states.getItemAt(4)).getData() });
		assertEquals("All rows", labels(states)[4]);
	}

	@Test
	void fillsFromSqlWithRowStates() throws Exception
	{
		// An in-memory Derby database holds the rows; the finally block closes the connection even
		// when an assertion fails.
		Connection con = ConnectorFactory.getConnection("jdbc:derby:memory:combo;create=true", DerbyDriver.class.getName(), null, null);
		try {
			ConnectorFactory.execute(con, "CREATE TABLE T (ID INT, NAME VARCHAR(20), STATE CHAR(1))");
			ConnectorFactory.execute(con, "INSERT INTO T VALUES (1, 'Paris', 'A'), (2, 'Rome', 'I'), (3, 'Oslo', 'D')");
			Properties params = new Properties();
			for(String key : new String[] { "PARAM_DB_HOST", "PARAM_DB_PORT", "PARAM_DB_NAME", "PARAM_DB_USER", "PARAM_DB_USER_PWD" }) params.setProperty(key, "x");
			// The fillers need a connector object; one of PostgreSQL type is built from
			// placeholder parameters, while the SQL itself runs on the Derby connection.
			AbstractDatabaseConnector dao = new PostgresqlDatabase(params, new Manager());

			JComboBox<Object> combo = new JComboBox<Object>();
			// Columns are aliased OBJECT, TEXT and ROWSTATE for data, label and state. With the
			// blank item that gives 4 items, and "2" selects the Rome row. Paris (state A) stays
			// plain, Rome (I) is struck through and Oslo (D) is marked as garbage.
			ComboBoxUtil.addDatabaseItems(combo, dao, con, "SELECT ID AS OBJECT, NAME AS TEXT, STATE AS ROWSTATE FROM T ORDER BY ID", "2", true, false);
			assertEquals(4, combo.getItemCount());
			assertEquals("2", selectedData(combo));
			Object[] labels = labels(combo);
			assertFalse(labels[1].toString().contains("<s>"));
			assertTrue(labels[2].toString().contains("<s>Rome</s>"));
			assertTrue(labels[3].toString().contains("garbage"));

			ResultReceiver receiver = new ResultReceiver();
			// The query items are delivered to the receiver later, so an empty invokeAndWait waits
			// for them. The first child is then a combo of the blank entry plus the three names as
			// plain strings.
			ComboBoxUtil.addQueryItems(receiver, dao, con, "SELECT NAME AS TEXT FROM T ORDER BY ID", true, false);
			SwingUtilities.invokeAndWait(() -> { });
			JComboBox<?> choices = (JComboBox<?>)receiver.getComponent(0);
			assertEquals(4, choices.getItemCount());
			assertEquals("Oslo", choices.getItemAt(3));
		} finally {
			ConnectorFactory.closeConnection(con);
		}
	}

	@Test
	void listsConnectionProfilesAndStrikesThoseTheHolderRefuses() throws Exception
	{
		Manager manager = new Manager();
		// Every connector definition is registered with the manager before the profiles that use
		// them are added.
		for(DatabaseConnectorDef def : ConnectorFactory.getDefinitions()) manager.addTable(def);
		manager.add("Sales");
		manager.add("Archive");
		ClientComboBox combo = new ClientComboBox();
		combo.setDefinitionSet(manager);
		// The holder refuses only Archive; a refused profile still appears in the list, with its
		// name wrapped in strike-through tags.
		combo.setHolder((index, value) -> !"Archive".equals(((ConnectionProperties)value).getConnectionName(null)));
		// Reload and selection run on the event thread, and selecting by name depends on the
		// reload having filled the combo.
		SwingUtilities.invokeAndWait(() -> {
			combo.reload();
			combo.selectClientByName("Sales");
		});
		assertEquals(2, combo.getItemCount());
		assertEquals("Sales", combo.getSelectedClientName());
		for(int i = 0; i < 2; i++) {
			ComboItem item = (ComboItem)combo.getItemAt(i);
			String name = ((ConnectionProperties)item.getData()).getConnectionName(null);
			assertEquals("Archive".equals(name), item.getLabel().contains("<s>" + name + "</s>"));
		}
	}

	@Test
	void listsLanguagesAndLocalesInTheHostsLocale()
	{
		Application previous = Messages.getApplication();
		// The English test desktop sets the language of the labels; the previous application is
		// restored in finally so later tests keep their own.
		Messages.install(TestDesktop.english());
		try {
			JComboBox<Object> languages = new JComboBox<Object>();
			// Languages are labelled as code and name, and the list holds both the English and the
			// native name for German.
			ComboBoxUtil.addOptionItems(languages, "German", false, false);
			assertEquals("deu - German", ((ComboItem)languages.getSelectedItem()).getLabel());
			assertTrue(java.util.Arrays.asList(labels(languages)).contains("deu - Deutsch"));

			JComboBox<Object> locales = new JComboBox<Object>();
			// Locales get a blank first item here, and the selection is found by the English
			// display name including the country.
			ComboBoxUtil.addTextItems(locales, "German (Switzerland)", true);
			assertEquals("", labels(locales)[0]);
			assertEquals("deu_CH - German (Switzerland)", ((ComboItem)locales.getSelectedItem()).getLabel());
		} finally {
			Messages.install(previous);
		}
	}
}
