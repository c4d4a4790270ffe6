package com.lf.commons.vfs.browser;

import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.vfs.search.SearchPanel;

/**
 * Clears the search options and sends the path to the target search panel, then updates the search
 * state.
 */
class SearchTask implements Runnable {

	final SearchFocusListener listener;

	SearchTask(SearchFocusListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			this.listener.session.searchOptions.clear();
			SearchPanel searchTarget = (SearchPanel) this.listener.session.searchOptions
					.getSearchTarget();
			if ( AppWindowContext.isSearchPanel(searchTarget) ) {
				searchTarget.setPath(this.listener.session.searchOptions.getPath());
				searchTarget.getSearchTab().apply(searchTarget);
			}
		} catch ( Exception e ) {
		}
		this.listener.session.eventHandler.updateSearch(false);
		this.listener.session.updateButtons();
	}
}
