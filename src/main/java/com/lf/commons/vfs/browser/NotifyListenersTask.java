/*
 * Calls refresh on each listener in the given FileBrowserListeners except the selection handler's
 * owner tab, which TreeSelectionHandler refreshes before it starts this task. An exception stops
 * the loop and is printed.
 */
package com.lf.commons.vfs.browser;

import com.lf.commons.gui.listener.BrowserListener;

class NotifyListenersTask implements Runnable {
	
	final TreeSelectionHandler selectionHandler;
	final FileBrowserListeners listeners;

	NotifyListenersTask(TreeSelectionHandler selectionHandler, FileBrowserListeners listeners) {
		this.selectionHandler = selectionHandler;
		this.listeners = listeners;
	}

	@Override
	public void run() {
		try {
			for (BrowserListener listener : this.listeners.getListeners()) {
				if (listener != selectionHandler.owner)
					listener.refresh();
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}
}
