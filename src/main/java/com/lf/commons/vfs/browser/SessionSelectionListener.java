/*
 * Refreshes the owner's search options on every item state change, selection and deselection
 * alike, without inspecting the event.
 */
package com.lf.commons.vfs.browser;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SessionSelectionListener implements ItemListener {

	final FileBrowserListeners owner;

	SessionSelectionListener(FileBrowserListeners owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		this.owner.updateSearchOptions();
	}
}
