/*
 * Background half of ChainedRunTask: runs its second step on the current thread, then hands its
 * third step to the Swing event queue.
 */
package com.lf.commons.vfs.browser;

import javax.swing.SwingUtilities;

class DelayedRunTask implements Runnable {

	final ChainedRunTask task;

	DelayedRunTask(ChainedRunTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		this.task.second.run();
		SwingUtilities.invokeLater(this.task.third);
	}
}
