package com.lf.commons.filesystem;

/**
 * Event-queue wrapper for running a file search.
 */
class SearchTask implements Runnable {

	final FileSystemController c;

	SearchTask(FileSystemController c) {
		this.c = c;
	}

	@Override
	public void run() {
		c.searchFiles();
	}
}
