/*
 * Reloads a tree node for the dialog: a collapsed node is expanded after the current folder is
 * cleared, while an already expanded node is loaded directly through loadNode, since expanding it
 * again would do nothing.
 */
package com.lf.commons.vfs.browser;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class NodeExpandRunnable implements Runnable {

	final DefaultMutableTreeNode node;
	final FileBrowserDialog dialog;

	NodeExpandRunnable(FileBrowserDialog dialog, DefaultMutableTreeNode node) {
		super();
		this.dialog = dialog;
		this.node = node;
	}

	@Override
	public void run() {
		final TreePath treePath = new TreePath(this.node.getPath());
		if ( !this.dialog.session.tree.isExpanded(treePath) ) {
			this.dialog.session.currentFolder = null;
			this.dialog.session.tree.expandPath(treePath);
		} else {
			this.dialog.session.loadNode(this.node);
		}
	}
}
