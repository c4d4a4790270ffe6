/*
 * Runs one click of the Authorize or Finish button of a GoogleDriveConfigPanel, queued on the
 * event dispatch thread by the panel's actionPerformed. Authorize builds a Google OAuth
 * authorization URL from the Google Drive provider, opens it in the browser and stores it in the
 * panel's authUrl. Finish acts only while authUrl is set: it exchanges the code typed into the
 * code field for an access token and then clears authUrl again. authUrl is therefore the state the
 * two clicks share, and the panel's updateControls reads it to enable the code field and the
 * Finish button.
 */
package com.lf.commons.dropbox;

import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeFlow;
import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.api.client.googleapis.auth.oauth2.GoogleTokenResponse;
import com.lf.commons.ui.status.StatusStyles;
import com.lf.commons.ui.ComponentUtils;
import com.lf.commons.core.Messages;
import com.lf.commons.util.ArrayUtils;
import com.lf.vfslib.VFSLib;
import com.lf.vfslib.gdrive.GDriveFileProvider;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

class AuthActionTask implements Runnable {
    /**
     * Field declarations
     */
    final GoogleDriveConfigPanel owner;
    final ActionEvent event;


    /**
     * Constructor.
     */
    AuthActionTask(GoogleDriveConfigPanel owner, ActionEvent event) {
        this.owner = owner;
        this.event = event;
    }


    /**
     * Handles the authorize and finish buttons.
     */
    @Override
    public void run() {
        // The event source is compared by identity with the panel's two buttons; an event from any
        // other source does nothing.
        if (event.getSource() == this.owner.buttonAuth_I18N) {
            boolean success = false;

            // Any earlier token is cleared before a new authorization starts, and refreshUri then
            // updates the URI display and the connection cache.
            this.owner.textFieldToken_I18N.setText("");

            this.owner.refreshUri();

            // The code field is highlighted and opened for input so the user can paste the code
            // shown by the browser page.
            this.owner.textFieldCode_I18N.setOpaque(true);
            this.owner.textFieldCode_I18N.setBackground(ComponentUtils.HIGHLIGHT_BACKGROUND);
            this.owner.textFieldCode_I18N.setEnabled(true);
            this.owner.textFieldCode_I18N.setEditable(true);
                try {
                    //----- Get Google Drive provider-----------------------------------------------
                    GDriveFileProvider provider = (GDriveFileProvider)
                            this.owner.connection.getFileSystemManager().getProvider(
                                    VFSLib.getSharedInstance().getSchemeGoogleDrive());

                    //----- Get authorization url------------------------------------------------
                    GoogleAuthorizationCodeFlow flow = provider.getAuthFlow();

                    // The Finish branch reads this same redirect URI again for its token request.
                    String redirectUri = provider.getRedirectURI();

                    String authUrl = flow.newAuthorizationUrl()
                            .setRedirectUri(redirectUri)
                            .build();

                    // authUrl is stored even when it is null, and a null value keeps the Finish
                    // branch from running.
                    this.owner.authUrl = authUrl;

                    if (authUrl != null) {
                        //----- Open authorization page---------------------------------------
                        ArrayUtils.openUrl(authUrl);
                        success = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any failure authUrl is cleared, so the Finish branch and the controls
                    // that depend on it stay off.
                    this.owner.authUrl = null;
                }

            if (success) {
                // Success shows an untimed prompt to insert the code; failure shows an error for
                // 15000 ms, that is 15 seconds.
                String string = Messages.getString(GoogleDriveConfigPanel.class, "INSERT_CODE");
                this.owner.host.getStatusBar().showMessage(string, StatusStyles.INFO);
            } else {
                String string = Messages.getString(GoogleDriveConfigPanel.class, "MSG_AUTH_ERROR");
                this.owner.host.getStatusBar().showTimedMessage(string, StatusStyles.ERROR, 15000);
            }

        } else if (event.getSource() == this.owner.buttonFinish_I18N) {
            boolean success = false;

            // Without a prior successful Authorize click nothing is exchanged, success stays false
            // and the error message below is shown.
            if (this.owner.authUrl != null) {
                try {

                    final String code = this.owner.textFieldCode_I18N.getText();

                    //----- Get Google Drive provider-----------------------------------------------
                    GDriveFileProvider provider = (GDriveFileProvider)
                            this.owner.connection.getFileSystemManager().getProvider(
                                    VFSLib.getSharedInstance().getSchemeGoogleDrive());

                    //----- Exchange the code for an access token----------------------------------
                    GoogleAuthorizationCodeFlow flow = provider.getAuthFlow();

                    String redirectUri = provider.getRedirectURI();

                    // The token request must carry the same redirect URI that was used to build
                    // the authorization URL, so both branches take it from the same provider.
                    GoogleTokenResponse response = flow.newTokenRequest(code)
                            .setRedirectUri(redirectUri)
                            .execute();

                    GoogleCredential credential = new GoogleCredential().setFromTokenResponse(response);

                    final String token = credential.getAccessToken();

                    // Only a non-null access token counts as success; otherwise the panel state is
                    // left unchanged.
                    if (token != null) {
                        // Setting the token text fires the panel's FieldChangeListener, which
                        // refreshes the URI and the controls once the panel is initialized.
                        this.owner.textFieldToken_I18N.setText(token);

                        this.owner.refreshUri();

                        success = true;
                        // Clearing authUrl ends the flow, so updateControls then disables the code
                        // field and the Finish button.
                        this.owner.authUrl = null;

                        final UIDefaults ui = UIManager.getDefaults();
                        // Restores the look-and-feel background and removes the highlight set by
                        // the Authorize branch.
                        this.owner.textFieldCode_I18N.setBackground(ui.getColor("TextField.background"));

                        this.owner.host.markChanged();
                        this.owner.host.updateState();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This runs on success and on failure alike: a blank or whitespace-only user
                    // name is replaced by the default "user", and the controller then refreshes
                    // its display name.
                    if (this.owner.textFieldUser_I18N.getText().trim().isEmpty()) {
                        this.owner.textFieldUser_I18N.setText("user");
                    }
                    this.owner.host.refreshDisplayName();
                }
            }

            if (success) {
                this.owner.host.updateState();
                // The success message is queued behind the pending events instead of being shown
                // directly.
                SwingUtilities.invokeLater(new SuccessMessageTask(this));
            } else {
                String string = Messages.getString(GoogleDriveConfigPanel.class, "MSG_FINISH_ERROR");
                this.owner.host.getStatusBar().showTimedMessage(string, StatusStyles.ERROR, 15000);
            }
        }
    }
}
