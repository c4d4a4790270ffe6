/*
 * Runs a reset on a background thread by calling prepare and then execute on the filler, and only
 * then queues ResetExpandRootTask, so expansion waits until filling returns.
 */
package com.lf.commons.filesystem;

import com.lf.commons.ui.BackgroundTask;

import javax.swing.SwingUtilities;

class ResetFillTask implements Runnable {

	final BackgroundTask filler;
	final ActionDispatcher parent;

	ResetFillTask(ActionDispatcher parent, BackgroundTask filler) {
		this.parent = parent;
		this.filler = filler;
	}

	@Override
	public void run() {
		this.filler.prepare();
		this.filler.execute();
		SwingUtilities.invokeLater(new ResetExpandRootTask(this));
	}
}
