/*
 * Checks whether a session tab's connection is alive and acts on changes. When the state goes from
 * connected to disconnected, it fires a state change for the holder, refreshes the tab and reports
 * a warning with the connection's name. When the state goes from disconnected to connected, it
 * only fires the state change; otherwise it just stores the flag.
 */
package com.lf.commons.vfs.browser;

import com.lf.commons.core.Messages;
import com.lf.commons.gui.AppWindowContext;

import java.util.logging.Level;

import javax.swing.SwingUtilities;

class PeerHealthCheckTask implements Runnable {
	
	final VFSSessionTab owner;
	final AppWindowContext connectionManager;
	
	PeerHealthCheckTask(VFSSessionTab panel, AppWindowContext connectionManager){
		this.owner = panel;
		this.connectionManager = connectionManager;
	}
	
	@Override
	public void run() {
		boolean connected = !owner.disconnected;
		// On the event dispatch thread the connection is not queried: a stack trace is printed and
		// the result rests on the disconnected flag alone.
		if (!SwingUtilities.isEventDispatchThread())
			connected = owner.connection!=null && owner.connection.isConnected() && !owner.disconnected;
		else System.out.println(new Throwable("Do not check connection from EDT!"));
		if (owner.connected && !connected){
			owner.connected = connected;
			connectionManager.fireStateChanged(owner.holder);
			owner.refresh();
			Messages.report(Level.WARNING,"Detected dead peer "+owner.connection.getName("?"));
		}
		else if (!owner.connected && connected){
			owner.connected = connected;
			connectionManager.fireStateChanged(owner.holder);
		}
		else owner.connected = connected;
	}
}
