/*
 * Forwards each focus-gained event to the session event handler's onTreeFocus; focus loss is
 * ignored.
 */
package com.lf.commons.vfs.browser;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class TreeFocusListener extends FocusAdapter {

	final VFSSessionTab session;

	TreeFocusListener(VFSSessionTab session) {
		super();
		this.session = session;
	}

	@Override
	public void focusGained(FocusEvent e) {
		this.session.eventHandler.onTreeFocus();
	}
}
