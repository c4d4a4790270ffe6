/*
 * Builds the file table rows for one folder, adds them to the shared results vector as an
 * Object[][], and then passes the child array to the owner's event handler. Children come from the
 * cache map when it holds the folder; otherwise they come from a fresh listing, which is also
 * stored in the owner's pendingFiles. A null folder gives an empty table, and any exception
 * empties the results vector.
 */
package com.lf.commons.vfs.browser;

import com.lf.commons.core.Messages;
import com.lf.commons.io.FileHelper;
import com.lf.commons.ui.tree.FileNodeLabel;
import com.lf.vfslib.net.VFSUtils;

import java.awt.Cursor;
import java.util.Date;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;

import org.apache.commons.vfs2.FileObject;

class LoadFilesTableTask implements Runnable {
	final VFSSessionTab owner;
	final FileObject folder;
	final TreeMap cache;
	final Vector results;
	LoadFilesTableTask(VFSSessionTab owner, FileObject folder, TreeMap cache, Vector results){
		this.owner = owner;
		this.folder = folder;
		this.cache = cache;
		this.results = results;
	}
	
	@Override
	public void run() {
		try {
			FileObject[] objects = null;
			if (folder!=null){
				owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				FileObject parent = folder.getParent();
				
				// If the cache maps the folder to null, the folder is listed afresh, the same as
				// on a cache miss.
				if (cache!=null && cache.containsKey(folder)){
					objects = ((FileObject[])cache.get(folder));
					com.lf.commons.core.Messages.log(Level.CONFIG,"Recycled directory contents for "+VFSUtils.getDisplayURIWithoutCredentials(folder,null)+" (updateFilesTable)");
				}
				if (objects==null){
					Messages.log(Level.CONFIG,"Listing directory "+VFSUtils.getDisplayURIWithoutCredentials(folder,null));
					objects = VFSUtils.getChildren(folder);
					// Only fresh listings are stored here; a cache hit leaves pendingFiles
					// unchanged.
					owner.pendingFiles = objects;
				}	
				if (objects==null) objects = new FileObject[0];
				objects = FileHelper.sortFiles(objects, false);
				
				Object[][] newTableData = null;
				// This row offset is 1 when row 0 is reserved for the parent and 0 otherwise. For
				// example, a folder with a parent and three children gives four rows, with the
				// children in rows 1 to 3.
				int safe = 0;
				if (parent!=null)
				{
					// First row links to the parent folder
					safe = 1;
					newTableData = new Object[objects.length + safe][owner.columnNames.length];
					Date dt= new Date(VFSUtils.lastModified(parent,0));
					String strType = FileBrowserDialog.getTypeName(parent);
					// The parent row is labelled with the dummy object for this connection, but it
					// shows the parent's own permissions, size, type and date.
					newTableData[0][0] = FileNodeLabel.createForConnection(VFSSessionTab.dummyObject,owner.connection);
					newTableData[0][1] = VFSUtils.getDRWX(parent);
					newTableData[0][2] = VFSUtils.getLength(parent,0);
					newTableData[0][3] = strType;
					newTableData[0][4] = dt;
				}
				else newTableData = new Object[objects.length + safe][owner.columnNames.length];  
							
				for (int c = 0; c < objects.length; c++)
				{
					Date dt= new Date(VFSUtils.lastModified(objects[c],0));
					String strType = FileBrowserDialog.getTypeName(objects[c]);
					newTableData[c + safe][0] = FileNodeLabel.createForConnection(objects[c],owner.connection);
					newTableData[c + safe][1] = VFSUtils.getDRWX(objects[c]);
					newTableData[c + safe][2] = VFSUtils.getLength(objects[c],0);
					newTableData[c + safe][3] = strType;
					newTableData[c + safe][4] = dt;
				}
				results.addElement(newTableData);
			}
			else results.addElement(new Object[0][owner.columnNames.length]);
			owner.eventHandler.setFiles(objects);
		}
		catch (Exception exc){
			exc.printStackTrace();
			// This also removes a table that was already added, so a failure in setFiles still
			// leaves the vector empty.
			results.removeAllElements();
		}
	}
}
