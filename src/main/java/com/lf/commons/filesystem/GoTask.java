/*
 * Opens the path typed in the path field: once validatePath(true) passes, a directory is shown as
 * a folder and anything else through showFile; exceptions are printed.
 */
package com.lf.commons.filesystem;

import java.io.File;

class GoTask implements Runnable {

	final ActionDispatcher parent;

	GoTask(ActionDispatcher parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		try {
			if (!parent.c.validatePath(true)) {
				return;
			}
			final File dir = new File(parent.c.panel.pathField.getPath());
			if (dir.isDirectory()) {
				parent.c.panel.showFolder(dir, true, true);
			} else {
				parent.c.panel.showFile(dir, true);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Reached after success or a caught exception, but not after failed validation, which
		// returns first.
		parent.c.panel.updateButtons();
	}

}
