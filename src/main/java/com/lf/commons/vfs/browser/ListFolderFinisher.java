package com.lf.commons.vfs.browser;

import java.awt.CardLayout;
import java.awt.Cursor;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.apache.commons.vfs2.FileObject;

import com.lf.commons.core.Messages;
import com.lf.commons.ui.ProgressPanel;
import com.lf.commons.ui.tree.FileNodeLabel;
import com.lf.vfslib.net.VFSUtils;

/**
 * Last step of loading a new root folder into a session tab (on the event dispatch thread):
 * builds the new tree from the entries read (each folder with a "reading contents" placeholder
 * until it is expanded), expands the root and the folders expanded before, selects the root
 * and lists it in the table, and ends the progress. A root that could not be listed keeps the
 * old tree and shows the read error.
 */
class ListFolderFinisher implements Runnable
{
	final VFSSessionTab session;
	final Vector oldList;
	final Vector newList;
	final TreeMap cacheFiles;
	final FileObject root;
	final boolean mayExpand;
	final boolean select;
	final ProgressPanel progressPanel;
	final Vector children;

	ListFolderFinisher(VFSSessionTab session, Vector oldList, Vector newList, TreeMap cacheFiles, FileObject root, boolean mayExpand, boolean select,
		ProgressPanel progressPanel, Vector children)
	{
		this.session = session;
		this.oldList = oldList;
		this.newList = newList;
		this.cacheFiles = cacheFiles;
		this.root = root;
		this.mayExpand = mayExpand;
		this.select = select;
		this.progressPanel = progressPanel;
		this.children = children;
	}

	@Override
	public void run()
	{
		// Empty children means the root could not be listed: the old tree stays.
		boolean listed = !this.children.isEmpty();
		try
		{
			if(listed) buildTree();
		}
		catch(Exception exc)
		{
			exc.printStackTrace();
		}
		finally
		{
			// A failure while resetting the UI must not keep busy and the event handler from being
			// reset below.
			try
			{
				this.session.syncActivation();
				this.progressPanel.getProgressBar().setIndeterminate(false);
				((CardLayout)this.session.cardPanel.getLayout()).show(this.session.cardPanel, "label");
				this.progressPanel.stop();
				this.session.setCursor(Cursor.getDefaultCursor());
			}
			catch(Exception exx)
			{
				// the state below is reset anyway
			}
			if(listed) this.session.statusBar.setMessage((String)null);
			else this.session.statusBar.setMessage(Messages.getString(FileBrowserDialog.class, "MSG_READ_ERROR", new String[] {"(%dir%)"},
				new String[] {VFSUtils.getDisplayURIWithoutCredentials(this.root, this.session.connection)}));
			this.session.statusUpdater.update(null);
			this.session.busy = false;
			this.session.eventHandler.reset();
			this.session.eventHandler.flush();
			this.session.updateButtons();
			// Cleared so the list is empty for the next load.
			this.oldList.removeAllElements();
		}
		// the table is listed after busy was cleared, from the entries just read
		if(listed && this.select)
		{
			this.session.currentFolder = null;
			this.session.pendingFiles = null;
			this.session.refreshChildren(this.cacheFiles, false);
		}
	}

	private void buildTree()
	{
		DefaultMutableTreeNode top = new DefaultMutableTreeNode(FileNodeLabel.createForConnection(this.root, this.session.connection));
		// Element 0 holds the root's sorted entries.
		addFolders(top, (FileObject[])this.children.elementAt(0));
		this.session.treeModel = new DefaultTreeModel(top);
		this.session.tree.setModel(this.session.treeModel);
		if(this.mayExpand)
		{
			this.session.tree.expandPath(new TreePath(top.getPath()));
			// newList holds parents first, so each parent node already has its folders when
			// findNode looks for a child.
			for(Object folder : this.newList)
			{
				DefaultMutableTreeNode node = this.session.findNode((FileObject)folder);
				FileObject[] entries = (FileObject[])this.cacheFiles.get(folder);
				// Skips folders no longer in the tree and ones not read. The root, with no parent,
				// is already built.
				if(node == null || entries == null || node.getParent() == null) continue;
				// Drops the placeholder before the folders read are added.
				node.removeAllChildren();
				addFolders(node, entries);
				// The nodes were changed directly, not through the model, so the tree is told
				// here.
				this.session.treeModel.nodeStructureChanged(node);
				this.session.tree.expandPath(new TreePath(node.getPath()));
			}
		}
		if(this.select)
		{
			// the selection listener would list the root a second time, without the entries read
			this.session.tree.removeTreeSelectionListener(this.session.eventHandler);
			try
			{
				this.session.tree.setSelectionPath(new TreePath(top.getPath()));
			}
			finally
			{
				// Re-added in finally, so a failed selection never leaves the tree without its
				// listener.
				this.session.tree.addTreeSelectionListener(this.session.eventHandler);
			}
			this.session.pathField.getTextField().setText(this.root.getName().getPath());
		}
	}

	/** Adds a node for each folder among the entries, with the placeholder as its only child. */
	private void addFolders(DefaultMutableTreeNode parent, FileObject[] entries)
	{
		for(FileObject entry : entries)
		{
			// Files are left out of the tree; the table lists them.
			if(!VFSUtils.isDirectory(entry, false)) continue;
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(FileNodeLabel.createForConnection(entry, this.session.connection));
			// The placeholder child makes the folder show as expandable before it is read.
			node.add(new DefaultMutableTreeNode(FileNodeLabel.create(VFSSessionTab.readingContentsObject)));
			parent.add(node);
		}
	}
}
