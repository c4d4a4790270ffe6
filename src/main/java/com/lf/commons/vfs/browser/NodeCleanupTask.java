package com.lf.commons.vfs.browser;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Removes the node of a file that no longer exists from the tree; queued by the tree renderer,
 * since the tree may not change while it paints.
 */
class NodeCleanupTask implements Runnable
{
	final FileTreeCellRenderer renderer;
	final DefaultMutableTreeNode node;
	final JTree tree;

	NodeCleanupTask(FileTreeCellRenderer renderer, DefaultMutableTreeNode node, JTree tree)
	{
		this.renderer = renderer;
		this.node = node;
		this.tree = tree;
	}

	@Override
	public void run()
	{
		// a node removed meanwhile, or the root, stays as it is
		TreeNode parent = this.node.getParent();
		if(parent == null) return;
		// The parent was read first, because the removed node has none afterwards. The parent is
		// the node whose children changed.
		this.node.removeFromParent();
		((DefaultTreeModel)this.tree.getModel()).nodeStructureChanged(parent);
	}
}
