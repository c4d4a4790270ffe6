/*
 * Tests the Swing panel that edits a database connection's settings, with every component built
 * and read on the event dispatch thread through edt. One test loads a settings message, edits one
 * field through its component and checks that getSettings returns every value, the edit included.
 * The other test checks that the SID and service fields disable each other. Components are looked
 * up by field name through the field helper.
 */
package com.lf.commons.database.ui;

import static com.lf.commons.gui.TestDesktop.edt;
import static com.lf.commons.gui.TestDesktop.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.lf.commons.data.DataMessage;

class DatabaseConnectionPanelTest
{
	/**
	 * Wraps field with JTextField as the result type, so callers can use setText and isEnabled
	 * without a cast.
	 */
	private static JTextField text(DatabaseConnectionPanel panel, String name) throws Exception
	{
		return field(panel, name);
	}

	@Test
	void loadsEditsAndReturnsTheSettings() throws Exception
	{
		edt(() -> {
			DatabaseConnectionPanel panel = new DatabaseConnectionPanel();
			JLabel encryption = field(panel, "labelEncryption_I18N"), user = field(panel, "labelUser_I18N");
			assertEquals(encryption.getPreferredSize().width, user.getPreferredSize().width, "the two panels' labels line up");
			DataMessage schemas = new DataMessage();
			schemas.put("APP", "SALES");
			DataMessage in = new DataMessage();
			in.put("PARAM_DB_HOST", "db.example");
			in.put("PARAM_DB_PORT", "1522");
			in.put("PARAM_DB_SERVICE", "orclpdb");
			in.put("PARAM_DB_USER", "scott");
			in.put("PARAM_DB_USER_PWD", "tiger");
			in.put("PARAM_DB_CONNECT_AS", "SYSDBA");
			in.put("PARAM_DB_ENCRYPTION_ALGO", "AES256");
			in.put("PARAM_DB_SCHEMAS", schemas);
			panel.loadSettings(in);
			// The user is changed after loading, so the returned settings must show the edit while
			// every other key keeps its loaded value.
			text(panel, "textFieldUser_I18N").setText("system");

			DataMessage out = panel.getSettings();
			assertEquals("db.example", out.get("PARAM_DB_HOST", String.class));
			assertEquals("1522", out.get("PARAM_DB_PORT", String.class));
			// PARAM_DB_SID was never put in the input, yet the panel returns it as an empty
			// string, not null.
			assertEquals("", out.get("PARAM_DB_SID", String.class));
			assertEquals("orclpdb", out.get("PARAM_DB_SERVICE", String.class));
			assertEquals("system", out.get("PARAM_DB_USER", String.class));
			assertEquals("tiger", out.get("PARAM_DB_USER_PWD", String.class));
			// PARAM_DB_SAVE_USER_PWD was not loaded either, and getBoolean reports it as false.
			assertFalse(out.getBoolean("PARAM_DB_SAVE_USER_PWD"));
			assertEquals("SYSDBA", out.get("PARAM_DB_CONNECT_AS", String.class));
			assertEquals("AES256", out.get("PARAM_DB_ENCRYPTION_ALGO", String.class));
			assertEquals("SALES", ((DataMessage)out.get("PARAM_DB_SCHEMAS", DataMessage.class)).get("APP", String.class));
		});
	}

	@Test
	void sidAndServiceExcludeEachOther() throws Exception
	{
		edt(() -> {
			DatabaseConnectionPanel panel = new DatabaseConnectionPanel();
			JTextField sid = text(panel, "textFieldSID_I18N");
			JTextField service = text(panel, "textFieldService_I18N");
			assertTrue(sid.isEnabled() && service.isEnabled());
			// Typing a SID disables the service field but leaves the SID field itself enabled.
			sid.setText("ORCL");
			assertTrue(sid.isEnabled());
			assertFalse(service.isEnabled());
			// A blank SID counts as empty, so both fields are enabled again.
			sid.setText(" ");
			assertTrue(sid.isEnabled() && service.isEnabled());
			service.setText("orclpdb");
			assertFalse(sid.isEnabled());
		});
	}
}
