/*
 * Handles the end of a delete task by removing the tree nodes of every file the task reports
 * deleted. When the status is 2 and at least one entry went, it posts a count message, compares
 * the deleted count with the requested files to report failures, and reloads the current
 * directory.
 */
package com.lf.commons.filesystem;

import com.lf.commons.core.Messages;
import com.lf.commons.task.ImportResult;
import com.lf.commons.tasks.TaskListener;
import com.lf.commons.ui.status.StatusStyles;

import java.io.File;
import java.net.URL;
import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;

class DeleteCompletionHandler implements TaskListener {

	/**
	 * The result whose task is read; the listener argument is not used.
	 */
	final ImportResult result;
	final File[] files;
	final FileSystemController c;

	DeleteCompletionHandler(FileSystemController c, ImportResult result, File[] files) {
		this.c = c;
		this.result = result;
		this.files = files;
	}

	@Override
	public void taskFinished(ImportResult result) {
		// The stored result's task must be a DeleteTask, otherwise this cast throws.
		Object[] deletedEntries = ((DeleteTask) this.result.getTask()).getDeletedEntries();
		if (deletedEntries.length > 0) {
			for (int i = 0; i < deletedEntries.length; i++) {
				DefaultMutableTreeNode node = c.panel.findNode((File) deletedEntries[i]);
				try {
					if (node != null) {
						DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
						node.removeFromParent();
						c.panel.treeModel.nodeStructureChanged(parent);
						// Steps the index back so the same file is looked up again; the loop moves
						// on only when no node is found for it or the removal throws before this
						// line.
						i--;
					}
				} catch (Exception ex) {
				}
			}
		}
		if (this.result.getStatus() == 2 && deletedEntries.length > 0) {
			String msg;
			if (deletedEntries.length < 2) {
				msg = Messages.getString(FileSystemController.class, "ENTRY_DELETED_SINGLE");
			} else {
				msg = Messages.getString(FileSystemController.class, "ENTRY_DELETED_MULTI");
			}
			// Example: with 3 deleted entries every "%count%" in the message becomes "3".
			msg = msg.replaceAll("(%count%)", String.valueOf(deletedEntries.length));
			URL iconURL = StatusStyles.ICON_OK;
			// Example: 5 files requested and 3 deleted appends ", 2 " and the FAILED text, and
			// switches to the warning icon.
			if (deletedEntries.length < files.length) {
				final String failedText = Messages.getString(FileSystemController.class, "FAILED");
				msg += ", " + (files.length - deletedEntries.length) + ' ' + failedText;
				iconURL = StatusStyles.ICON_WARNING;
			}
			c.panel.getContext().getStatusBar().showMessage(msg, iconURL, 5000);
			c.updateSelection();
			// The cached directory and files are cleared and the table's scroll offsets saved in
			// the panel before loadDirectory runs with a null map.
			c.panel.currentDirectory = null;
			c.panel.currentFiles = null;
			c.panel.scrollY = c.panel.tableScroll.getVerticalScrollBar().getValue();
			c.panel.scrollX = c.panel.tableScroll.getHorizontalScrollBar().getValue();
			c.panel.loadDirectory((TreeMap) null, true);
			c.updateStatus();
		}
	}
}
