/*
 * Puts a tab into its loading state before a folder is read. The tab is deactivated, the wait
 * cursor and an indeterminate progress bar are shown on the card panel's progress card, and the
 * status bar names the folder with its URI shown without credentials. An exception is printed and
 * leaves any steps already taken in place.
 */
package com.lf.commons.vfs.browser;

import com.lf.commons.core.Messages;
import com.lf.commons.ui.ProgressPanel;
import com.lf.vfslib.net.VFSUtils;

import java.awt.CardLayout;
import java.awt.Cursor;

import org.apache.commons.vfs2.FileObject;

class LoadingStatusTask implements Runnable {
	final VFSSessionTab owner;
	final ProgressPanel progressPanel;
	final FileObject folder;
	LoadingStatusTask(VFSSessionTab owner,ProgressPanel progressPanel,FileObject folder){
		this.owner = owner;
		this.progressPanel = progressPanel;
		this.folder = folder;
	}
	@Override
	public void run() {
		try {
			owner.deactivateTab();
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			progressPanel.startProgress();
			progressPanel.getProgressBar().setIndeterminate(true);
			((CardLayout)owner.cardPanel.getLayout()).show(owner.cardPanel,"progress");
			String message = Messages.getFormattedString(FileBrowserDialog.class,"MSG_READING",new String[]{"(%dir%)"},new String[]{VFSUtils.getDisplayURIWithoutCredentials(folder, owner.connection)});
			owner.statusBar.setMessage(message);
			owner.statusUpdater.update(null);
		}
		catch (Exception exc){
			exc.printStackTrace();
		}
	}
}
