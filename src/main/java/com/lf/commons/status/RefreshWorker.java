/*
 * Runs a tab's refresh through BackgroundTask for StatusDialog.refreshTab. In done it undoes what
 * refreshTab set up: it restores the Refresh button and stops and hides the progress bar.
 */
package com.lf.commons.status;

import com.lf.commons.ui.BackgroundTask;
import com.lf.commons.ui.ProgressPanel;

class RefreshWorker extends BackgroundTask {
	
	final StatusTab tab;
	final boolean enable;
	final StatusDialog dialog;

	RefreshWorker(StatusDialog dialog, int dialogWorker, StatusTab theTab,
			boolean enable) {
		super(dialogWorker);
		this.dialog = dialog;
		this.tab = theTab;
		this.enable = enable;
	}

	@Override
	public Object doInBackground() {
		try {
            tab.refresh();
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
	}

	@Override
	public void done() {
		// enable is the button's state from before refreshTab disabled it, not the tab's
		// isRefreshEnabled value.
		dialog.buttonRefresh_I18N.setEnabled(enable);

        ProgressPanel progress = dialog.statusPanel.getProgressPanel();
        progress.getProgressBar().setIndeterminate(false);
        progress.hideProgress();
	}

}
