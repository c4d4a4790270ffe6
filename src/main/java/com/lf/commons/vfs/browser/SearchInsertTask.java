/*
 * Reapplies the owner tab's filter with false after text is inserted into the search field.
 */
package com.lf.commons.vfs.browser;

class SearchInsertTask implements Runnable {
	final SearchFieldListener listener;
	SearchInsertTask(SearchFieldListener listener){
		this.listener = listener;
	}
	@Override
	public void run() {
		listener.owner.eventHandler.applyFilter(false);
	}
}
