package com.lf.commons.filesystem;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Provides removal of the selected entries.
 */
class RemoveAction
	extends AbstractAction
{
    /**
     * Removes the selection of whichever component is active, tree or table; otherwise does
     * nothing.
     */
    final FileSystemWindow browser;

    /** Creates a new instance of the action. */
    RemoveAction(FileSystemWindow browser, String name)
    { super(name);
      this.browser= browser; }

    /** Handles events. */
    public void actionPerformed(ActionEvent aEvt)
    { if (this.browser.activeComponent == this.browser.directoryTree)
        this.browser.treeHandler.removeFiles(
          this.browser.getSelectedTreeFiles() );
      else if (this.browser.activeComponent == this.browser.fileTable)
        this.browser.treeHandler.removeFiles(
          this.browser.getSelectedTableFiles() ); }
}
