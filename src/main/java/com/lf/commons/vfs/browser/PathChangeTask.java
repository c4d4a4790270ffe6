/*
 * Defers a call to the owner's changePath with a fixed path string, so it can be queued or run
 * elsewhere.
 */
package com.lf.commons.vfs.browser;

class PathChangeTask implements Runnable {

	final String path;
	final FileBrowserListeners owner;

	PathChangeTask(FileBrowserListeners owner, String path) {
		super();
		this.owner = owner;
		this.path = path;
	}

	@Override
	public void run() {
		this.owner.changePath(this.path);
	}
}
