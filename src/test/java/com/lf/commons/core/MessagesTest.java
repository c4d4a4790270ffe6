/*
 * Checks the Messages lookups against the texts kept for this test class. Missing keys come back
 * as the key itself, help ids resolve, and placeholders are replaced literally. SQL texts are
 * chosen by a connector's class hierarchy, and localize sets text only on fields marked _I18N.
 */
package com.lf.commons.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class MessagesTest
{
	static class Dialect { }
	static class SubDialect extends Dialect { }
	static class Panel { JLabel label_I18N = new JLabel("x"); JLabel other = new JLabel("y"); }

	@Test
	void looksUpTextsAndGivesBackMissingKeys()
	{
		assertEquals("Reading %dir% ...", Messages.getString(MessagesTest.class, "READING"));
		// An unknown key is returned unchanged instead of null, so a missing text shows up as its
		// key.
		assertEquals("NO_SUCH_KEY", Messages.get(MessagesTest.class, "NO_SUCH_KEY"));
		assertEquals("Commons_Test", Messages.getHelpId("COMMONS_HELP_ID_TEST"));
		assertEquals("COMMONS_HELP_ID_NONE", Messages.getGlobalString("COMMONS_HELP_ID_NONE"));
	}

	@Test
	void replacesPlaceholdersLiterally()
	{
		// The replacement holds a backslash and "$1", which regex replacement would treat
		// specially; the result shows both inserted verbatim.
		String text = Messages.getFormattedMessage(MessagesTest.class, "READING", new String[]{"(%dir%)"}, new String[]{"C:\\a$1"});
		assertEquals("Reading C:\\a$1 ...", text);
	}

	@Test
	void choosesSqlByTheConnectorsClassHierarchy()
	{
		// A SubDialect object gets the variant for its class hierarchy, while the dialect name
		// "other" gets a different text for the same key.
		assertEquals("CREATE USER %schema%", Messages.getString(MessagesTest.class, "CREATE", new SubDialect()));
		assertEquals("CREATE SCHEMA %schema%", Messages.getSqlStatement(MessagesTest.class, "CREATE", "other"));
	}

	@Test
	void localizesOnlyI18nFieldsWithTexts()
	{
		Panel panel = new Panel();
		// Only label_I18N has a text under this class, so the plain field keeps its "y".
		Messages.localize(panel, MessagesTest.class);
		assertEquals("Name:", panel.label_I18N.getText());
		assertEquals("y", panel.other.getText());
	}

}
