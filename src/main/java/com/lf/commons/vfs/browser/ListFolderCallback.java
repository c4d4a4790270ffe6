package com.lf.commons.vfs.browser;

import java.util.Enumeration;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.vfs2.FileObject;

import com.lf.commons.io.FileHelper;
import com.lf.commons.ui.tree.FileNodeLabel;
import com.lf.vfslib.net.VFSUtils;

/**
 * Second step of loading a new root folder into a session tab (off the event dispatch thread):
 * notes the folders expanded in the old tree, reads the root's entries again from the server and
 * the entries of the expanded folders below the root, so that the new tree can show them
 * expanded. A root that cannot be listed leaves <code>children</code> empty.
 */
class ListFolderCallback implements Runnable
{
	final VFSSessionTab session;
	final FileObject root;
	/** Receives the expanded folders below the root that still exist, parents first */
	final Vector newList;
	/** Receives the folders expanded in the old tree */
	final Vector oldList;
	/** Receives the sorted entries of the root and of the folders of newList */
	final TreeMap cacheFiles;
	/** Receives the sorted entries of the root */
	final Vector children;

	ListFolderCallback(VFSSessionTab session, FileObject root, Vector newList, Vector oldList, TreeMap cacheFiles, Vector children)
	{
		this.session = session;
		this.root = root;
		this.newList = newList;
		this.oldList = oldList;
		this.cacheFiles = cacheFiles;
		this.children = children;
	}

	@Override
	public void run()
	{
		try
		{
			// The tree is read on the event dispatch thread while this waits. This runs off that
			// thread. A failure here only loses the expansion to restore.
			SwingUtilities.invokeAndWait(this::collectExpanded);
		}
		catch(Exception exc)
		{
			// no expansion to restore
		}
		FileObject[] entries = list(this.root);
		// The children stay empty, which the finisher takes as a read error; newList stays empty
		// too.
		if(entries == null) return;
		// The whole array is one element; the finisher reads it as elementAt(0).
		this.children.addElement(entries);
		for(Object folder : this.oldList)
		{
			FileObject dir = (FileObject)folder;
			// Skips expanded folders that are no longer below this root or no longer folders.
			if(!VFSUtils.isChildOf(dir, this.root) || !VFSUtils.isDirectory(dir, false)) continue;
			FileObject[] sub = list(dir);
			// The entries themselves are kept in cacheFiles by list().
			if(sub != null) this.newList.addElement(dir);
		}
	}

	/** Lists a folder afresh and caches its sorted entries; <code>null</code> if it cannot be listed. */
	private FileObject[] list(FileObject folder)
	{
		FileObject[] entries = VFSUtils.getChildren(folder);
		if(entries == null) return null;
		// Sorted once here, so the tree and the table show the same order.
		entries = FileHelper.sortFiles(entries, false);
		this.cacheFiles.put(folder, entries);
		return entries;
	}

	private void collectExpanded()
	{
		DefaultMutableTreeNode top = (DefaultMutableTreeNode)this.session.treeModel.getRoot();
		if(top == null) return;
		Enumeration<TreePath> paths = this.session.tree.getExpandedDescendants(new TreePath(top.getPath()));
		if(paths == null) return;
		Vector<TreePath> sorted = new Vector<TreePath>();
		while(paths.hasMoreElements()) sorted.add(paths.nextElement());
		// parents before their children, so the new tree can expand them in this order
		sorted.sort((a, b) -> a.getPathCount() - b.getPathCount());
		for(TreePath path : sorted)
			this.oldList.addElement(((FileNodeLabel)((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject()).object);
	}
}
