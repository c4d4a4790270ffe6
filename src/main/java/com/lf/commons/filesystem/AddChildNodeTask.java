/*
 * Appends one child node to the given parent when run, as a Runnable that can be handed to another
 * thread; the tree model is not notified here.
 */
package com.lf.commons.filesystem;

import javax.swing.tree.DefaultMutableTreeNode;

class AddChildNodeTask implements Runnable {

	final DefaultMutableTreeNode parentNode;
	final DefaultMutableTreeNode childNode;
	final FileSystemController c;

	AddChildNodeTask(FileSystemController c, DefaultMutableTreeNode parentNode, DefaultMutableTreeNode childNode) {
		this.c = c;
		this.parentNode = parentNode;
		this.childNode = childNode;
	}

	@Override
	public void run() {
		parentNode.add(childNode);
	}
}
