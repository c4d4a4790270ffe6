/*
 * Shows the folder named by the user.home system property and then refreshes the buttons, since
 * ActionDispatcher returns without doing so.
 */
package com.lf.commons.filesystem;

import java.io.File;

class HomeDirectoryTask implements Runnable {

	final ActionDispatcher parent;

	HomeDirectoryTask(ActionDispatcher parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.c.panel.showFolder(new File(System.getProperty("user.home")), true, true);
		parent.c.panel.updateButtons();
	}
}
