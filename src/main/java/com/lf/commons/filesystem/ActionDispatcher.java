/*
 * Routes one action event to the matching controller or panel operation by comparing its action
 * command with each panel button's command and with the fixed strings "copy", "paste" and "move".
 * Each branch calls the controller or panel directly, except home, reset and go, which start work
 * on a new named thread. After the chosen branch the button states are refreshed, except on the
 * home and go branches and on an invalid search pattern, which return early.
 */
package com.lf.commons.filesystem;

import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.gui.DeleteHost;
import com.lf.commons.ui.BackgroundTask;
import com.lf.commons.ui.status.StatusStyles;

import java.awt.event.ActionEvent;

class ActionDispatcher implements Runnable {

	/**
	 * The event whose action command selects the branch; it is kept so the thread that runs this
	 * dispatcher can read it later.
	 */
	final ActionEvent ev;
	final FileSystemController c;

	ActionDispatcher(FileSystemController c, ActionEvent ev) {
		this.c = c;
		this.ev = ev;
	}

	@Override
	public void run() {
		final String actionCommand = this.ev.getActionCommand();
		// The search button works in two steps: a press while the search panel is hidden only
		// reveals it and focuses its field, and a press while it shows runs the search.
		if (actionCommand.equals(c.panel.buttonSearch_I18N.getActionCommand())) {
			if (c.panel.searchPanel.isShowing()) {
				// On a false result nothing is searched and updateButtons is skipped as well.
				if (!c.validatePattern(true)) {
					return;
				}
				c.searchFiles();
			} else {
				c.panel.searchPanel.setVisible(true);
				c.panel.searchField.requestFocus();
			}
		} else if (actionCommand.equals(c.panel.buttonClose_I18N.getActionCommand())) {
			c.panel.searchPanel.setVisible(false);
			c.panel.buttonSearch_I18N.setEnabled(true);
			// Only the first registered SearchResultsPanel host is considered, and it is removed
			// only while a search handler exists and the window context reports it removable; an
			// exception from the removal is swallowed so closing still completes.
			final DeleteHost[] openFilterGroups = c.panel.settings.context.getHosts(SearchResultsPanel.class);
			if (openFilterGroups.length >= 1) {
				final SearchResultsPanel group = (SearchResultsPanel) openFilterGroups[0];
				if ((c.panel.searchHandler != null) && AppWindowContext.isRemovable(group)) {
					try {
						c.panel.settings.context.removeHost((DeleteHost) group);
					} catch (Exception e) {
					}
				}
			}
		} else if (actionCommand.equals(c.panel.buttonNewDirectory_I18N.getActionCommand())) {
			c.createFolder();
		} else if (actionCommand.equals(c.panel.buttonNewFile_I18N.getActionCommand())) {
			c.createFile();
		} else if (actionCommand.equals(c.panel.buttonDelete_I18N.getActionCommand())) {
			// Delete acts on whichever of tree or table last held focus; with focus anywhere else
			// nothing is deleted.
			if (c.panel.focusedComponent == c.panel.tree) {
				c.deleteFiles(c.panel.getSelectedTreeFiles());
			} else if (c.panel.focusedComponent == c.panel.table) {
				c.deleteFiles(c.panel.getSelectedTableFiles());
			}
		} else if (actionCommand.equals(c.panel.buttonRename_I18N.getActionCommand())) {
			c.renameEntry();
		} else if (actionCommand.equals(c.panel.buttonUp_I18N.getActionCommand())) {
			c.selectParent();
		} else if (actionCommand.equals(c.panel.buttonHome_I18N.getActionCommand())) {
			// Returns at once because HomeDirectoryTask refreshes the buttons itself once the
			// folder is shown.
			new Thread(new HomeDirectoryTask(this), "[commons] File System Resetter").start();
			return;
		} else if (actionCommand.equals(c.panel.buttonReset_I18N.getActionCommand())) {
			// Unlike home and go, this branch falls through to updateButtons right after starting
			// the thread, so the buttons reflect the state before the refill ends.
			final BackgroundTask task = c.createTransferTask();
			new Thread(new ResetFillTask(this, task), "[commons] File System Window Filler").start();
		} else if (actionCommand.equals(c.panel.buttonSystemOpen_I18N.getActionCommand())) {
			c.copyFiles();
		} else if (actionCommand.equals(c.panel.buttonSystemEdit_I18N.getActionCommand())) {
			c.moveFiles();
		} else if (actionCommand.equals(c.panel.buttonSystemHexEdit_I18N.getActionCommand())) {
			c.runCustomActions();
		} else if (actionCommand.equals(c.panel.buttonGo_I18N.getActionCommand())) {
			new Thread(new GoTask(this), "[commons] File System Go").start();
			return;
		} else if (actionCommand.equals("copy")) {
			c.panel.copySelection();
		} else if (actionCommand.equals("paste")) {
			// The paste command passes false and the move command passes true; a non-null result
			// is shown as a 3000 ms warning, and only while a window context exists.
			final String string = c.panel.pasteFiles(false);
			if (string != null) {
				if (c.panel.settings.context != null) {
					c.panel.settings.context.getStatusBar().showMessage(string, StatusStyles.ICON_WARNING, 3000);
				}
			}
		} else if (actionCommand.equals("move")) {
			final String string = c.panel.pasteFiles(true);
			if (string != null) {
				if (c.panel.settings.context != null) {
					c.panel.settings.context.getStatusBar().showMessage(string, StatusStyles.ICON_WARNING, 3000);
				}
			}
		}
		c.panel.updateButtons();
	}
}
