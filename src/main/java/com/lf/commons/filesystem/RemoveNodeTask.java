/*
 * Removes a tree node whose file no longer exists; it is queued by FileTreeCellRenderer.
 */
package com.lf.commons.filesystem;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

class RemoveNodeTask implements Runnable {
    final DefaultMutableTreeNode node;

    final JTree tree;

    final FileTreeCellRenderer renderer;

    RemoveNodeTask(FileTreeCellRenderer renderer, DefaultMutableTreeNode node, JTree tree) {
        this.renderer = renderer;
        this.node = node;
        this.tree = tree;
    }

    @Override
    public void run() {
        // The parent is read before removal because removeFromParent detaches the node; the model
        // is then told to reload that parent's branch.
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
        node.removeFromParent();
        ((DefaultTreeModel) tree.getModel()).nodeStructureChanged(parent);
    }
}
