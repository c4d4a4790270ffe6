/*
 * Runnable wrapper that closes the given dialog through closeDialog when run.
 */
package com.lf.commons.vfs.browser;

class RefreshRunnable implements Runnable {

	final FileBrowserDialog dialog;

	RefreshRunnable(FileBrowserDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void run() {
		this.dialog.closeDialog();
	}
}
