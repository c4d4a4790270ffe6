/*
 * When the source import result reaches state 2, reloads the affected part of the browser. With
 * one selected file and expandOnly off, that file's tree node is reset and read again in place;
 * otherwise the whole tab is refreshed and the other listeners are refreshed on a background
 * thread. In both cases, the first FileSystemWindow found for the tab, if any, is refreshed too.
 */
package com.lf.commons.vfs.browser;

import com.lf.commons.task.ImportResult;
import com.lf.commons.task.ResultListener;
import com.lf.commons.ui.tree.FileNodeLabel;
import com.lf.commons.filesystem.FileSystemWindow;

import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.vfs2.FileObject;

class TreeSelectionHandler implements ResultListener {
	final VFSSessionTab owner;
	final ImportResult source;
	final FileObject[] selectedFiles;
	final boolean expandOnly;
	TreeSelectionHandler(VFSSessionTab owner, ImportResult source, FileObject[] objects, boolean expandOnly) {
		this.owner = owner;
		this.source = source;
		selectedFiles = objects;
		this.expandOnly = expandOnly;
	}
	
	@Override
	public void resultChanged(ImportResult result) {
		// Nothing happens for any other state of the source.
		if (source.getState()==2){
			if (selectedFiles.length==1 && !expandOnly){
				// Store scroll pos
				owner.verticalScrollPos = owner.tableScrollPane.getVerticalScrollBar().getValue();
				owner.horizontalScrollPos = owner.tableScrollPane.getHorizontalScrollBar().getValue();
									
				DefaultMutableTreeNode node = owner.findNode(selectedFiles[0]);
				TreePath path = new TreePath(node.getPath());
				boolean oldState = owner.tree.isExpanded(path);
				node.removeAllChildren();
				node.add(new DefaultMutableTreeNode(FileNodeLabel.create(VFSSessionTab.readingContentsObject)));
				owner.treeModel.nodeStructureChanged(node);
				// Clearing currentFolder keeps ListChildrenTask from reusing pendingFiles, so the
				// node's contents are read afresh.
				owner.currentFolder = null;
				owner.refreshChildren(((TreeMap)null),false);
				// A collapsed node is expanded, while a node that was already expanded is reloaded
				// directly with loadNode.
				if (!oldState){
					owner.tree.expandPath(path);
				}
				else 
				{
					owner.loadNode(node);
				}
			}
			else 
			{
				owner.refresh();
				
				FileBrowserListeners listeners = (FileBrowserListeners) owner.holder;
				if (listeners!=null)
					new Thread(new NotifyListenersTask(this,listeners),"[commons] File System Window Selector").start();
			}
			com.lf.commons.gui.DeleteHost[] deleteHostArr = com.lf.commons.gui.DockingConfig.of(owner).getWindows(FileSystemWindow.class);
			final FileSystemWindow newFsw = deleteHostArr.length >= 1? (FileSystemWindow)deleteHostArr[0]: null;
			if(newFsw != null)
			{
				newFsw.refresh();
			}
				
		}
	}
}
