/*
 * Makes the same filter call as SearchInsertTask, run after text is removed from the search field.
 */
package com.lf.commons.vfs.browser;

class SearchRemoveTask implements Runnable {
	final SearchFieldListener listener;
	SearchRemoveTask(SearchFieldListener listener){
		this.listener = listener;
	}
	@Override
	public void run() {
		listener.owner.eventHandler.applyFilter(false);
	}
}
