/*
 * Background task that exchanges the code typed by the user for an access token and records the
 * result in the panel. doInBackground does nothing unless the panel holds a webAuth. It finishes
 * the auth with the code field's text, writes the token and tries to read the account display name
 * into the user field. It then clears webAuth, resets the code field's background and saves and
 * updates the connection. Any failure is printed and leaves authSucceeded false. done then shows
 * either a timed error or, through AuthSuccessNotifier, a success message; authSucceeded is the
 * only state passed from doInBackground to done.
 */
package com.lf.commons.dropbox;

import com.dropbox.core.DbxAuthFinish;
import com.dropbox.core.DbxClient;
import com.dropbox.core.DbxRequestConfig;
import com.lf.commons.core.Messages;
import com.lf.commons.ui.BackgroundTask;
import com.lf.commons.ui.status.StatusStyles;
import com.lf.vfslib.VFSLib;
import com.lf.vfslib.dropbox.DbxFileProvider;

import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

class AuthFinishTask extends BackgroundTask
{
    /**
     * Stays false unless the token exchange completes, so a missing webAuth, a null token or any
     * exception all lead done to the error branch.
     */
    private boolean authSucceeded = false;
    final DropboxConnectionPanel owner;
    
    AuthFinishTask(DropboxConnectionPanel owner, int taskType)
    {
        super(taskType);
        this.owner = owner;
    }
    
    @Override
    public Object doInBackground()
    {
        try
        {
            // Without a started authorization there is nothing to finish; the method returns null
            // and done reports the error.
            if(owner.webAuth != null) //a precondition
            {
                this.owner.controller.getStatusBar().getProgressPanel().getProgressBar().setIndeterminate(true);
                String s = Messages.getString(DropboxConnectionPanel.class, "PLEASE_WAIT");
                this.owner.controller.getStatusBar().showMessage(s, StatusStyles.WAIT);
                
                try
                {
                    // The code is passed exactly as typed, without trimming.
                    DbxAuthFinish af = this.owner.webAuth.finish(this.owner.textFieldCode_I18N.getText());
                    String accessToken = af.accessToken;
                    if(accessToken != null)
                    {
                        this.owner.textFieldToken_I18N.setText(accessToken);
                        DbxFileProvider provider = (DbxFileProvider)this.owner.connection.getFileSystemManager().getProvider(VFSLib.getSharedInstance().getSchemeDropbox());
                        DbxRequestConfig requestConfig = provider.getRequestConfig();
                        DbxClient client = null;
                        try
                        {
                             // A failure here only skips the display name; the token is already in
                             // its field and authorization still counts as successful.
                             client = new DbxClient(requestConfig, accessToken);
                             String displayName = client.getAccountInfo().displayName;
                             this.owner.textFieldUser_I18N.setText(displayName);
                        }
                        catch(Throwable t)
                        {
                            //keep the current user name if the account info cannot be read
                        }
                        
                        // The token field is now non-empty, so updateFinishButton disables Finish.
                        this.owner.updateUri();
                        this.owner.updateFinishButton();
                        
                        this.authSucceeded = true;
                        // With webAuth null, Finish stays disabled and the code field becomes
                        // non-editable in updateControls until Authorize runs again.
                        this.owner.webAuth = null; //forget the auth object
                        UIDefaults defaults = UIManager.getDefaults();
                        this.owner.textFieldCode_I18N.setBackground(defaults.getColor("TextField.background"));
                        
                        // The connection is saved from the background method, before done runs.
                        this.owner.controller.saveConnection();
                        this.owner.controller.updateConnection();
                    }
                }
                catch(Exception ex1)
                {
                    ex1.printStackTrace();
                }
                finally
                {
                    // The finally block runs on success and failure alike, so an empty user field
                    // gets the placeholder "user" even when the exchange failed, as long as
                    // webAuth was set.
                    if(this.owner.textFieldUser_I18N.getText().trim().isEmpty()) //user might be empty if the account request fails
                    {
                        this.owner.textFieldUser_I18N.setText("user");
                    }
                }                            
            }
        }
        catch(Exception ex2)
        {
            ex2.printStackTrace();
        }
        return null;
    }
    
    @Override
    public void done()
    {
        // Stops the indeterminate progress bar on both outcomes.
        this.owner.controller.getStatusBar().getProgressPanel().getProgressBar().setIndeterminate(false);
        if(this.authSucceeded == true)
        {
            // This repeats the updateConnection call already made in doInBackground.
            this.owner.controller.updateConnection();
            // The success message is posted to the event queue rather than shown directly.
            SwingUtilities.invokeLater(new AuthSuccessNotifier(this));
        }
        else
        {
            String s = Messages.getString(DropboxConnectionPanel.class, "MSG_FINISH_ERROR");
            this.owner.controller.getStatusBar().showTimedMessage(s, StatusStyles.ERROR, 15000);
        }
    }
}
