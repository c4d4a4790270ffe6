/*
 * Turns the Enter key into a click on the session's search button, only while that button is
 * enabled; focus moves to the button before the click.
 */
package com.lf.commons.vfs.browser;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SearchKeyListener extends KeyAdapter {

	final VFSSessionTab session;

	SearchKeyListener(VFSSessionTab session) {
		super();
		this.session = session;
	}

	public void keyPressed(KeyEvent ev) {
		if ( (ev.getKeyCode() == KeyEvent.VK_ENTER)
				&& this.session.buttonSearch_I18N.isEnabled() ) {
			this.session.buttonSearch_I18N.requestFocus();
			this.session.buttonSearch_I18N.doClick();
		}
	}
}
