/*
 * Runs first on the calling thread, then starts a new thread that runs second and queues third on
 * the Swing event thread through DelayedRunTask, so the three steps always happen in that order.
 */
package com.lf.commons.vfs.browser;

class ChainedRunTask implements Runnable {

	final Runnable first, second, third;
	final VFSSessionTab session;

	ChainedRunTask(VFSSessionTab session, Runnable first, Runnable second, Runnable third) {
		super();
		this.session = session;
		this.first = first;
		this.second = second;
		this.third = third;
	}

	@Override
	public void run() {
		this.first.run();
		new Thread(new DelayedRunTask(this)).start();
	}
}
