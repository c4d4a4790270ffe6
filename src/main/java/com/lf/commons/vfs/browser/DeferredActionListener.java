/*
 * Hands each action event to a DeferredActionTask queued with SwingUtilities.invokeLater, so the
 * work runs after the current event has been processed.
 */
package com.lf.commons.vfs.browser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class DeferredActionListener implements ActionListener {
	final VFSSessionTab owner;
	DeferredActionListener(VFSSessionTab owner){
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		SwingUtilities.invokeLater(new DeferredActionTask(this));
	}
}
