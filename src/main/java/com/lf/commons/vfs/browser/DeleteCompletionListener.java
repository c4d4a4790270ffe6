/*
 * Reacts to a finished delete task by pruning the deleted entries from the session tree. On status
 * 2 with at least one deletion, it also reports the count in the status bar and reloads the table.
 * The deleted entries come from the DeleteTask held by the stored result, not from the argument
 * passed to onFinished. Counts are compared against sourceFiles, the files that were asked to be
 * deleted.
 */
package com.lf.commons.vfs.browser;

import com.lf.commons.core.Messages;
import com.lf.commons.task.ImportCallback;
import com.lf.commons.task.ImportResult;
import com.lf.commons.ui.status.StatusStyles;
import com.lf.commons.filesystem.DeleteTask;

import java.net.URL;
import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.vfs2.FileObject;

class DeleteCompletionListener implements ImportCallback {

	final ImportResult result;
	final FileObject[] sourceFiles;
	final FileBrowserDialog dialog;

	DeleteCompletionListener(FileBrowserDialog dialog, ImportResult result, FileObject[] sourceFiles) {
		super();
		this.dialog = dialog;
		this.result = result;
		this.sourceFiles = sourceFiles;
	}

	@Override
	public void onFinished(ImportResult r) {
		DeleteTask task = (DeleteTask) this.result.getTask();
		Object[] deletedTargets = task.getDeletedEntries();
		if ( deletedTargets.length > 0 ) {
			for ( int i = 0; i < deletedTargets.length; i++ ) {
				// A deleted entry with no tree node is skipped; for a found node, the parent is
				// reported to the tree model so the tree redraws without it.
				DefaultMutableTreeNode node = dialog.session.findNode((FileObject) deletedTargets[i]);
				try {
					if ( node != null ) {
						DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
						node.removeFromParent();
						dialog.session.treeModel.nodeStructureChanged(parent);
						i--;
					}
				} catch ( Exception e ) {
				}
			}
		}
		if ( (this.result.getStatus() == 2) && (deletedTargets.length > 0) ) {
			String str = Messages.get(FileBrowserDialog.class, "ENTRY_DELETED_SINGLE");
			// Two or more deletions pick the plural message; the %count% placeholder is then
			// filled with the count.
			if ( deletedTargets.length >= 2 ) {
				str = Messages.get(FileBrowserDialog.class, "ENTRY_DELETED_MULTI");
			}
			str = str.replaceAll("(%count%)", String.valueOf(deletedTargets.length));
			URL url = StatusStyles.successIcon;
			// Example: 5 requested and 3 deleted appends ", 2 " plus the failed text and switches
			// to the warning icon.
			if ( deletedTargets.length < this.sourceFiles.length ) {
				str = str + ", " + (this.sourceFiles.length - deletedTargets.length) + ' ' + Messages.get(FileBrowserDialog.class, "FAILED");
				url = StatusStyles.warningIcon;
			}
			dialog.session.holder.getWindow().getStatusBar().showMessage(str, url, 5000);
			dialog.refreshTitle();
			// Clearing the folder and pending files and saving both scroll offsets lets
			// ScrollRestoreTask put the table back at the saved positions once the reloaded
			// listing arrives.
			dialog.session.currentFolder = null;
			dialog.session.pendingFiles = null;
			dialog.session.verticalScrollPos = dialog.session.tableScrollPane.getVerticalScrollBar().getValue();
			dialog.session.horizontalScrollPos = dialog.session.tableScrollPane.getHorizontalScrollBar().getValue();
			dialog.session.refreshChildren((TreeMap) null, true);
			dialog.refreshButtons();
		}
	}
}
