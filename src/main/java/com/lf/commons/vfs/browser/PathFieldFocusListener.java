/*
 * Forwards each focus-gained event it receives to the session event handler's onPathFocus; focus
 * loss is ignored.
 */
package com.lf.commons.vfs.browser;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PathFieldFocusListener extends FocusAdapter {

	final VFSSessionTab session;

	PathFieldFocusListener(VFSSessionTab session) {
		super();
		this.session = session;
	}

	@Override
	public void focusGained(FocusEvent e) {
		this.session.eventHandler.onPathFocus();
	}
}
