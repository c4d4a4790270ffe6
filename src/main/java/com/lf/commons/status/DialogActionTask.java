/*
 * Runs on the event thread after StatusDialog.actionPerformed queues it, and acts on the event's
 * source. The root pane (from the close key or the window closing) and Close hide the dialog,
 * Refresh reloads the selected tab, and help opens helpId.
 */
package com.lf.commons.status;

import com.lf.commons.core.Messages;

import java.awt.event.ActionEvent;

class DialogActionTask implements Runnable {
	
	final ActionEvent event;
	final StatusDialog dialog;

	DialogActionTask(StatusDialog dialog, ActionEvent e) {
		this.dialog = dialog;
		event = e;
	}

	@Override
	public void run() {
        Object source = event.getSource();
        if(source == dialog.getRootPane()) {
            dialog.setVisible(false);
        }
        else if(source == dialog.buttonClose_I18N) {
            dialog.setVisible(false);
        }
        else if(source == dialog.buttonRefresh_I18N) {
            // The tabs vector is filled in the same order as the tabbed pane, so the selected
            // index finds the matching tab.
            StatusTab tab = (StatusTab)dialog.tabs.elementAt(dialog.tabbedPane.getSelectedIndex());
            dialog.refreshTab(tab);
        }
        else if(source == dialog.helpButton) {
            Messages.showHelp(dialog.helpId);
        }
    }

}
