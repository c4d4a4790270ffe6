package com.lf.commons.vfs.browser;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.ui.status.StatusStyles;

/**
 * Pastes the clipboard's entries into the selected folder of a session tab (the paste
 * keystroke): moves them after a cut, else duplicates them. A refused paste shows why in the
 * status bar of the window context.
 */
class PasteAction extends AbstractAction
{
	final VFSSessionTab session;

	PasteAction(VFSSessionTab session, String name)
	{
		super(name);
		this.session = session;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// A pending cut turns the paste into a move.
		boolean move = this.session.eventHandler.cutPending;
		String errorMsg = this.session.pasteFromClipboard(move);
		// a cut is pasted once: the moved sources are gone afterwards
		if(errorMsg == null) this.session.eventHandler.cutPending = false;
		// A tab without a holder has no status bar, and an error there is not shown.
		AppWindowContext context = this.session.holder != null ? this.session.holder.getContext() : null;
		if(errorMsg != null && context != null) context.getStatusBar().showMessage(errorMsg, StatusStyles.ERROR, 3000);
	}
}
