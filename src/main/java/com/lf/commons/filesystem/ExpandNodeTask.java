/*
 * Shows a node's children: a collapsed node is expanded through the tree after the panel's current
 * directory is cleared, while an already expanded node has its children loaded again through
 * loadNodeChildren.
 */
package com.lf.commons.filesystem;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class ExpandNodeTask implements Runnable
{
	final DefaultMutableTreeNode node;
	final FileSystemController c;

	ExpandNodeTask(FileSystemController c, DefaultMutableTreeNode node) 
	{
		this.c = c;
		this.node = node;
	}

	@Override
	public void run() 
	{
		final TreePath path = new TreePath(this.node.getPath());
		if (!this.c.panel.tree.isExpanded(path)) 
		{
			this.c.panel.currentDirectory = null;
			this.c.panel.tree.expandPath(path);
		} 
		else 
		{
			this.c.panel.loadNodeChildren(this.node);
		}
	}
}
