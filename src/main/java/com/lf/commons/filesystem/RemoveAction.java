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
    { if (this.browser.focusedComponent == this.browser.tree)
        this.browser.controller.deleteFiles(
          this.browser.getSelectedTreeFiles() );
      else if (this.browser.focusedComponent == this.browser.table)
        this.browser.controller.deleteFiles(
          this.browser.getSelectedTableFiles() ); }
}
