/*
 * Swing panel for editing a Dropbox connection: a fixed host, a path, a user display name, a
 * token, a save-token flag and a read-only URI. loadConnection copies a VFSConnection and its
 * options into the fields. createParameters and createOptions read the fields back as a parameter
 * message and as file-system options carrying the token. Button clicks go through actionPerformed
 * to AuthButtonHandler and, for Finish, to AuthFinishTask; these share the webAuth field and the
 * package-visible controls. updateUri merges the visible parameters into the connection's cache
 * before reading its display URI, keeping the URI field in step with the form.
 */
package com.lf.commons.dropbox;

import com.dropbox.core.DbxWebAuthNoRedirect;
import com.lf.commons.data.ArgumentParser;
import com.lf.commons.data.DataMessage;
import com.lf.commons.core.Messages;
import com.lf.commons.ui.ComponentUtils;
import com.lf.commons.ui.TokenHolder;
import com.lf.commons.ui.status.StatusStyles;
import com.lf.commons.i18n.CharsetUtils;
import com.lf.commons.config.ConfigContext;
import com.lf.commons.config.ConfigurableUnit;
import com.lf.commons.status.ConnectionController;
import com.lf.vfslib.dropbox.DbxFileSystemConfigBuilder;
import com.lf.vfslib.net.VFSConnection;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.vfs2.FileSystemOptions;

public class DropboxConnectionPanel extends JPanel implements ConnectionPanel, ConfigurableUnit, ActionListener
{
    /**
     * Null until loadConnection runs; updateControls and updateUri check for null before using it.
     */
    protected VFSConnection connection = null;
    /**
     * False while loadConnection fills the fields and true once they all hold loaded values.
     */
    protected boolean initialized = false;
    /**
     * Null until loadConnection runs; updateFinishButton uses it without a check.
     */
    protected ConnectionController controller = null;
    
    /**
     * Non-null from a successful Authorize until a successful Finish; the code field's editability
     * and both Finish-button rules depend on it.
     */
    protected DbxWebAuthNoRedirect webAuth = null;
        
    public DropboxConnectionPanel()
    {
        initComponents();
        // In a GUI designer the constructor stops after building components, without localization
        // or listeners.
        if(Beans.isDesignTime())
        {
            return;
        }
        
        Messages.localize(this, DropboxConnectionPanel.class);
        CharsetUtils.setBorderTitle(serverPanel, Messages.getString(DropboxConnectionPanel.class, "BORDER_SERVER"));
        CharsetUtils.setBorderTitle(authPanel, Messages.getString(DropboxConnectionPanel.class, "BORDER_AUTH"));
        CharsetUtils.setBorderTitle(uriPanel, Messages.getString(DropboxConnectionPanel.class, "BORDER_URI"));
        

        // Aligns the server and authentication panels with each other; the URI panel is left out.
        ComponentUtils.alignPanels(new Component[]{serverPanel, authPanel});
        
        ComponentUtils.decorateTextComponent(textFieldHost_I18N);
        ComponentUtils.decorateTextComponent(textFieldPath_I18N);
        
        ComponentUtils.decorateTextComponent(textFieldUser_I18N);
        ComponentUtils.decorateTextComponent(textFieldToken_I18N);
        ComponentUtils.decorateTextComponent(textFieldURI_I18N);
        
        // One listener is shared by the five editable fields; the URI field has none.
        DropboxFieldListener listener = new DropboxFieldListener(this);
        textFieldHost_I18N.getDocument().addDocumentListener(listener);
        textFieldPath_I18N.getDocument().addDocumentListener(listener);
        textFieldCode_I18N.getDocument().addDocumentListener(listener);
        textFieldToken_I18N.getDocument().addDocumentListener(listener);
        textFieldUser_I18N.getDocument().addDocumentListener(listener);
        
        // The same INSERT_CODE string is rejected as a code by updateControls and
        // updateFinishButton.
        ComponentUtils.setPromptText(textFieldCode_I18N, Messages.getString(this.getClass(), "INSERT_CODE"));

        // Both buttons go through actionPerformed, which defers the work to AuthButtonHandler.
        buttonAuth_I18N.addActionListener(this);
        buttonFinish_I18N.addActionListener(this);
    }    
    
    @Override
    public Component getComponent()
    {
        return this;
    }
            
    @Override
    public void loadConnection(VFSConnection connection, ConnectionController controller)
    {
        this.controller = controller;
        
        //init server panel
        
        this.textFieldUser_I18N.getDocument().removeDocumentListener(this.controller);//remove controller listener if already added
        // Removing before adding keeps the controller registered only once when loadConnection is
        // called repeatedly for different connections.
        this.textFieldUser_I18N.getDocument().addDocumentListener(this.controller);
        this.initialized = false;
    
        this.connection = connection;
        
        // The returned host is not used; the host field always shows the fixed dropbox.com.
        this.connection.getHost("");
        
        this.textFieldHost_I18N.setText("dropbox.com");
        
        String path = this.connection.getPath("");
        // A blank stored path is shown as the root, for example "  " becomes "/".
        if(path.trim().isEmpty())
        {
            path = "/"; //root path
        }
        this.textFieldPath_I18N.setText(path);
        
        // A connection with no stored user gives an empty field.
        this.textFieldUser_I18N.setText(this.connection.getUser(""));
        //init auth panel
        
        this.checkBoxSave_I18N.setSelected(this.connection.getSavePassword(true));
        
        FileSystemOptions op = connection.getFileSystemOptions();
        DbxFileSystemConfigBuilder builder = DbxFileSystemConfigBuilder.getSharedInstance();
        // The token comes from the connection's file-system options, not from its parameters.
        String token = builder.getAccessToken(op);
        this.textFieldToken_I18N.setText(token);
        
        //fully initialized
        this.initialized = true;
        
        //update uri
        this.updateUri();
        
        //update button
        this.updateFinishButton();
                        
        // Only the token field follows the controller's editable flag here; updateControls sets
        // the others.
        ComponentUtils.setComponentsEnabled(this.textFieldToken_I18N, controller.isEditable());
    }

    
    @Override
    public VFSConnection getConnection()
    {
        return this.connection;
    }

    
    @Override
    public DataMessage createParameters()
    {
        // The token is not part of these parameters; createOptions carries it instead.
        DataMessage params = new DataMessage();
        String host = this.textFieldHost_I18N.getText();
        params.setString("PARAM_HOST", host);
        // -1 is stored as the port because the Dropbox host needs none from the form.
        params.setInt("PARAM_PORT", -1);
        
        String path = this.textFieldPath_I18N.getText();
        params.setString("PARAM_PATH", path);
        String user = this.textFieldUser_I18N.getText();
        params.setString("PARAM_USER", user);
        
        // The password is always empty, since authentication uses the token from createOptions.
        String password = ""; //return empty password string
        params.setString("PARAM_USER_PWD", password);
        
        // Whether the token is kept is stored as the save-password flag.
        boolean savePassword = this.checkBoxSave_I18N.isSelected();
        params.setBoolean("PARAM_SAVE_PWD", savePassword);
        
        return params;
    }

    
    @Override
    public FileSystemOptions createOptions(String prefix)
    {
        // Starts from the default options for the connection's protocol and prefix and adds the
        // Dropbox settings to them.
        FileSystemOptions op = VFSConnection.getDefaultFileSystemOptions(this.connection.getProtocol(""), prefix);
        try
        {
            DbxFileSystemConfigBuilder builder = DbxFileSystemConfigBuilder.getSharedInstance();
            
            // The password field hands out its text as a char array, turned into a String here.
            String token = new String(this.textFieldToken_I18N.getPassword());
            builder.setAccessToken(op, token);
            
            String user = this.textFieldUser_I18N.getText();
            builder.setAccountDisplayName(op, user);
            
            // The chunk size is fixed at 4096 and cannot be changed in the form.
            builder.setChunkSize(op, 4096);
        }
        catch(Exception ex)
        {
            // On failure the options are still returned, with whatever settings were applied
            // before the exception.
            ex.printStackTrace();
        }
        return op;
    }

    
    @Override
    public void updateControls(boolean readOnly)
    {
        // Everything is first enabled or disabled together; for an editable loaded connection the
        // per-field rules below then override that.
        ComponentUtils.setComponentsEnabled(this.mainPanel, !readOnly);

        if(this.connection != null)
        {
            if(!readOnly)
            {
                // The host can never be edited because it is fixed to dropbox.com.
                this.textFieldHost_I18N.setEnabled(false);
                this.textFieldHost_I18N.setEditable(false);
                
                this.textFieldPath_I18N.setEnabled(true);
                this.textFieldPath_I18N.setEditable(true);
                
                this.buttonAuth_I18N.setEnabled(true);
                // The code field is usable only while an authorization started by Authorize is
                // pending.
                this.textFieldCode_I18N.setEnabled(this.webAuth != null);
                this.textFieldCode_I18N.setEditable(this.webAuth != null);
                String code = this.textFieldCode_I18N.getText().trim();
                // Finish needs a pending authorization and a code that is neither blank nor the
                // INSERT_CODE prompt; unlike updateFinishButton, this rule does not look at the
                // token field.
                this.buttonFinish_I18N.setEnabled(this.webAuth != null && !code.equals(Messages.getString(this.getClass(), "INSERT_CODE")) && !code.isEmpty());
                
                // The token is never typed in; it is set only by loadConnection and
                // AuthFinishTask.
                this.textFieldToken_I18N.setEnabled(false);
                this.textFieldToken_I18N.setEditable(false);
                
                this.textFieldUser_I18N.setEnabled(true);
                this.textFieldUser_I18N.setEditable(true);
                
                this.checkBoxSave_I18N.setEnabled(true);
            }
        }
        
        // Applied last so the URI stays read-only whatever readOnly is.
        this.textFieldURI_I18N.setEditable(false);
    }

    
    /**
     * No configuration is read or stored; this and the other ConfigurableUnit callbacks below do
     * nothing.
     */
    @Override
    public void configureUnit(String ID, DataMessage prop)
    {
        //template method, if needed
    }

    
    @Override
    public void storeUnit(String ID, DataMessage prop)
    {
        //template method, if needed
    }
    
    
    @Override
    public void unitRegistered(ConfigContext context, String ID)
    {
        //template method, if needed
    }

    
    @Override
    public void unitUnregistered(ConfigContext context, String ID)
    {
        //template method, if needed
    }
    
    /**
     * Example: a connection whose display URI is null, or no connection at all, leaves the field
     * empty with a pink background.
     */
    final void updateUri()
    {
        // Runs first so that the connection's cache holds the form's current values before the
        // display URI is read.
        cacheParams();
        // The default background is set on every call, so a pink error background is cleared once
        // a URI is available again.
        Color background = UIManager.getDefaults().getColor("TextField.background");
        this.textFieldURI_I18N.setBackground(background);
        if(this.connection != null)
        {
            String uri = this.connection.getDisplayURI();
            if(uri != null)
            {
                this.textFieldURI_I18N.setText(uri);
                return;
            }
        }
        this.textFieldURI_I18N.setText(null);
        this.textFieldURI_I18N.setOpaque(true);
        this.textFieldURI_I18N.setBackground(Color.PINK);
    }
    
    /**
     * Does nothing without a connection or when the connection is read-only.
     */
    private void cacheParams()
    {
        if(this.connection != null && !this.connection.isReadOnly(false))
        {
            DataMessage cache = this.connection.getCache();
            DataMessage visibleParams = this.createParameters();
            // The freshly built parameters from the form are merged with the connection's cache
            // message.
            ArgumentParser.merge(visibleParams, cache);
        }
    }
    
    @Override
    public TokenHolder getTokenWrapper()
    {
        // A new holder is made around the token field on each call.
        return new TokenHolder(this.textFieldToken_I18N);
    }
    
    final void startAuthorization()
    {
        // Each call creates and launches a new task.
        new AuthFinishTask(this, 1).launch();
    }    
    
    /**
     * Example: with webAuth set, code "abc" and an empty token, Finish is enabled and CLICK_FINISH
     * is shown; once a token is present, Finish is disabled.
     */
    final void updateFinishButton()
    {
        String code = this.textFieldCode_I18N.getText().trim();
        String insertCode = Messages.getString(DropboxConnectionPanel.class, "INSERT_CODE");
        String token = this.textFieldToken_I18N.getText().trim();
        this.buttonFinish_I18N.setEnabled(this.webAuth != null && !code.equals(insertCode) && !code.isEmpty() && token.isEmpty());
        if(this.buttonFinish_I18N.isEnabled() && token.isEmpty())
        {
            String clickFinish = Messages.getString(DropboxConnectionPanel.class, "CLICK_FINISH");
            // Uses controller, which is null until loadConnection assigns it.
            this.controller.getStatusBar().showMessage(clickFinish, StatusStyles.INFO);
        }
    }
    
    /** Creates and lays out the form's components. */
    @SuppressWarnings("unchecked")
    private void initComponents()
    {
        mainPanel = new javax.swing.JPanel();
        serverPanel = new javax.swing.JPanel();
        labelHost_I18N = new javax.swing.JLabel();
        textFieldHost_I18N = new javax.swing.JTextField();
        labelPath_I18N = new javax.swing.JLabel();
        textFieldPath_I18N = new javax.swing.JTextField();
        authPanel = new javax.swing.JPanel();
        labelNotice_I18N = new javax.swing.JLabel();
        labelStep1_I18N = new javax.swing.JLabel();
        buttonAuth_I18N = new javax.swing.JButton();
        labelCode_I18N = new javax.swing.JLabel();
        textFieldCode_I18N = new javax.swing.JTextField();
        labelStep2_I18N = new javax.swing.JLabel();
        buttonFinish_I18N = new javax.swing.JButton();
        labelToken_I18N = new javax.swing.JLabel();
        textFieldToken_I18N = new javax.swing.JPasswordField();
        checkBoxSave_I18N = new javax.swing.JCheckBox();
        labelUser_I18N = new javax.swing.JLabel();
        textFieldUser_I18N = new javax.swing.JTextField();
        uriPanel = new javax.swing.JPanel();
        textFieldURI_I18N = new javax.swing.JTextField();

        setLayout(new java.awt.BorderLayout());

        mainPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // One column and three rows, for the server, authentication and URI panels.
        mainPanel.setLayout(new info.clearthought.layout.TableLayout(new double[][]{{TableLayout.FILL}, {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}}));
        ((info.clearthought.layout.TableLayout)mainPanel.getLayout()).setVGap(10);

        serverPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Server", javax.swing.border.TitledBorder.LEADING, javax.swing.border.TitledBorder.TOP));
        serverPanel.setLayout(new info.clearthought.layout.TableLayout(new double[][]{{TableLayout.PREFERRED, TableLayout.FILL}, {TableLayout.PREFERRED, TableLayout.PREFERRED}}));
        ((info.clearthought.layout.TableLayout)serverPanel.getLayout()).setHGap(5);
        ((info.clearthought.layout.TableLayout)serverPanel.getLayout()).setVGap(5);

        labelHost_I18N.setText("Host:");
        serverPanel.add(labelHost_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 0, 0, 0, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        textFieldHost_I18N.setText("dropbox.com");
        serverPanel.add(textFieldHost_I18N, new info.clearthought.layout.TableLayoutConstraints(1, 0, 1, 0, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        labelPath_I18N.setText("Path:");
        serverPanel.add(labelPath_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 1, 0, 1, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        textFieldPath_I18N.setToolTipText("Please enter the path to be accessed on the server");
        serverPanel.add(textFieldPath_I18N, new info.clearthought.layout.TableLayoutConstraints(1, 1, 1, 1, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        mainPanel.add(serverPanel, new info.clearthought.layout.TableLayoutConstraints(0, 0, 0, 0, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        authPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Authentication", javax.swing.border.TitledBorder.LEADING, javax.swing.border.TitledBorder.TOP));
        // Five columns, the fourth fixed at 220 pixels for the code and token fields, and four
        // rows for notice, step 1, step 2 and user.
        authPanel.setLayout(new info.clearthought.layout.TableLayout(new double[][]{{TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, 220, TableLayout.FILL}, {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}}));
        ((info.clearthought.layout.TableLayout)authPanel.getLayout()).setHGap(5);
        ((info.clearthought.layout.TableLayout)authPanel.getLayout()).setVGap(7);

        labelNotice_I18N.setText("<html><b>Notice:</b> Please perform the two steps shown below to access your Dropbox</html>");
        labelNotice_I18N.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 0, 5, 5));
        // The notice spans all five columns of the first row.
        authPanel.add(labelNotice_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 0, 4, 0, info.clearthought.layout.TableLayout.LEFT, info.clearthought.layout.TableLayout.FULL));

        labelStep1_I18N.setText("Step 1:");
        authPanel.add(labelStep1_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 1, 0, 1, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        buttonAuth_I18N.setText("Authorize...");
        buttonAuth_I18N.setToolTipText("<html>\nClick here to allow this application to access your Dropbox resources.<br>\nYou will be directed to the Dropbox website, you might have to log in first.<br>\nClick \"Allow\" and copy the autorization code into the code field to the right.<br>\nThen finish authorization by clicking the \"Finish\" button below.\n</html>\n ");
        authPanel.add(buttonAuth_I18N, new info.clearthought.layout.TableLayoutConstraints(1, 1, 1, 1, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        labelCode_I18N.setText("Code:");
        authPanel.add(labelCode_I18N, new info.clearthought.layout.TableLayoutConstraints(2, 1, 2, 1, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        textFieldCode_I18N.setToolTipText("Please insert Dropbox code here");
        authPanel.add(textFieldCode_I18N, new info.clearthought.layout.TableLayoutConstraints(3, 1, 3, 1, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        labelStep2_I18N.setText("Step 2:");
        authPanel.add(labelStep2_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 2, 0, 2, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        buttonFinish_I18N.setText("Finish");
        buttonFinish_I18N.setToolTipText("Click here to finish Dropbox authorization if you have copied the access token into the field\n ");
        authPanel.add(buttonFinish_I18N, new info.clearthought.layout.TableLayoutConstraints(1, 2, 1, 2, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        labelToken_I18N.setText("Token:");
        authPanel.add(labelToken_I18N, new info.clearthought.layout.TableLayoutConstraints(2, 2, 2, 2, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        textFieldToken_I18N.setToolTipText("Please insert access token here");
        authPanel.add(textFieldToken_I18N, new info.clearthought.layout.TableLayoutConstraints(3, 2, 3, 2, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        checkBoxSave_I18N.setText("Save token");
        checkBoxSave_I18N.setToolTipText("The access token may be stored permanently so you will not have to authorize again");
        checkBoxSave_I18N.setSelected(true);
        authPanel.add(checkBoxSave_I18N, new info.clearthought.layout.TableLayoutConstraints(4, 2, 4, 2, info.clearthought.layout.TableLayout.LEFT, info.clearthought.layout.TableLayout.FULL));

        labelUser_I18N.setText("User:");
        labelUser_I18N.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        authPanel.add(labelUser_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 3, 0, 3, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        textFieldUser_I18N.setToolTipText("Used for display only, feel free to modify. Must be unique for all Dropbox connections. ");
        // The user field spans columns 1 to 3.
        authPanel.add(textFieldUser_I18N, new info.clearthought.layout.TableLayoutConstraints(1, 3, 3, 3, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        mainPanel.add(authPanel, new info.clearthought.layout.TableLayoutConstraints(0, 1, 0, 1, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        uriPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("URI"));
        uriPanel.setLayout(new info.clearthought.layout.TableLayout(new double[][]{{TableLayout.FILL}, {TableLayout.PREFERRED}}));
        ((info.clearthought.layout.TableLayout)uriPanel.getLayout()).setHGap(5);
        ((info.clearthought.layout.TableLayout)uriPanel.getLayout()).setVGap(10);

        textFieldURI_I18N.setToolTipText("Here you can enter a valid address to access remote file systems");
        textFieldURI_I18N.setEditable(false);
        uriPanel.add(textFieldURI_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 0, 0, 0, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        mainPanel.add(uriPanel, new info.clearthought.layout.TableLayoutConstraints(0, 2, 0, 2, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        // Placed at NORTH so the form keeps its preferred height instead of stretching.
        add(mainPanel, java.awt.BorderLayout.NORTH);
    }

    private javax.swing.JPanel authPanel;
    /**
     * Package-visible, like the code, token and user fields, so AuthButtonHandler and
     * AuthFinishTask can use it.
     */
    javax.swing.JButton buttonAuth_I18N;
    javax.swing.JButton buttonFinish_I18N;
    private javax.swing.JCheckBox checkBoxSave_I18N;
    private javax.swing.JLabel labelCode_I18N;
    private javax.swing.JLabel labelHost_I18N;
    private javax.swing.JLabel labelNotice_I18N;
    private javax.swing.JLabel labelPath_I18N;
    private javax.swing.JLabel labelStep1_I18N;
    private javax.swing.JLabel labelStep2_I18N;
    private javax.swing.JLabel labelToken_I18N;
    private javax.swing.JLabel labelUser_I18N;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JPanel serverPanel;
    javax.swing.JTextField textFieldCode_I18N;
    private javax.swing.JTextField textFieldHost_I18N;
    private javax.swing.JTextField textFieldPath_I18N;
    javax.swing.JPasswordField textFieldToken_I18N;
    private javax.swing.JTextField textFieldURI_I18N;
    javax.swing.JTextField textFieldUser_I18N;
    private javax.swing.JPanel uriPanel;

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The click is handled in a Runnable posted to the event queue, so its work runs after
        // this event has been fully dispatched.
        SwingUtilities.invokeLater(new AuthButtonHandler(this, e));
    }
}
