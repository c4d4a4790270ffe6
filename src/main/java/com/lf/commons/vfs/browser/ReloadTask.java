/*
 * Calls reload on the given FileBrowserDialog when run.
 */
package com.lf.commons.vfs.browser;

class ReloadTask implements Runnable {
	final FileBrowserDialog owner;
	ReloadTask(FileBrowserDialog owner){
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.reload();
	}
}
