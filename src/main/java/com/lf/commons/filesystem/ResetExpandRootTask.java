/*
 * Last step of a reset, queued on the Swing event thread after the filler returns: it expands the
 * tree root, makes it visible and scrolls to it. On Windows it also expands the drive nodes under
 * the root, and then the buttons are refreshed.
 */
package com.lf.commons.filesystem;

import com.lf.commons.os.Platform;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class ResetExpandRootTask implements Runnable {

	final ResetFillTask parent;

	ResetExpandRootTask(ResetFillTask parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		// The controller is reached through ResetFillTask and its ActionDispatcher.
		final DefaultMutableTreeNode root = (DefaultMutableTreeNode) parent.parent.c.panel.treeModel.getRoot();
		final TreePath rootPath = new TreePath(root.getPath());
		parent.parent.c.panel.tree.expandPath(rootPath);
		parent.parent.c.panel.tree.makeVisible(rootPath);
		parent.parent.c.panel.tree.scrollPathToVisible(rootPath);
		if (Platform.isWindows()) {
			parent.parent.c.expandDrives(root);
		}
		parent.parent.c.panel.updateButtons();
	}
}
