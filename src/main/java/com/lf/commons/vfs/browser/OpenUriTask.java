/*
 * Follows the same flow as OpenSelectedTask but starts from a URI. It activates the listeners and
 * the tab, resolves the URI string through the network file system manager with the given
 * connection, and then loads a directory or shows a file.
 */
package com.lf.commons.vfs.browser;

import com.lf.commons.gui.AppWindowContext;
import com.lf.vfslib.core.VFSLibSettings;
import com.lf.vfslib.net.VFSConnection;
import com.lf.vfslib.net.VFSURI;
import com.lf.vfslib.net.VFSUtils;

import java.awt.Component;

import org.apache.commons.vfs2.FileObject;

final class OpenUriTask implements Runnable {
	final AppWindowContext connectionManager;
	final FileBrowserListeners listeners;
	final VFSSessionTab owner;
	final VFSURI uri;
	final VFSConnection connection;
	
	OpenUriTask(AppWindowContext connectionManager, FileBrowserListeners listeners, VFSSessionTab owner, VFSURI uri, VFSConnection connection){
		this.connectionManager = connectionManager;
		this.listeners = listeners;
		this.owner = owner;
		this.uri = uri;
		this.connection = connection;
	}

	@Override
	public void run() {
		connectionManager.setActive(listeners,true);
		owner.getHolder().activate((Component)owner);
		// Activation happens before the URI is resolved, so the tab stays activated even when
		// resolution throws; the exception is only printed.
		try {
			FileObject object = VFSLibSettings.getManagerNetwork().resolveFile(String.valueOf(uri),connection);
			if (VFSUtils.isDirectory(object,false))
				owner.loadFolder(object,true,true);
			else {
				owner.showFile2(object,true);
			}
		}
		catch (Exception exc){
			exc.printStackTrace();
		}						
	}
}
