package com.lf.commons.vfs.browser;

import javax.swing.JLabel;

import com.lf.commons.swing.StatusUpdater;

/**
 * Keeps the tool tip of a session tab's status label equal to its text, so a long status (e.g.
 * a long folder URI cut by the label) can be read in full.
 */
class StatusListener implements StatusUpdater
{
	final VFSSessionTab session;

	StatusListener(VFSSessionTab session)
	{
		this.session = session;
	}

	@Override
	public void update(Object value)
	{
		JLabel label = this.session.statusBar.getStatusLabel();
		// A null value means the label's current text.
		String text = value != null ? value.toString() : label.getText();
		// Blank text removes the tool tip instead of showing an empty one.
		label.setToolTipText(text == null || text.trim().isEmpty() ? null : text);
	}
}
