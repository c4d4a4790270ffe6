/*
 * Opens a file object in a session tab. It marks the tab's listeners active in the window context
 * and activates the tab in its holder, then either loads a directory into the browser with both
 * flags true or shows any other file.
 */
package com.lf.commons.vfs.browser;

import com.lf.commons.gui.AppWindowContext;
import com.lf.vfslib.net.VFSUtils;

import java.awt.Component;

import org.apache.commons.vfs2.FileObject;

final class OpenSelectedTask implements Runnable {
	final AppWindowContext connectionManager;
	final FileBrowserListeners listeners;
	final VFSSessionTab owner;
	final FileObject file;
	
	OpenSelectedTask(AppWindowContext connectionManager, FileBrowserListeners listeners, VFSSessionTab owner, FileObject file){
		this.connectionManager = connectionManager;
		this.listeners = listeners;
		this.owner = owner;
		this.file = file;
	}

	@Override
	public void run() {
		connectionManager.setActive(listeners,true);
		owner.getHolder().activate((Component)owner);
		if (VFSUtils.isDirectory(file,false))
			owner.loadFolder(file,true,true);
		else {
			owner.showFile2(file,true);
		}						
	}
}
