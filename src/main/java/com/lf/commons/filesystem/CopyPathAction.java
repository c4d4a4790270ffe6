package com.lf.commons.filesystem;

import com.lf.commons.ui.status.StatusStyles;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Shows the current path text in the status bar for three seconds.
 */
class CopyPathAction
	extends AbstractAction
{
    final FileSystemWindow browser;

    /** Creates a new instance of the action. */
    CopyPathAction(FileSystemWindow browser, String name)
    { super(name);
      this.browser= browser; }

    /** Shows the current path text in the status bar. */
    public void actionPerformed(ActionEvent aEvt)
    { String copy= this.browser.fileNameProvider.getText(this.browser);
      // Does nothing without a path or without a window hosting a status bar.
      if (copy == null || this.browser.settings.context == null)
        return;
      // Inform the user
      this.browser.settings.context.getStatusBar()
        .showMessage(copy, StatusStyles.INFO, 3000); }
}
