/*
 * Prepares a session tab for reading a root folder, on the event dispatch thread: wait cursor,
 * indeterminate progress on the "progress" card and a reading message; ListFolderFinisher undoes
 * each step, showing the "label" card and the default cursor again.
 */
package com.lf.commons.vfs.browser;

import java.awt.CardLayout;
import java.awt.Cursor;

import org.apache.commons.vfs2.FileObject;

import com.lf.commons.core.Messages;
import com.lf.commons.ui.ProgressPanel;
import com.lf.vfslib.net.VFSUtils;

/**
 * First step of loading a new root folder into a session tab (on the event dispatch thread):
 * deactivates the tab and shows the reading progress.
 */
class ListFolderTask implements Runnable
{
	final VFSSessionTab session;
	final ProgressPanel progressPanel;
	final FileObject root;

	ListFolderTask(VFSSessionTab session, ProgressPanel progressPanel, FileObject root)
	{
		this.session = session;
		this.progressPanel = progressPanel;
		this.root = root;
	}

	@Override
	public void run()
	{
		try
		{
			// ListFolderFinisher calls syncActivation when the read ends, whether or not the root
			// could be listed.
			this.session.deactivateTab();
			this.session.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			this.progressPanel.start();
			this.progressPanel.getProgressBar().setIndeterminate(true);
			((CardLayout)this.session.cardPanel.getLayout()).show(this.session.cardPanel, "progress");
			// The URI is shown without credentials, as in ListFolderFinisher's read-error message.
			String message = Messages.getString(FileBrowserDialog.class, "MSG_READING", new String[] {"(%dir%)"}, new String[] {VFSUtils.getDisplayURIWithoutCredentials(this.root, this.session.connection)});
			this.session.statusBar.setMessage(message);
			this.session.statusUpdater.update(null);
		}
		catch(Exception exc)
		{
			// Errors are only printed, so run returns normally even if a display step fails.
			exc.printStackTrace();
		}
	}
}
