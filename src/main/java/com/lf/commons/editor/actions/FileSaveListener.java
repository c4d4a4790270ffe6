package com.lf.commons.editor.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Told by the save dialog of a {@link SaveEditorPanel} when the user approves a local file; keeps
 * the dialog (a {@link com.lf.commons.status.FileSystemDialog}) so the editor can read the chosen filter.
 */
class FileSaveListener implements ActionListener
{
	final Vector dialogs;

	/**
	 * @param editor The editor that saves
	 * @param dialogs Receives the dialog
	 */
	FileSaveListener(SaveEditorPanel editor, Vector dialogs)
	{
		this.dialogs = dialogs;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The event source is the approving dialog; each approval appends another one, so the
		// vector may hold several.
		dialogs.addElement(e.getSource());
	}
}
