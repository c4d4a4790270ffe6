/*
 * Reacts to text inserted into or removed from the search field by starting a new thread that
 * reapplies the filter. Only events on the event dispatch thread start a thread, and attribute
 * changes are ignored.
 */
package com.lf.commons.vfs.browser;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class SearchFieldListener implements DocumentListener {
	final VFSSessionTab owner;
	SearchFieldListener(VFSSessionTab owner){
		this.owner = owner;
	}
	
	@Override
	public void changedUpdate(DocumentEvent e) {
		
	}
	
	@Override
	public void insertUpdate(DocumentEvent e) {
		if (SwingUtilities.isEventDispatchThread())
			new Thread(new SearchInsertTask(this),"[commons] VFS Session Document").start();
	}
	
	@Override
	public void removeUpdate(DocumentEvent e) {
		if (SwingUtilities.isEventDispatchThread())
			new Thread(new SearchRemoveTask(this),"[commons] VFS Session Document").start();
	}
}
