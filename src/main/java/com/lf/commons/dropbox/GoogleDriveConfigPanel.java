/*
 * Swing panel that edits a Google Drive VFS connection. loadConnection copies the connection's
 * values and filesystem options into the fields and stores the controller. Later edits to the text
 * fields go through FieldChangeListener to refreshUri, which merges createParameters into the
 * connection's cache and then shows the connection's display URI. createOptions writes the token,
 * the display name and the trash option into VFS FileSystemOptions. The Authorize and Finish
 * buttons hand their work to AuthActionTask, which shares the authUrl and initialized fields and
 * the package-private controls with this panel. loadConnection must run before the listeners act,
 * because initialized gates them and host is null until then.
 */
package com.lf.commons.dropbox;

import com.lf.commons.config.ConfigContext;
import com.lf.commons.config.ConfigurableUnit;
import com.lf.commons.core.Messages;
import com.lf.commons.data.ArgumentParser;
import com.lf.commons.data.DataMessage;
import com.lf.commons.i18n.CharsetUtils;
import com.lf.commons.ui.ComponentUtils;
import com.lf.commons.ui.TokenHolder;
import com.lf.commons.ui.status.StatusStyles;
import com.lf.commons.status.ConnectionController;
import com.lf.vfslib.gdrive.GDriveFileSystemConfigBuilder;
import com.lf.vfslib.net.VFSConnection;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.apache.commons.vfs2.FileSystemOptions;

/**
 * Panel for GoogleDrive connection configuration.
 */
public class GoogleDriveConfigPanel extends JPanel implements ConnectionPanel, ConfigurableUnit, ActionListener {
    /**
     * The connection we represent.
     */
    protected VFSConnection connection = null;

    /**
     * Flag for the "initialized" state.
     */
    protected boolean initialized = false;

    /**
     * Our controller.
     */
    protected ConnectionController host = null;

    /**
     * Authentication URL.
     */
    protected String authUrl = null;


    /**
     * Constructor.
     */
    public GoogleDriveConfigPanel() {
        // The controls are built before the design-time check, so a GUI builder still sees the
        // full layout.
        super();

        //----- Create controls------------------------------------------------
        initComponents();

        // At design time the constructor stops here, so localization, context menus, hints and
        // listeners are not installed.
        if (Beans.isDesignTime()) {
            return;
        }

        //----- Localize components--------------------------------------------
        Messages.localize(this, GoogleDriveConfigPanel.class);

        //----- Localize panels------------------------------------------------
        CharsetUtils.setBorderTitle(
                serverPanel, Messages.getString(GoogleDriveConfigPanel.class, "BORDER_SERVER"));
        // Every titled border receives a localized title, replacing the English text set in
        // initComponents.
        CharsetUtils.setBorderTitle(
                authPanel, Messages.getString(GoogleDriveConfigPanel.class, "BORDER_AUTH"));
        CharsetUtils.setBorderTitle(
                uriPanel, Messages.getString(GoogleDriveConfigPanel.class, "BORDER_URI"));
        CharsetUtils.setBorderTitle(
                optionsPanel, Messages.getString(GoogleDriveConfigPanel.class, "BORDER_OPTIONS"));

        //----- Align server and authentication panels--------------------------
        ComponentUtils.alignColumns(new Component[]{
                serverPanel, authPanel
        });

        //----- Install context menus for text fields----------------------------
        ComponentUtils.installContextMenu(textFieldHost_I18N);
        // Each editable text field, the read-only URI field and the token field get a context
        // menu; the code field does not.
        ComponentUtils.installContextMenu(textFieldPath_I18N);
        ComponentUtils.installContextMenu(textFieldUser_I18N);
        ComponentUtils.installContextMenu(textFieldToken_I18N);
        ComponentUtils.installContextMenu(textFieldURI_I18N);

        //----- Create and attach DocumentListener-------------------------------
        final FieldChangeListener listener = new FieldChangeListener(this);
        // One shared listener is attached to the host, path, code, token and user fields but not
        // to the URI field, which refreshUri writes itself.
        textFieldHost_I18N.getDocument().addDocumentListener(listener);
        textFieldPath_I18N.getDocument().addDocumentListener(listener);
        // Typing in the code field re-runs updateControls, which is how the Finish button becomes
        // enabled once a code is entered.
        textFieldCode_I18N.getDocument().addDocumentListener(listener);
        textFieldToken_I18N.getDocument().addDocumentListener(listener);
        // The hint text installed next is the same INSERT_CODE string that updateControls treats
        // as "no code entered".
        textFieldUser_I18N.getDocument().addDocumentListener(listener);

        //----- Hint text for the code field-----------------------------------
        ComponentUtils.installHint(
                textFieldCode_I18N,
                Messages.getString(getClass(), "INSERT_CODE"));

        //----- Attach listener----------------------------------------------------
        buttonAuth_I18N.addActionListener(this);
        // Both buttons report to actionPerformed, which defers the real work to AuthActionTask.
        buttonFinish_I18N.addActionListener(this);
    }


    /**
     * Returns this panel as a <code>Component</code>.
     *
     * @return the this panel; never null
     */
    @Override
    public Component getComponent() {
        return this;
    }


    /**
     * Load a connection and configures the dialog to represent it.
     *
     * @param connection the input connection,
     * @param host       the controller
     */
    @Override
    public void loadConnection(VFSConnection connection, ConnectionController host) {
        //----- Store controller------------------------------------------------------
        this.host = host;

        // The controller also listens to the user field. Removing it before adding it again keeps
        // a single registration when the same controller loads connections repeatedly.
        textFieldUser_I18N.getDocument().removeDocumentListener(this.host);
        textFieldUser_I18N.getDocument().addDocumentListener(this.host);


        //----- Set initialization flag-----------------------------------------
        this.initialized = false;

        //----- Store new connection to memory----------------------------------------
        this.connection = connection;
        // initialized stays false while the fields are filled below, so FieldChangeListener does
        // not refresh the cache from half-loaded fields; the controller's listener on the user
        // field still fires.
        VFSConnection arguments = this.connection;

        //----- Set initial values--------------------------------------------------
        String str = arguments.getProtocol("");
        str = arguments.getHost("");
        // The host field always shows the fixed Google Drive host, whatever the connection holds.
        textFieldHost_I18N.setText("drive.google.com");

        str = arguments.getPath("");
        // A blank path is shown as the root; for example "  " becomes "/".
        if (str.trim().isEmpty()) str = "/";
        textFieldPath_I18N.setText(str);


        //----- Set user-------------------------------------------------------------
        str = arguments.getUser("");
        textFieldUser_I18N.setText(str);

        //----- Set save password------------------------------------------------------
        boolean isLogin = arguments.getSavePassword(true);
        // The save-token box follows the connection and defaults to selected when nothing is
        // stored.
        checkBoxSave_I18N.setSelected(isLogin);

        //----- Get filesystem config options-------------------------------------------
        final FileSystemOptions options = connection.getFileSystemOptions();
        // The token and the trash flag come from the connection's filesystem options through the
        // shared config builder, not from its parameters.
        final GDriveFileSystemConfigBuilder config =
                GDriveFileSystemConfigBuilder.getSharedInstance();

        //----- Set access token------------------------------------------------------------
        str = config.getAccessToken(options);
        textFieldToken_I18N.setText(str);

        //----- Set Use Trash------------------------------------------------------------
        Boolean val = config.getUseTrash(options);
        // A missing trash setting shows as unchecked, which overrides the checked default set in
        // initComponents.
        checkBoxOptTrash_I18N.setSelected(val != null ? val : false);

        //----- Initialization done------------------------------------------------------
        this.initialized = true;

        //----- Update URI field----------------------------------------------------------
        refreshUri();

        //----- Connect token field with controller---------------------------------------
        ComponentUtils.installTokenSupport(textFieldToken_I18N, host.getTokenContext());
    }


    /**
     * Returns the current connection.
     *
     * @return the connection
     */
    @Override
    public VFSConnection getConnection() {
        return this.connection;
    }


    /**
     * Create parameters from the contents of this panel.
     *
     * @return the new parameters map; never null
     */
    @Override
    public DataMessage createParameters() {
        //----- Create parameter map for the connection---------------------------------------
        DataMessage parameters = new DataMessage();

        //----- Read field values--------------------------------------------------------------
        parameters.putString("PARAM_HOST", textFieldHost_I18N.getText());
        // Google Drive uses no port here, so -1 is always stored.
        parameters.putInt("PARAM_PORT", -1);
        parameters.putString("PARAM_PATH", textFieldPath_I18N.getText());
        parameters.putString("PARAM_USER", textFieldUser_I18N.getText());
        // The password is always empty and the token is not part of this map; createOptions puts
        // the token into the filesystem options instead.
        parameters.putString("PARAM_USER_PWD", "");
        parameters.putBoolean("PARAM_SAVE_PWD", checkBoxSave_I18N.isSelected());

        return parameters;
    }


    /**
     * Builds the filesystem options from the defaults for the connection's protocol and the given
     * protocol, then adds the token, the user name as account display name, and the trash flag.
     * Any exception is printed and the options are returned anyway, possibly without these
     * settings.
     */
    @Override
    public FileSystemOptions createOptions(String protocol) {
        //----- Get default filesystem options-------------------------------------------------
        final FileSystemOptions options =
                VFSConnection.getDefaultFileSystemOptions(connection.getProtocol(""), protocol);


        try {
            //----- Get Google Drive configuration object---------------------------------------
            final GDriveFileSystemConfigBuilder config =
                    GDriveFileSystemConfigBuilder.getSharedInstance();

            //----- Store options------------------------------------------------------------------
            config.setAccessToken(options, new String(textFieldToken_I18N.getPassword()));
            config.setAccountDisplayName(options, textFieldUser_I18N.getText());
            config.setUseTrash(options, checkBoxOptTrash_I18N.isSelected());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The returned options are never null, even when storing the settings failed.
        return options;
    }


    /**
     * Updates the enabled state of the controls of this panel.
     *
     * @param readOnly true to disable the whole panel
     */
    @Override
    public void updateControls(boolean readOnly) {
        //----- Disable / enable whole panel-------------------------------------------------------
        ComponentUtils.setPanelEnabled(mainPanel, !readOnly);

        // Per-field states are set only for a loaded, writable connection; otherwise only
        // setPanelEnabled above decides.
        if ((connection != null) && !readOnly) {
            // The host field can never be edited, which matches the fixed host set in
            // loadConnection.
            textFieldHost_I18N.setEnabled(false);
            textFieldHost_I18N.setEditable(false);

            textFieldPath_I18N.setEnabled(true);
            textFieldPath_I18N.setEditable(true);

            //----- Google Drive-----------------------------------------------------------------
            buttonAuth_I18N.setEnabled(true);

            // The code field is enabled only between a successful Authorize and a successful
            // Finish, that is while authUrl is non-null.
            textFieldCode_I18N.setEnabled(authUrl != null);
            textFieldCode_I18N.setEditable(authUrl != null);

            String code = textFieldCode_I18N.getText().trim();
            // Finish needs an authorization URL plus a code that is neither empty nor the hint
            // text. Example: right after Authorize the field is empty, so the button stays
            // disabled; after a code is pasted it becomes enabled.
            buttonFinish_I18N.setEnabled(authUrl != null
                    && !code.equals(Messages.getString(getClass(), "INSERT_CODE"))
                    && !code.isEmpty());

            // This runs on every keystroke through FieldChangeListener, so the "click Finish"
            // prompt is shown again each time the button is enabled.
            if (buttonFinish_I18N.isEnabled()) {
                String string = Messages.getString(GoogleDriveConfigPanel.class, "CLICK_FINISH");
                host.getStatusBar().showMessage(string, StatusStyles.INFO);
            }

            // The token is never typed by hand; only loadConnection or a successful Finish fills
            // it.
            textFieldToken_I18N.setEnabled(false);
            textFieldToken_I18N.setEditable(false);

            textFieldUser_I18N.setEnabled(true);
            textFieldUser_I18N.setEditable(true);

            checkBoxSave_I18N.setEnabled(true);

            checkBoxOptTrash_I18N.setEnabled(true);
            if (!checkBoxOptTrash_I18N.isEnabled()) {
                checkBoxOptTrash_I18N.setSelected(false);
            }

        }
        // The URI field stays read-only in every case, including when the panel is disabled.
        textFieldURI_I18N.setEditable(false);
    }


    // <editor-fold defaultstate="collapsed" desc="- Unused component methods...">

    // implements ConfigurableUnit

    //----- Configures this unit; not implemented-----------------------------------------------
    @Override
    public void configureUnit(String configUnitId, DataMessage parameters) {
        // not implemented
    }


    //----- Stores the configuration of this unit; not implemented-------------------------------
    @Override
    public void storeUnit(String configUnitId, DataMessage parameters) {
        // not implemented
    }


    //----- Notification when the unit has been registered with an extension----------------
    @Override
    public void unitRegistered(ConfigContext configContext, String configUnitId) {
        // not implemented
    }


    //----- Notification when an extension is being unregistered with another extension--------
    @Override
    public void unitUnregistered(ConfigContext configContext, String configUnitId) {
        // not implemented
    }
// </editor-fold>


    /**
     * Update URI text.
     */
    final void refreshUri() {
        // The current field values are merged into the connection's cache before the display URI
        // is read from the connection.
        storeParamsToCache();

        // The background is reset on every call, so a pink marker from an earlier call is cleared
        // once a URI exists.
        final Color bg =
                UIManager.getDefaults().getColor("TextField.background");
        textFieldURI_I18N.setBackground(bg);

        String uri = null;
        if (connection != null) {
            uri = connection.getDisplayURI();
            // A non-null display URI is shown and the method returns early, skipping the error
            // marking.
            if (uri != null) {
                textFieldURI_I18N.setText(uri);
                return;
            }
        }
        textFieldURI_I18N.setText(null);
        textFieldURI_I18N.setOpaque(true);
        // Pink with empty text marks that no URI could be built, either because there is no
        // connection or because the display URI is null.
        textFieldURI_I18N.setBackground(Color.PINK);
    }


    /**
     * Store parameters to memory.
     */
    private void storeParamsToCache() {
        // Nothing is cached before loadConnection or for a read-only connection, so fields shown
        // for such a connection never alter it.
        if ((connection != null) && !connection.isReadOnly(false)) {
            DataMessage cache = connection.getCache();
            // The parameter map is rebuilt from the fields on every call and merged into the
            // connection's cache.
            ArgumentParser.merge(createParameters(), cache);
        }
    }


    /**
     * Returns the token wrapper.
     *
     * @return the token wrapper
     */
    @Override
    public TokenHolder getTokenWrapper() {
        // Each call returns a new holder around the same token field.
        return new TokenHolder(textFieldToken_I18N);
    }


    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="- Generated code for component initialization...">
    private void initComponents() {

        // All controls are created first and then placed with TableLayout constraints, given as
        // start column, start row, end column, end row, horizontal and vertical alignment.
        mainPanel = new JPanel();
        serverPanel = new JPanel();
        labelHost_I18N = new JLabel();
        textFieldHost_I18N = new JTextField();
        labelPath_I18N = new JLabel();
        textFieldPath_I18N = new JTextField();
        authPanel = new JPanel();
        labelNotice_I18N = new JLabel();
        labelStep1_I18N = new JLabel();
        buttonAuth_I18N = new JButton();
        labelCode_I18N = new JLabel();
        textFieldCode_I18N = new JTextField();
        labelStep2_I18N = new JLabel();
        buttonFinish_I18N = new JButton();
        labelToken_I18N = new JLabel();
        textFieldToken_I18N = new JPasswordField();
        checkBoxSave_I18N = new JCheckBox();
        labelUser_I18N = new JLabel();
        textFieldUser_I18N = new JTextField();
        uriPanel = new JPanel();
        textFieldURI_I18N = new JTextField();
        optionsPanel = new JPanel();
        checkBoxOptTrash_I18N = new JCheckBox();

        setLayout(new BorderLayout());

        mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        // The main panel has one column and four rows: server, authentication, URI and options.
        mainPanel.setLayout(new TableLayout(new double[][]{{TableLayout.FILL}, {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}}));
        ((TableLayout) mainPanel.getLayout()).setVGap(10);

        serverPanel.setBorder(new TitledBorder(null, "Server", TitledBorder.LEADING, TitledBorder.TOP));
        serverPanel.setLayout(new TableLayout(new double[][]{{TableLayout.PREFERRED, TableLayout.FILL}, {TableLayout.PREFERRED, TableLayout.PREFERRED}}));
        ((TableLayout) serverPanel.getLayout()).setHGap(5);
        ((TableLayout) serverPanel.getLayout()).setVGap(5);

        labelHost_I18N.setText("Host:");
        serverPanel.add(labelHost_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));

        // The English labels and texts set here are replaced by Messages.localize at run time,
        // except at design time.
        textFieldHost_I18N.setText("drive.google.com");
        serverPanel.add(textFieldHost_I18N, new TableLayoutConstraints(1, 0, 1, 0, TableLayout.FULL, TableLayout.FULL));

        labelPath_I18N.setText("Path:");
        serverPanel.add(labelPath_I18N, new TableLayoutConstraints(0, 1, 0, 1, TableLayout.FULL, TableLayout.FULL));

        textFieldPath_I18N.setToolTipText("Please enter the path to be accessed on the server");
        serverPanel.add(textFieldPath_I18N, new TableLayoutConstraints(1, 1, 1, 1, TableLayout.FULL, TableLayout.FULL));

        mainPanel.add(serverPanel, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));

        authPanel.setBorder(new TitledBorder(null, "Authentication", TitledBorder.LEADING, TitledBorder.TOP));
        // The authentication grid has five columns, the fourth being a fixed 220 pixels for the
        // code and token fields. Its four rows are the notice, step 1, step 2 and the user.
        authPanel.setLayout(new TableLayout(new double[][]{{TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, 220.0, TableLayout.FILL}, {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}}));
        ((TableLayout) authPanel.getLayout()).setHGap(5);
        ((TableLayout) authPanel.getLayout()).setVGap(7);

        labelNotice_I18N.setText("<html><b>Notice:</b> Please perform the two steps shown below to access your Google Drive</html>");
        labelNotice_I18N.setBorder(new EmptyBorder(5, 0, 5, 5));
        // The notice spans all five columns of the first row.
        authPanel.add(labelNotice_I18N, new TableLayoutConstraints(0, 0, 4, 0, TableLayout.LEFT, TableLayout.FULL));

        labelStep1_I18N.setText("Step 1:");
        authPanel.add(labelStep1_I18N, new TableLayoutConstraints(0, 1, 0, 1, TableLayout.FULL, TableLayout.FULL));

        buttonAuth_I18N.setText("Authorize...");
        buttonAuth_I18N.setToolTipText("<html>\nClick here to allow this application to access your Google Drive resources.<br>\nYou will be directed to the Google Drive website, you might have to log in first.<br>\nClick \"Allow\" and copy the autorization code into the code field to the right.<br>\nThen finish authorization by clicking the \"Finish\" button below.\n</html>\n ");
        authPanel.add(buttonAuth_I18N, new TableLayoutConstraints(1, 1, 1, 1, TableLayout.FULL, TableLayout.FULL));

        labelCode_I18N.setText("Code:");
        authPanel.add(labelCode_I18N, new TableLayoutConstraints(2, 1, 2, 1, TableLayout.FULL, TableLayout.FULL));

        textFieldCode_I18N.setToolTipText("Please insert Google Drive code here");
        authPanel.add(textFieldCode_I18N, new TableLayoutConstraints(3, 1, 3, 1, TableLayout.FULL, TableLayout.FULL));

        labelStep2_I18N.setText("Step 2:");
        authPanel.add(labelStep2_I18N, new TableLayoutConstraints(0, 2, 0, 2, TableLayout.FULL, TableLayout.FULL));

        buttonFinish_I18N.setText("Finish");
        buttonFinish_I18N.setToolTipText("Click here to finish Google Drive authorization if you have copied the access token into the field\n ");
        authPanel.add(buttonFinish_I18N, new TableLayoutConstraints(1, 2, 1, 2, TableLayout.FULL, TableLayout.FULL));

        labelToken_I18N.setText("Token:");
        authPanel.add(labelToken_I18N, new TableLayoutConstraints(2, 2, 2, 2, TableLayout.FULL, TableLayout.FULL));

        textFieldToken_I18N.setToolTipText("Please insert access token here");
        authPanel.add(textFieldToken_I18N, new TableLayoutConstraints(3, 2, 3, 2, TableLayout.FULL, TableLayout.FULL));

        checkBoxSave_I18N.setText("Save token");
        checkBoxSave_I18N.setToolTipText("The access token may be stored permanently so you will not have to authorize again");
        // Selected by default, but loadConnection overwrites it with the connection's stored
        // value.
        checkBoxSave_I18N.setSelected(true);
        authPanel.add(checkBoxSave_I18N, new TableLayoutConstraints(4, 2, 4, 2, TableLayout.LEFT, TableLayout.FULL));

        labelUser_I18N.setText("User:");
        labelUser_I18N.setHorizontalAlignment(SwingConstants.LEFT);
        authPanel.add(labelUser_I18N, new TableLayoutConstraints(0, 3, 0, 3, TableLayout.FULL, TableLayout.FULL));

        textFieldUser_I18N.setToolTipText("Used for display only, feel free to modify. Must be unique for all Google Drive connections. ");
        // The user field spans columns 1 to 3 of the last row.
        authPanel.add(textFieldUser_I18N, new TableLayoutConstraints(1, 3, 3, 3, TableLayout.FULL, TableLayout.FULL));

        mainPanel.add(authPanel, new TableLayoutConstraints(0, 1, 0, 1, TableLayout.FULL, TableLayout.FULL));

        uriPanel.setBorder(new TitledBorder("URI"));
        uriPanel.setLayout(new TableLayout(new double[][]{{TableLayout.FILL}, {TableLayout.PREFERRED}}));
        ((TableLayout) uriPanel.getLayout()).setHGap(5);
        ((TableLayout) uriPanel.getLayout()).setVGap(10);

        textFieldURI_I18N.setToolTipText("Here you can enter a valid address to access remote file systems");
        // Read-only from the start; refreshUri is the only writer.
        textFieldURI_I18N.setEditable(false);
        uriPanel.add(textFieldURI_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));

        mainPanel.add(uriPanel, new TableLayoutConstraints(0, 2, 0, 2, TableLayout.FULL, TableLayout.FULL));

        optionsPanel.setBorder(new TitledBorder("Protocol Options"));
        optionsPanel.setLayout(new TableLayout(new double[][]{{TableLayout.FILL}, {TableLayout.PREFERRED}}));
        ((TableLayout) optionsPanel.getLayout()).setHGap(5);
        ((TableLayout) optionsPanel.getLayout()).setVGap(3);

        checkBoxOptTrash_I18N.setText("Put entries into trash when deleted");
        checkBoxOptTrash_I18N.setToolTipText("Shall deleted entries put into trash to be restored later? Otherwise entries are deleted permanently.");
        // This checked default is overwritten by loadConnection.
        checkBoxOptTrash_I18N.setSelected(true);
        optionsPanel.add(checkBoxOptTrash_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.LEFT, TableLayout.FULL));

        mainPanel.add(optionsPanel, new TableLayoutConstraints(0, 3, 0, 3, TableLayout.FULL, TableLayout.FULL));

        // Placed at NORTH, so the form keeps its preferred height at the top when the panel grows.
        add(mainPanel, BorderLayout.NORTH);
    }// </editor-fold>


    /**
     * Invoked when an action occurs.
     *
     * @param event the event to be processed
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // The click is handled later on the event dispatch thread, after the current event
        // finishes; the network calls in AuthActionTask run there as well.
        SwingUtilities.invokeLater(new AuthActionTask(this, event));
    }

    // Variables declaration
    private JPanel mainPanel;
    private JPanel serverPanel;
    private JLabel labelHost_I18N;
    private JTextField textFieldHost_I18N;
    private JLabel labelPath_I18N;
    private JTextField textFieldPath_I18N;
    private JPanel authPanel;
    private JLabel labelNotice_I18N;
    private JLabel labelStep1_I18N;
    /**
     * The buttons and the code, token and user fields are package-private so AuthActionTask can
     * match event sources and read and write these controls.
     */
    JButton buttonAuth_I18N;
    private JLabel labelCode_I18N;
    JTextField textFieldCode_I18N;
    private JLabel labelStep2_I18N;
    JButton buttonFinish_I18N;
    private JLabel labelToken_I18N;
    /**
     * A password field masks the token; createOptions reads it through getPassword.
     */
    JPasswordField textFieldToken_I18N;
    private JCheckBox checkBoxSave_I18N;
    private JLabel labelUser_I18N;
    JTextField textFieldUser_I18N;
    private JPanel uriPanel;
    private JTextField textFieldURI_I18N;
    private JPanel optionsPanel;
    private JCheckBox checkBoxOptTrash_I18N;
    // End of variables declaration
}
