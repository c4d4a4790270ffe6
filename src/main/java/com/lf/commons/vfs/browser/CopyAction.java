package com.lf.commons.vfs.browser;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Copies the selected entries of a session tab's tree or table to the clipboard (the copy
 * keystroke); a following paste duplicates them.
 */
class CopyAction extends AbstractAction
{
	final VFSSessionTab session;

	CopyAction(VFSSessionTab session, String name)
	{
		super(name);
		this.session = session;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Cleared first, so a paste after this copy duplicates the entries instead of moving an
		// earlier cut.
		this.session.eventHandler.cutPending = false;
		this.session.copySelection();
	}
}
