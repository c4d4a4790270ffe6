/*
 * Connects the added session with argument true, off the event thread; any exception from connect
 * is dropped.
 */
package com.lf.commons.vfs.browser;

class SessionConnectTask implements Runnable {

	final SessionAddTask task;

	SessionConnectTask(SessionAddTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		try {
			this.task.session.connect(true);
		} catch ( Exception e ) {
		}
	}
}
