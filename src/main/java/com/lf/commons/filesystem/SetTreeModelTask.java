/*
 * Wraps the given root in a new DefaultTreeModel, stores it in the panel's treeModel field and
 * installs it in the tree, so the field and the tree's model are one object.
 */
package com.lf.commons.filesystem;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

class SetTreeModelTask implements Runnable {

	final DefaultMutableTreeNode rootNode;
	final RootsLoader parent;

	SetTreeModelTask(RootsLoader parent, DefaultMutableTreeNode rootNode) {
		this.parent = parent;
		this.rootNode = rootNode;
	}

	@Override
	public void run() {
		parent.c.panel.treeModel = new DefaultTreeModel(rootNode);
		parent.c.panel.tree.setModel(parent.c.panel.treeModel);
	}
}
