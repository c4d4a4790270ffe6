/*
 * Puts the panel into its loading state before the file system is read: input is disabled, a wait
 * cursor is set, an indeterminate progress bar starts on the "progress" status card with the
 * MSG_READING_FILE_SYSTEM message, and the file name is cleared. FinishLoadingTask undoes these
 * steps. Exceptions are printed.
 */
package com.lf.commons.filesystem;

import com.lf.commons.core.Messages;
import com.lf.commons.ui.ComponentUtils;
import com.lf.commons.ui.ProgressPanel;

import java.awt.CardLayout;
import java.awt.Cursor;

class StartLoadingTask implements Runnable {

	final ProgressPanel progress;
	final FileSystemController c;

	StartLoadingTask(FileSystemController c, ProgressPanel progress) {
		this.c = c;
		this.progress = progress;
	}

	@Override
	public void run() {
		try {
			// Disable the whole window except the status bar while the file system is read
			ComponentUtils.setEnabledRecursively(c.panel, false);
			// The panel itself is switched back on after the recursive disable while its other
			// children stay off, and the status panel is then re-enabled in full.
			c.panel.setEnabled(true);
			ComponentUtils.setEnabledRecursively(c.panel.statusPanel, true);
			c.panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			progress.start();
			progress.getProgressBar().setIndeterminate(true);
			((CardLayout) c.panel.statusCards.getLayout()).show(c.panel.statusCards, "progress");
			final String msg = Messages.getString(FileSystemController.class, "MSG_READING_FILE_SYSTEM");
			c.panel.statusPanel.setMessage(msg);
			c.panel.fileNameProvider.setValue((Object) null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
