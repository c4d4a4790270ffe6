/*
 * Runs the controller's createFolder when executed, so folder creation can be passed on as a
 * Runnable.
 */
package com.lf.commons.filesystem;

class NewDirectoryTask implements Runnable {

	final FileSystemController c;

	NewDirectoryTask(FileSystemController c) {
		this.c = c;
	}

	@Override
	public void run() {
		c.createFolder();
	}
}
