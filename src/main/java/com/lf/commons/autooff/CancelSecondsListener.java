package com.lf.commons.autooff;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Validates the auto-off page's fields whenever the cancel seconds text changes.
 */
class CancelSecondsListener implements DocumentListener
{
	final AutoOffPanel owner;

	CancelSecondsListener(AutoOffPanel owner)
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
