/*
 * Runnable wrapper that clears the session tree through clearTree when run.
 */
package com.lf.commons.vfs.browser;

class RefreshTask implements Runnable {

	final VFSSessionTab session;

	RefreshTask(VFSSessionTab session) {
		super();
		this.session = session;
	}

	@Override
	public void run() {
		this.session.clearTree();
	}
}
