/*
 * Applies the scroll offsets saved in the session to the table's scroll bars after a directory
 * load. It then sets both back to -1, so DirectoryLoadTask skips the restore until new offsets are
 * saved.
 */
package com.lf.commons.vfs.browser;

class ScrollRestoreTask implements Runnable {

	final DirectoryLoadTask task;

	ScrollRestoreTask(DirectoryLoadTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		this.task.session.tableScrollPane.getVerticalScrollBar().setValue(
				this.task.session.verticalScrollPos);
		this.task.session.tableScrollPane.getHorizontalScrollBar().setValue(
				this.task.session.horizontalScrollPos);
		this.task.session.verticalScrollPos = -1;
		this.task.session.horizontalScrollPos = -1;
	}
}
