package com.lf.commons.status;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloseListener extends WindowAdapter {
	
	final StatusDialog dialog;

	DialogCloseListener(StatusDialog dialog) {
		this.dialog = dialog;
	}

	/**
     * Invokes <code>actionPerformed(ActionEvent)</code> with the root pane as
     * the event source to close this dialog.
     *
     * @param e the associated event
     */
    @Override
    public void windowClosing(WindowEvent e)
    {
        // The root pane as source makes DialogActionTask hide the dialog, the same as a close key
        // press.
        dialog.actionPerformed(new ActionEvent(dialog.getRootPane(), 0, "allowEscapeOnKeyStroke"));
    }

}
