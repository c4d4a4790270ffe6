/*
 * Leaves the loading state: re-enables the panel, stops the progress bar, switches the status
 * cards back to "label" and clears the message, file name and cursor. A failure in these steps is
 * printed and does not stop the tail, which clears nodeLoading and refreshes selection, status and
 * buttons.
 */
package com.lf.commons.filesystem;

import com.lf.commons.ui.ComponentUtils;
import com.lf.commons.ui.ProgressPanel;

import java.awt.CardLayout;
import java.awt.Cursor;

class FinishLoadingTask implements Runnable {

	final ProgressPanel progress;
	final FileSystemController c;

	FinishLoadingTask(FileSystemController c, ProgressPanel progress) {
		this.c = c;
		this.progress = progress;
	}

	@Override
	public void run() {
		try {
			ComponentUtils.setEnabledRecursively(c.panel, true);
			progress.getProgressBar().setIndeterminate(false);
			((CardLayout) c.panel.statusCards.getLayout()).show(c.panel.statusCards, "label");
			progress.stop();
			c.panel.statusPanel.setMessage((String) null);
			c.panel.fileNameProvider.setValue((Object) null);
			c.panel.setCursor(Cursor.getDefaultCursor());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Outside the try, so a failing UI step cannot leave nodeLoading set.
		c.panel.nodeLoading = false;
		c.updateSelection();
		c.updateStatus();
		c.panel.updateButtons();
	}
}
