/*
 * On the event thread, adds a prepared session tab to the owner, then connects it on a new named
 * thread through SessionConnectTask.
 */
package com.lf.commons.vfs.browser;

class SessionAddTask implements Runnable {

	final VFSSessionTab session;
	final SessionLoader loader;

	SessionAddTask(SessionLoader loader, VFSSessionTab session) {
		super();
		this.loader = loader;
		this.session = session;
	}

	@Override
	public void run() {
		this.loader.owner.addTab(this.session);
		new Thread(new SessionConnectTask(this), "[commons] VFS Session Configurator").start();
	}
}
