/*
 * When run, hangs one new node labelled with FileSystemWindow.READING_CONTENTS_DIR under the given
 * parent; no tree model event is fired for it.
 */
package com.lf.commons.filesystem;

import com.lf.commons.ui.tree.FileNodeLabel;

import javax.swing.tree.DefaultMutableTreeNode;

class AddRootPlaceholderTask implements Runnable {

	final DefaultMutableTreeNode parentNode;
	final FileSystemController c;

	AddRootPlaceholderTask(FileSystemController c, DefaultMutableTreeNode parentNode) {
		this.c = c;
		this.parentNode = parentNode;
	}

	@Override
	public void run() {
		parentNode.add(new DefaultMutableTreeNode(FileNodeLabel.create(FileSystemWindow.READING_CONTENTS_DIR)));
	}
}
