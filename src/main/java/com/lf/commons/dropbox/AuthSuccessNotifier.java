/*
 * Posted by AuthFinishTask.done after a successful token exchange, it shows the localized success
 * message on the status bar, reached through the task's owner panel.
 */
package com.lf.commons.dropbox;

import com.lf.commons.core.Messages;
import com.lf.commons.ui.status.StatusStyles;

class AuthSuccessNotifier implements Runnable
{
    final AuthFinishTask owner;
    
    AuthSuccessNotifier(AuthFinishTask owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void run()
    {
        String s = Messages.getString(DropboxConnectionPanel.class, "MSG_SUCCESS");
        this.owner.owner.controller.getStatusBar().showTimedMessage(s, StatusStyles.SUCCESS, 15000);
    }        
}
