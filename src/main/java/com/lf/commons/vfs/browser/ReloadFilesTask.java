/*
 * Runnable wrapper that asks the session event handler to reload files, passing false.
 */
package com.lf.commons.vfs.browser;

class ReloadFilesTask implements Runnable {

	final VFSSessionTab session;

	ReloadFilesTask(VFSSessionTab session) {
		super();
		this.session = session;
	}

	@Override
	public void run() {
		this.session.eventHandler.reloadFiles(false);
	}
}
