package com.lf.commons.database.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listens to the SID and service fields of a {@link DatabaseConnectionPanel}: any change
 * re-evaluates which of the two stays enabled.
 */
class SidServiceListener implements DocumentListener
{
	final DatabaseConnectionPanel panel;

	SidServiceListener(DatabaseConnectionPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void insertUpdate(DocumentEvent e)
	{
		panel.updateSidServiceEnabled();
	}

	@Override
	public void removeUpdate(DocumentEvent e)
	{
		panel.updateSidServiceEnabled();
	}

	@Override
	public void changedUpdate(DocumentEvent e)
	{
		panel.updateSidServiceEnabled();
	}
}
