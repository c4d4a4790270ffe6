/*
 * Event-thread follow-up to ExpandNodeTask. After the node has been expanded, it finds the child
 * whose label file equals the double-clicked folder, then selects it, makes it visible and scrolls
 * to it. It then restores table dragging if it was on before and clears the table selection.
 */
package com.lf.commons.vfs.browser;

import com.lf.commons.ui.tree.FileNodeLabel;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.vfs2.FileObject;

class SelectNodeTask implements Runnable {

	final ExpandNodeTask task;

	SelectNodeTask(ExpandNodeTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		DefaultMutableTreeNode child = null;
		Enumeration e = this.task.node.children();
		while ( e.hasMoreElements() ) {
			child = (DefaultMutableTreeNode) e.nextElement();
			// Every child must hold a FileNodeLabel or the cast throws; the first match wins and
			// ends the search.
			if ( ((FileObject) ((FileNodeLabel) child.getUserObject()).file).equals(
					this.task.folder) ) {
				TreePath newPath = new TreePath(child.getPath());
				this.task.listener.session.tree.makeVisible(newPath);
				this.task.listener.session.tree.setSelectionPath(newPath);
				this.task.listener.session.tree.scrollPathToVisible(newPath);
				break;
			}
		}
		if ( this.task.dragEnabled ) {
			this.task.listener.session.table.setDragEnabled(true);
		}
		this.task.listener.session.table.clearSelection();
	}
}
