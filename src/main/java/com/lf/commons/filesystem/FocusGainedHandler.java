/*
 * On each focus gain it queues a ReloadTask with invokeLater rather than reloading inside the
 * focus callback.
 */
package com.lf.commons.filesystem;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.SwingUtilities;

class FocusGainedHandler extends FocusAdapter {

	final FileSystemWindow owner;

	FocusGainedHandler(FileSystemWindow owner) {
		this.owner = owner;
	}

	@Override
	public void focusGained(FocusEvent ev) {
		SwingUtilities.invokeLater(new ReloadTask(this));
	}
}
