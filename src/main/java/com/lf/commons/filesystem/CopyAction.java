package com.lf.commons.filesystem;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Menu action that copies the files selected in the results panel.
 */
class CopyAction
	extends AbstractAction
{
    final SearchResultsPanel panel;

    /** Creates a new instance of the action. */
    CopyAction(SearchResultsPanel panel, String name)
    { super(name);
      this.panel= panel; }

    /** Handles events. */
    public void actionPerformed(ActionEvent aEvt)
    { this.panel.copySelectedFiles(); }
}
