/*
 * Runs first on the calling thread, then queues second on the Swing event thread, so second starts
 * only after first has returned.
 */
package com.lf.commons.vfs.browser;

import javax.swing.SwingUtilities;

class SequentialRunTask implements Runnable {

	final Runnable first, second;
	final VFSSessionTab session;

	SequentialRunTask(VFSSessionTab session, Runnable first, Runnable second) {
		super();
		this.session = session;
		this.first = first;
		this.second = second;
	}

	@Override
	public void run() {
		this.first.run();
		SwingUtilities.invokeLater(this.second);
	}
}
