/*
 * Background step of a table double-click on a folder: expands the selected tree node through the
 * event handler, then queues SelectNodeTask to select the child that matches the folder.
 */
package com.lf.commons.vfs.browser;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.vfs2.FileObject;

class ExpandNodeTask implements Runnable {

	final boolean dragEnabled;
	final DefaultMutableTreeNode node;
	final FileObject folder;
	final FileTableMouseListener listener;

	ExpandNodeTask(FileTableMouseListener listener, boolean dragEnabled,
			DefaultMutableTreeNode node, FileObject folder) {
		super();
		this.listener = listener;
		this.dragEnabled = dragEnabled;
		this.node = node;
		this.folder = folder;
	}

	@Override
	public void run() {
		try {
			// Dragging is switched off during expansion; SelectNodeTask switches it back on only
			// if it was on before.
			if ( this.dragEnabled ) {
				this.listener.session.table.setDragEnabled(false);
			}
			this.listener.session.eventHandler.expandNode(this.node);
		} catch ( Exception e ) {
			e.printStackTrace();
			return;
		} finally {
			// Queued from finally, so selection and drag state are restored even when expansion
			// throws.
			SwingUtilities.invokeLater(new SelectNodeTask(this));
		}
	}
}
