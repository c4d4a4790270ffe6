package com.lf.commons.filesystem;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Despite its name, this action copies the browser's selection.
 */
class RefreshAction
	extends AbstractAction
{
    final FileSystemWindow browser;

    /** Creates a new instance of the action. */
    RefreshAction(FileSystemWindow browser, String name)
    { super(name);
      this.browser= browser; }

    /** Handles events. */
    public void actionPerformed(ActionEvent aEvt)
    { this.browser.copySelection(); }
}
