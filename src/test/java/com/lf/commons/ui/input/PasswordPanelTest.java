/*
 * Checks PasswordPanel's clear-text toggle and its character counter. The counter is a label "[n]"
 * for n characters. Clicking the toggle removes the echo character, and disabling the toggle masks
 * the text again on the next edit. A second test checks that a validator marks the field's
 * background while the input is invalid and restores it once the input is valid.
 */
package com.lf.commons.ui.input;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

import org.junit.jupiter.api.Test;

import com.lf.commons.ui.InputValidator;

class PasswordPanelTest
{
	/**
	 * Searches the whole component tree, since the count label may sit in a nested panel.
	 */
	private static boolean hasLabel(Container c, String text)
	{
		for(Component child : c.getComponents())
		{
			if(child instanceof JLabel && text.equals(((JLabel)child).getText())) return true;
			if(child instanceof Container && hasLabel((Container)child, text)) return true;
		}
		return false;
	}

	private static void insert(JPasswordField field, String text)
	{
		try
		{
			// Appends through the document, so the panel reacts as it would to typing.
			field.getDocument().insertString(field.getDocument().getLength(), text, null);
		}
		catch(BadLocationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	@Test
	void toggleShowsClearTextAndCountsCharacters() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			PasswordPanel panel = new PasswordPanel();
			panel.setPassword("secret".toCharArray());
			// "secret" has 6 characters.
			assertTrue(hasLabel(panel, "[6]"));
			JPasswordField field = panel.getPasswordField();
			assertEquals('*', field.getEchoChar());
			panel.getCleartextButton().doClick(0);
			// An echo character of 0 shows the password as clear text.
			assertEquals(0, field.getEchoChar());
			// A disabled toggle masks the text again.
			panel.getCleartextButton().setEnabled(false);
			insert(field, "!");
			assertEquals('*', field.getEchoChar());
			// Appending "!" raises the count to 7.
			assertTrue(hasLabel(panel, "[7]"));
		});
	}

	@Test
	void validatorMarksAndUnmarksTheField() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			PasswordPanel panel = new PasswordPanel();
			JPasswordField field = panel.getPasswordField();
			// Captured before any validator is set, as the unmarked colour.
			Color plain = field.getBackground();
			panel.setPassword("short".toCharArray());
			panel.setValidator(new InputValidator()
			{
				// The validator gets the field as a JTextField and checks the password's length
				// through isValid.
				public boolean validate(JTextField f) { return isValid((JPasswordField)f); }
				public boolean isValid(JPasswordField f) { return f.getPassword().length >= 8; }
			});
			// Setting the validator checks the current value at once: "short" has 5 characters,
			// fewer than 8.
			assertNotEquals(plain, field.getBackground(), "invalid input is marked");
			panel.setPassword("long enough".toCharArray());
			// "long enough" has 11 characters, so it passes and the marking is removed.
			assertTrue(panel.checkPassword());
			assertEquals(plain, field.getBackground());
			panel.setPassword("short".toCharArray());
			assertFalse(panel.checkPassword());
		});
	}
}
