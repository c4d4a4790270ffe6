package com.lf.commons.autooff;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Validates the advanced settings page's fields whenever the text of one of its fields changes.
 */
class TextFieldDocumentListener implements DocumentListener
{
	final AdvancedSettingsPanel owner;

	TextFieldDocumentListener(AdvancedSettingsPanel owner)
	{
		this.owner = owner;
	}

	public void insertUpdate(DocumentEvent e)
	{
		owner.validateFields();
	}

	public void removeUpdate(DocumentEvent e)
	{
		owner.validateFields();
	}

	public void changedUpdate(DocumentEvent e)
	{
		owner.validateFields();
	}
}
