/*
 * Checks two automatic behaviours of FormPanel under an English locale catalog that is installed
 * before each test and replaced by the earlier application afterwards. Leaving the name box fills
 * the target field only while it is empty, and choosing a combo box item copies its key to the
 * text field and turns the button on unless the item is blank.
 */
package com.lf.commons.form;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.lf.commons.combo.ComboItem;
import com.lf.commons.core.Application;
import com.lf.commons.core.Messages;
import com.lf.commons.gui.TestDesktop;

class FormPanelTest
{
	/**
	 * Restored after each test, so the English catalog does not reach other tests.
	 */
	private Application previous;

	@BeforeEach
	void installHost()
	{
		previous = Messages.getApplication();
		Messages.install(TestDesktop.english());
	}

	@AfterEach
	void restoreHost()
	{
		Messages.install(previous);
	}

	/**
	 * Calls focusLost on the auto-fill listeners directly, without any real focus change.
	 */
	private static void leave(FormPanel form)
	{
		for(FocusListener listener : form.nameComboBox.getFocusListeners()) {
			if(listener instanceof FocusAutoFillAdapter) listener.focusLost(new FocusEvent(form.nameComboBox, FocusEvent.FOCUS_LOST));
		}
	}

	@Test
	void leavingTheNameBoxFillsAnEmptyNameOnly()
	{
		FormPanel form = new FormPanel();
		form.nameComboBox.addItem(new ComboItem("deu_DE", "deu_DE"));
		leave(form);
		// The key "deu_DE" is shown as its English locale name.
		assertEquals("German (Germany)", form.targetField.getText());

		form.targetField.setText("Mine");
		leave(form);
		// A name already typed is kept.
		assertEquals("Mine", form.targetField.getText());
	}

	@Test
	void choosingAValueCopiesItAndEnablesTheButton()
	{
		FormPanel form = new FormPanel();
		assertFalse(form.button.isEnabled());
		// The key is a single blank, and choosing this item turns the button off again.
		form.comboBox.addItem(new ComboItem(" ", "blank"));
		form.comboBox.addItem(new ComboItem("UTF-8", "Unicode"));
		form.comboBox.setSelectedIndex(1);
		// The key "UTF-8" is copied, not the display text "Unicode".
		assertEquals("UTF-8", form.textField.getText());
		assertTrue(form.button.isEnabled());
		form.comboBox.setSelectedIndex(0);
		assertFalse(form.button.isEnabled());
	}
}
