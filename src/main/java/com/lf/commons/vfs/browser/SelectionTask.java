package com.lf.commons.vfs.browser;

import java.util.TreeMap;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.vfs2.FileObject;

import com.lf.commons.ui.tree.FileNodeLabel;

/**
 * Refreshes the selected folders of a session tab to show changes made by another program: their
 * tree nodes are reset to be loaded again (re-expanding the first if it was expanded) and the
 * table is listed again, both read afresh from the server. Without a selected folder the whole
 * tree is loaded again.
 */
class SelectionTask implements Runnable
{
	final VFSSessionTab session;
	final FileObject[] files;
	final boolean expand;

	SelectionTask(VFSSessionTab session, FileObject[] files, boolean expand)
	{
		this.session = session;
		this.files = files;
		this.expand = expand;
	}

	@Override
	public void run()
	{
		// With no selected folder, the whole tree is loaded again from the root's file object. An
		// empty tree is left as it is.
		if(this.files.length == 0)
		{
			DefaultMutableTreeNode top = (DefaultMutableTreeNode)this.session.treeModel.getRoot();
			if(top != null) this.session.loadFolder(((FileNodeLabel)top.getUserObject()).object, true, true);
			return;
		}
		// The node changes are posted to the event dispatch thread.
		SwingUtilities.invokeLater(this::reload);
	}

	private void reload()
	{
		// The selection is taken before the structure changes, which would drop it.
		TreePath[] selected = this.session.tree.getSelectionPaths();
		// a changed structure drops the selection; it is put back without listing the table twice
		this.session.tree.removeTreeSelectionListener(this.session.eventHandler);
		for(int i = 0; i < this.files.length; i++)
		{
			DefaultMutableTreeNode node = this.session.findNode(this.files[i]);
			// A file without a node in the tree is skipped.
			if(node == null) continue;
			node.removeAllChildren();
			// The placeholder child makes the node expandable and marks its children for reading
			// again.
			node.add(new DefaultMutableTreeNode(FileNodeLabel.create(VFSSessionTab.readingContentsObject)));
			this.session.treeModel.nodeStructureChanged(node);
			// an expanded node stays expanded with the placeholder, so it is loaded explicitly
			if(i == 0 && this.expand) this.session.eventHandler.expandNode(node);
		}
		this.session.tree.setSelectionPaths(selected);
		this.session.tree.addTreeSelectionListener(this.session.eventHandler);
		// The current folder and pending files are cleared, so the table listing that follows
		// starts afresh.
		this.session.currentFolder = null;
		this.session.pendingFiles = null;
		// The cast picks the TreeMap overload for the null argument.
		this.session.refreshChildren((TreeMap)null, true);
	}
}
