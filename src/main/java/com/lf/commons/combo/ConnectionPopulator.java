/*
 * Replaces a combo's items with one ComboItem per VFSConnection in the vector, named by getName
 * with the localized UNKNOWN text as fallback. Any exception stops the loop, leaving the items
 * added so far.
 */
package com.lf.commons.combo;

import com.lf.commons.core.Messages;
import com.lf.vfslib.net.VFSConnection;

import java.util.Vector;

import javax.swing.JComboBox;

final class ConnectionPopulator implements Runnable {
	final JComboBox combo;
	final Vector connections;

	ConnectionPopulator(JComboBox combo, Vector connections) {
		this.combo = combo;
		this.connections = connections;
	}

	@Override
	public void run() {
		try {
			this.combo.removeAllItems();
			String strUnknown = Messages.getString(ComboBoxUtil.class, "UNKNOWN");
			int countConnections = this.connections.size();
			for (int i = 0; i < countConnections; i++) {
				VFSConnection client = (VFSConnection )this.connections.elementAt(i);
				String name = client.getName(strUnknown);
				// A null from isValid means no error against the other connections; isAvailable
				// must also be true.
				boolean isConnected = (client.isValid(this.connections) == null) && (client.isAvailable());
				// invalid or unavailable connections are shown struck through
				if (!isConnected) {
					name = "<html>&nbsp;<s>" + name + "</s></html>";
				}
				else {
					// The leading space matches the &nbsp; in the struck-through form so names
					// line up.
					name = ' ' + name;
				}
				ComboItem cbi = new ComboItem(client, name);
				this.combo.addItem(cbi);
			}
		}
		catch (Exception e) {}
	}
}
