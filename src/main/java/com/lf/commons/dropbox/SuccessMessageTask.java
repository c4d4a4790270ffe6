/*
 * Shows the authorization success message in the owner panel's status bar for 15 seconds;
 * AuthActionTask queues it after a successful Finish.
 */
package com.lf.commons.dropbox;

import com.lf.commons.core.Messages;
import com.lf.commons.ui.status.StatusStyles;

class SuccessMessageTask implements Runnable {
    /**
     * Field declarations
     */
    final AuthActionTask parent;


    /**
     * Constructor.
     */
    SuccessMessageTask(AuthActionTask parent) {
        this.parent = parent;
    }


    /**
     * Shows the success message.
     */
    @Override
    public void run() {
        final String string = Messages.getString(GoogleDriveConfigPanel.class, "MSG_SUCCESS");
        this.parent.owner.host.getStatusBar().showTimedMessage(string, StatusStyles.SUCCESS, 15000);
    }
}
