/*
 * Runs the controller's renameEntry when executed, as a Runnable.
 */
package com.lf.commons.filesystem;

class RenameTask implements Runnable {
	final FileSystemController c;

	RenameTask(FileSystemController c) {
		this.c = c;
	}

	@Override
	public void run() {
		c.renameEntry();
	}
}
