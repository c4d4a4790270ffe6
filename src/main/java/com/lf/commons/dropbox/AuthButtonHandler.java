/*
 * Handles a click on one of the panel's two authorization buttons, run later on the Swing event
 * thread. For the Authorize button it clears the code and token fields and highlights the code
 * field. It then builds a no-redirect web-auth object from the Dropbox provider's app info and
 * request config, stores it in the panel as webAuth and opens its start URL in a browser. The
 * status bar then either asks for the code or shows a timed error. For the Finish button it calls
 * the panel's startAuthorization, whose task needs the webAuth stored here.
 */
package com.lf.commons.dropbox;

import com.dropbox.core.DbxAppInfo;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.DbxWebAuthNoRedirect;
import com.lf.commons.core.Messages;
import com.lf.commons.ui.ComponentUtils;
import com.lf.commons.ui.status.StatusStyles;
import com.lf.commons.util.ArrayUtils;
import com.lf.vfslib.VFSLib;
import com.lf.vfslib.dropbox.DbxFileProvider;

import java.awt.event.ActionEvent;

class AuthButtonHandler implements Runnable
{
    /**
     * The button is told apart by comparing this event's source with the panel's button fields by
     * identity.
     */
    final ActionEvent event;
    final DropboxConnectionPanel owner;
    
    AuthButtonHandler(DropboxConnectionPanel owner, ActionEvent e)
    {
        this.owner = owner;
        this.event = e;
    }
    
    @Override
    public void run()
    {
        // Events from any other source fall through both branches and do nothing.
        if(this.event.getSource() == this.owner.buttonAuth_I18N)
        {
            boolean success = false;
            // Both fields are emptied before a new attempt, so an old code or token cannot satisfy
            // the Finish-button rule.
            this.owner.textFieldCode_I18N.setText("");
            this.owner.textFieldToken_I18N.setText("");
            this.owner.updateUri();
            // The code field was just emptied, so this leaves Finish disabled whatever webAuth
            // currently holds.
            this.owner.updateFinishButton();
            this.owner.textFieldCode_I18N.setOpaque(true);
            this.owner.textFieldCode_I18N.setBackground(ComponentUtils.HIGHLIGHT_COLOR);
            this.owner.textFieldCode_I18N.setEnabled(true);
            this.owner.textFieldCode_I18N.setEditable(true);
            
            try
            {
                DbxFileProvider provider = (DbxFileProvider)this.owner.connection.getFileSystemManager().getProvider(VFSLib.getSharedInstance().getSchemeDropbox());
                DbxAppInfo appInfo = provider.getAppInfo();
                DbxRequestConfig requestConfig = provider.getRequestConfig();
                
                // Replaces any earlier auth object; AuthFinishTask later finishes with whichever
                // object is stored here.
                this.owner.webAuth = new DbxWebAuthNoRedirect(requestConfig, appInfo);
                String url = this.owner.webAuth.start();
                // success becomes true only when start returned a URL and opening the browser did
                // not throw.
                if(url != null)
                {
                    ArrayUtils.openInBrowser(url);
                    success = true;
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                // With webAuth null, the panel's Finish rules stay false and updateControls
                // disables the code field.
                this.owner.webAuth = null;
            }
            if(success == true)
            {
                String s = Messages.getString(DropboxConnectionPanel.class, "INSERT_CODE");
                this.owner.controller.getStatusBar().showMessage(s, StatusStyles.INFO);
            }
            else
            {
                String s = Messages.getString(DropboxConnectionPanel.class, "MSG_AUTH_ERROR");
                // The error message is shown with duration 15000, the same value used for the
                // other timed messages.
                this.owner.controller.getStatusBar().showTimedMessage(s, StatusStyles.ERROR, 15000);
            }
        }
        else if(this.event.getSource() == this.owner.buttonFinish_I18N)
        {
            this.owner.startAuthorization();
        }
    }        
}
