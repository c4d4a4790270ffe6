/*
 * Restores saved sessions from settings. Each stored URI that matches a known network connection
 * becomes a VFSSessionTab, which is queued onto the event thread to be added and connected. The
 * saved selection is queued after all tabs, so it runs once they have been added.
 */
package com.lf.commons.vfs.browser;

import com.lf.commons.data.DataMessage;
import com.lf.commons.core.Messages;
import com.lf.commons.dropbox.ConnectionPanel;
import com.lf.commons.vfs.events.TabListener;
import com.lf.vfslib.core.VFSLibSettings;
import com.lf.vfslib.net.VFSConnection;
import com.lf.vfslib.net.VFSUtils;

import javax.swing.SwingUtilities;

class SessionLoader implements Runnable {

	final String keyPrefix;
	final DataMessage settings;
	final FileBrowserListeners owner;

	SessionLoader(FileBrowserListeners owner, String keyPrefix, DataMessage settings) {
		super();
		this.owner = owner;
		this.keyPrefix = keyPrefix;
		this.settings = settings;
	}

	@Override
	public void run() {
		final String prefix = this.keyPrefix + ":active";
		final int count = this.settings.getInt(prefix + ".count", 0);
		for ( int i = 0; i < count; i++ ) {
			// Keys are one-based; with keyPrefix "p", the count is read from "p:active.count" and
			// the first URI from "p:active.1.".
			String uri = (String) this.settings.get(prefix + '.' + (i + 1) + '.', String.class, null);
			if ( uri != null ) {
				VFSConnection connection = VFSUtils.findVFSConnection(VFSLibSettings.getManagerNetwork(), uri);
				// A URI with no matching connection is skipped and gets no tab.
				if ( connection != null ) {
					String displayName = connection.getName(Messages.get(ConnectionPanel.class, "UNKNOWN_CONNECTION"));
					String displayURI = connection.getDisplayURI();
					VFSSessionTab tab = new VFSSessionTab(connection, displayName, displayURI, true);
					// The session listener and the registry's TabListener are attached before the
					// tab is queued.
					if ( owner.sessionListener != null ) {
						tab.setSessionListener(owner.sessionListener);
					}
					TabListener adapter = (TabListener) owner.getRegistry().find(
							TabListener.class);
					if ( adapter != null ) {
						tab.addListener(adapter);
					}
					SwingUtilities.invokeLater(new SessionAddTask(this, tab));
				}
			}
		}
		String selected = (String) this.settings.get(prefix + ".selection", String.class, null);
		if ( selected != null ) {
			SwingUtilities.invokeLater(new SelectionRestoreTask(this, selected));
		}
	}
}
