/*
 * Runs the controller's createFile when executed, as a Runnable.
 */
package com.lf.commons.filesystem;

class NewFileTask implements Runnable {

	final FileSystemController c;

	NewFileTask(FileSystemController c) {
		this.c = c;
	}

	@Override
	public void run() {
		c.createFile();
	}
}
