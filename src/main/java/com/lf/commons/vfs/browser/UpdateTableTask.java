/*
 * Prepares the file table for a new folder. When showProgress is set, it puts the tab into the
 * same loading state as LoadingStatusTask; in every case it then empties the table data, notifies
 * the model and repaints. An exception is printed.
 */
package com.lf.commons.vfs.browser;

import com.lf.commons.core.Messages;
import com.lf.commons.ui.ProgressPanel;
import com.lf.vfslib.net.VFSUtils;

import java.awt.CardLayout;
import java.awt.Cursor;

import javax.swing.table.AbstractTableModel;

import org.apache.commons.vfs2.FileObject;

class UpdateTableTask implements Runnable {
	final VFSSessionTab owner;
	final boolean showProgress;
	final ProgressPanel progressPanel;
	final FileObject folder;
	
	UpdateTableTask(VFSSessionTab owner, boolean showProgress, ProgressPanel progressPanel, FileObject folder){
		this.owner = owner;
		this.showProgress = showProgress;
		this.progressPanel = progressPanel;
		this.folder = folder;
	}
	
	@Override
	public void run() {
		try {
			if (showProgress){
				owner.deactivateTab();
				owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				progressPanel.startProgress();
				progressPanel.getProgressBar().setIndeterminate(true);
				((CardLayout)owner.cardPanel.getLayout()).show(owner.cardPanel,"progress");
				String message = Messages.getFormattedString(FileBrowserDialog.class,"MSG_READING",new String[]{"(%dir%)"},new String[]{VFSUtils.getDisplayURIWithoutCredentials(folder, owner.connection)});
				owner.statusBar.setMessage(message);
				owner.statusUpdater.update(null);
			}
			// This runs whether or not progress is shown, but an exception in the progress steps
			// skips it, because both share one try.
			owner.tableData = new Object[0][owner.columnNames.length];
			((AbstractTableModel)owner.table.getModel()).fireTableDataChanged();
			owner.table.invalidate();
			owner.table.repaint();						
		}
		catch (Exception exc){
			exc.printStackTrace();
		}
	}
}
