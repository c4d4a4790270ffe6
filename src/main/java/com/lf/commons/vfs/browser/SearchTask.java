/*
 * Queued by SearchFocusListener when its component gains focus; the session is reached through
 * that listener.
 */
package com.lf.commons.vfs.browser;

import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.window.results.SearchWindow;

/**
 * Clears the search options and sends them to the host's search window, then updates the search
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
			SearchWindow searchTarget = (SearchWindow) this.listener.session.searchOptions
					.getResultWindow();
			// The result window is only updated when it is a search panel; any exception while
			// clearing or forwarding is swallowed.
			if ( AppWindowContext.isSearchPanel(searchTarget) ) {
				searchTarget.setCriteria(this.listener.session.searchOptions.getCriteria());
				searchTarget.getContext().updateWindowState(searchTarget);
			}
		} catch ( Exception e ) {
		}
		// These run even when the block above fails, so the search state and buttons always
		// refresh.
		this.listener.session.eventHandler.updateSearch(false);
		this.listener.session.updateButtons();
	}
}
