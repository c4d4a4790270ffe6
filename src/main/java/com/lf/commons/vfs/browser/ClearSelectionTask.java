/*
 * Clears the session table's row selection; FileTableMouseListener queues it on the event thread
 * after a double-click is handled.
 */
package com.lf.commons.vfs.browser;

class ClearSelectionTask implements Runnable {

	final FileTableMouseListener listener;

	ClearSelectionTask(FileTableMouseListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void run() {
		this.listener.session.table.clearSelection();
	}
}
