/*
 * Supplies a folder's children for the tree by adding one FileObject array to the shared results
 * vector. If the folder is the owner's current folder and pendingFiles is set, that array is
 * reused as it is; otherwise the folder is listed and sorted. If an exception occurs, nothing is
 * added and the vector stays empty.
 */
package com.lf.commons.vfs.browser;

import com.lf.commons.core.Messages;
import com.lf.commons.io.FileHelper;
import com.lf.vfslib.net.VFSUtils;

import java.awt.Cursor;
import java.util.Vector;
import java.util.logging.Level;

import org.apache.commons.vfs2.FileObject;

class ListChildrenTask implements Runnable {
	final VFSSessionTab owner;
	final FileObject folder;
	final Vector results;
	ListChildrenTask(VFSSessionTab owner, FileObject folder, Vector results){
		this.owner = owner;
		this.folder = folder;
		this.results = results;
	}
	
	@Override
	public void run() {
		try {
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Polls every 10 ms until the owner's search ends; an exception such as an interrupt
			// stops the wait early.
			try { while (owner.searching) Thread.sleep(10); } catch (Exception exx) {}
			if (owner.currentFolder!=null && owner.currentFolder.equals(folder) && owner.pendingFiles!=null){
				results.addElement(owner.pendingFiles);
				com.lf.commons.core.Messages.log(Level.CONFIG,"Recycled directory contents for "+VFSUtils.getDisplayURIWithoutCredentials(folder,null)+" (createChildNodes)");
			}
			else {
				Messages.log(Level.CONFIG,"Reading directory "+VFSUtils.getDisplayURIWithoutCredentials(folder,null));
				FileObject[] children = VFSUtils.getChildren(folder);
				// A null listing is treated as an empty folder, so sorting and the consumer always
				// get an array.
				if (children==null) children = new FileObject[0];
				FileObject[] objects = FileHelper.sortFiles(children, false);
				results.addElement(objects);
			}
		}
		catch (Exception exc){
			exc.printStackTrace();
		}
	}
}
