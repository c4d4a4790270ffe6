/*
 * Runnable wrapper that calls reloadContent on the given dialog when run.
 */
package com.lf.commons.vfs.browser;

class ReloadRunnable implements Runnable {

	final FileBrowserDialog dialog;

	ReloadRunnable(FileBrowserDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void run() {
		this.dialog.reloadContent();
	}
}
