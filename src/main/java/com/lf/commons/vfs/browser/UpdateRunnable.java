/*
 * Runnable wrapper that calls refreshStatus on the given dialog when run.
 */
package com.lf.commons.vfs.browser;

class UpdateRunnable implements Runnable {

	final FileBrowserDialog dialog;

	UpdateRunnable(FileBrowserDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void run() {
		this.dialog.refreshStatus();
	}
}
