/*
 * Adds a single child labelled with FileSystemWindow.READING_CONTENTS_DIR under the given parent
 * node when run; the tree model is not notified of the new child.
 */
package com.lf.commons.filesystem;

import com.lf.commons.ui.tree.FileNodeLabel;

import javax.swing.tree.DefaultMutableTreeNode;

class AddPlaceholderChildTask implements Runnable {

	final DefaultMutableTreeNode parentNode;
	final FileSystemController c;

	AddPlaceholderChildTask(FileSystemController c, DefaultMutableTreeNode parentNode) {
		this.c = c;
		this.parentNode = parentNode;
	}

	@Override
	public void run() {
		parentNode.add(new DefaultMutableTreeNode(FileNodeLabel.create(FileSystemWindow.READING_CONTENTS_DIR)));
	}
}
