/*
 * Reruns the search update and refreshes the session buttons on every insertion into or removal
 * from the watched document; attribute changes are ignored.
 */
package com.lf.commons.vfs.browser;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class SearchDocumentListener implements DocumentListener {

	final VFSSessionTab session;

	SearchDocumentListener(VFSSessionTab session) {
		super();
		this.session = session;
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		this.session.eventHandler.updateSearch(false);
		this.session.updateButtons();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		this.session.eventHandler.updateSearch(false);
		this.session.updateButtons();
	}
}
