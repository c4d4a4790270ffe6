/*
 * Defers restoring the saved tab selection string through the loader's owner; SessionLoader queues
 * it after every tab it adds.
 */
package com.lf.commons.vfs.browser;

class SelectionRestoreTask implements Runnable {

	final String selection;
	final SessionLoader loader;

	SelectionRestoreTask(SessionLoader loader, String selection) {
		super();
		this.loader = loader;
		this.selection = selection;
	}

	@Override
	public void run() {
		this.loader.owner.restoreSelection(this.selection);
	}
}
