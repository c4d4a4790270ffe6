package com.lf.commons.vfs.browser;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Copies the selected entries of a session tab's tree or table to the clipboard (the cut
 * keystroke); a following paste moves them.
 */
class CutAction extends AbstractAction
{
	final VFSSessionTab session;

	CutAction(VFSSessionTab session, String name)
	{
		super(name);
		this.session = session;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		this.session.copySelection();
		// Set only after the clipboard holds the selection, so the next paste moves these entries.
		this.session.eventHandler.cutPending = true;
	}
}
