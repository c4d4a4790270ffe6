/*
 * On gaining focus, queues a SearchTask on the event thread instead of running it inside the focus
 * event.
 */
package com.lf.commons.vfs.browser;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.SwingUtilities;

class SearchFocusListener extends FocusAdapter {

	final VFSSessionTab session;

	SearchFocusListener(VFSSessionTab session) {
		super();
		this.session = session;
	}

	@Override
	public void focusGained(FocusEvent ev) {
		SwingUtilities.invokeLater(new SearchTask(this));
	}
}
