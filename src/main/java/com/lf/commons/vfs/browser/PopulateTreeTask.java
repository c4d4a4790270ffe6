/*
 * Fills a tree node with the subfolders that ListChildrenTask read, then takes the tab out of its
 * loading state. An empty results vector means the read failed, so only an error message is shown;
 * otherwise element 0 is used as the child array. The finally block restores the progress card,
 * status bar and cursor, clears the busy flag, and resets and flushes the event handler.
 */
package com.lf.commons.vfs.browser;

import com.lf.commons.core.Messages;
import com.lf.commons.ui.ComponentUtils;
import com.lf.commons.ui.ProgressPanel;
import com.lf.commons.ui.tree.FileNodeLabel;
import com.lf.vfslib.net.VFSUtils;

import java.awt.CardLayout;
import java.awt.Cursor;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.vfs2.FileObject;

class PopulateTreeTask implements Runnable {
	final VFSSessionTab owner;
	final Vector results;
	final FileObject folder;
	final DefaultMutableTreeNode node;
	final ProgressPanel progressPanel;
	PopulateTreeTask(VFSSessionTab owner, Vector results, FileObject folder, DefaultMutableTreeNode node, ProgressPanel progressPanel) {
		this.owner = owner;
		this.results = results;
		this.folder = folder;
		this.node = node;
		this.progressPanel = progressPanel;
	}

	@Override
	public void run() {
		try {
			if (results.isEmpty())
			{
				String message = Messages.getFormattedString(FileBrowserDialog.class,"MSG_READ_ERROR",new String[]{"(%dir%)"},new String[]{VFSUtils.getDisplayURIWithoutCredentials(folder, owner.connection)});
				owner.statusBar.setMessage(message);
				owner.statusUpdater.update(null);
			}
			else
			{
				Object treeNode = owner.eventHandler.getPendingNode(node);
				// resetNode is applied only when the event handler returns a pending entry for
				// this node.
				if (treeNode!=null) ComponentUtils.resetNode(node);
				FileObject[] children = (FileObject[])results.elementAt(0);
				
				for (int c=0;c<children.length;c++){
					if (VFSUtils.isDirectory(children[c],false))
					{
						DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(FileNodeLabel.create(children[c]));
						node.add(newNode);
						// Each subfolder gets a placeholder child, so the tree draws it as
						// expandable before its contents are read.
						newNode.add(new DefaultMutableTreeNode(FileNodeLabel.create(VFSSessionTab.readingContentsObject)));
					}
				}
				owner.treeModel.nodeStructureChanged(node);
			}
		}
		catch (Exception exc){
			exc.printStackTrace();
		}
		finally {
			try {
				owner.syncActivation();
				progressPanel.getProgressBar().setIndeterminate(false);
				((CardLayout)owner.cardPanel.getLayout()).show(owner.cardPanel,"label");
				progressPanel.stopProgress();
				owner.statusBar.setMessage(null);
				owner.statusUpdater.update(null);
				owner.setCursor(Cursor.getDefaultCursor());
			}
			catch (Exception exx){}
				
			// These steps run outside the inner try, so a UI failure above still clears busy and
			// updates the buttons.
			owner.busy = false;
			owner.eventHandler.reset();
			owner.eventHandler.flush();
			owner.updateButtons();
		}
	}
}
