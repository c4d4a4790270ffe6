/*
 * Swing form for a database connection, in three titled sections: server (host, port, database,
 * SID, service, encryption), authentication (user, password, save flag, connect-as role) and a
 * schema mapping panel. loadSettings copies keyed values from a DataMessage into the widgets, and
 * getSettings builds a fresh DataMessage from them under the same keys, plus
 * PARAM_DB_ORACLE_REMARKS, which is written but never read. The constructor builds the widgets and
 * fills the two editable combo boxes. Outside design time it also localizes texts and attaches a
 * SidServiceListener to the SID and service documents. updateSidServiceEnabled keeps SID and
 * service mutually exclusive; it runs after loading and from refreshIfEditable unless the readOnly
 * flag is set.
 */
package com.lf.commons.database.ui;

import com.lf.commons.combo.ComboItem;
import com.lf.commons.core.Messages;
import com.lf.commons.data.DataMessage;
import com.lf.commons.i18n.CharsetUtils;
import com.lf.commons.swing.mapping.SchemaMappingPanel;
import com.lf.commons.ui.TokenHolder;
import com.lf.commons.ui.ComponentUtils;
import com.lf.commons.config.ConfigContext;
import com.lf.commons.config.ConfigurableUnit;
import com.lf.commons.database.SettingsEditor;
import com.lf.commons.database.PasswordSource;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.Beans;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

public class DatabaseConnectionPanel extends JPanel implements SettingsEditor, ConfigurableUnit
{
	public DatabaseConnectionPanel()
	{
		// Must run first: populateConnectAs, populateEncryption and every line below dereference
		// the fields it creates, and would throw NullPointerException if run before it.
		this.initComponents();

		// If the constructor runs off the event thread, both calls only post a loader and return,
		// so the combo boxes can still be empty when construction finishes.
		populateConnectAs();
		populateEncryption();
		// When Beans reports design time, the panel stops here with filled combos and English
		// texts, but no localization, decoration or SID/service listener.
		if(Beans.isDesignTime())
		{
			return;
		}

		Messages.localize(this, DatabaseConnectionPanel.class);

		// The English titles set in initComponents are what design time shows; here all three
		// titled sections get message lookups instead.
		CharsetUtils.setBorderTitle( this.serverPanel, Messages.getString(getClass(), "BORDER_SERVER") );
		CharsetUtils.setBorderTitle( this.authPanel, Messages.getString(getClass(), "BORDER_AUTH") );
		CharsetUtils.setBorderTitle( this.mappingPanel, Messages.getString(getClass(), "BORDER_MAPPING") );

		ComponentUtils.alignComponents(new Component[] {this.serverPanel, this.authPanel });
		// The port field is editable here; its value comes from loadSettings or the user and goes
		// back through getSettings.
		ComponentUtils.setEditable(this.textFieldPort_I18N, true);

		ComponentUtils.decorateTextComponent(this.textFieldHost_I18N);
		ComponentUtils.decorateTextComponent(this.textFieldPort_I18N);
		ComponentUtils.decorateTextComponent(this.textFieldDatabase_I18N);
		ComponentUtils.decorateTextComponent(this.textFieldSID_I18N);
		ComponentUtils.decorateTextComponent(this.textFieldService_I18N);
		ComponentUtils.decorateTextComponent(this.textFieldUser_I18N);
		ComponentUtils.decorateTextComponent(this.textFieldPassword_I18N);
		// The casts assume each editable combo's editor component is a JTextComponent; a custom
		// editor of another type would throw ClassCastException here.
		ComponentUtils.decorateTextComponent((JTextComponent) this.comboBoxConnectAs_I18N.getEditor().getEditorComponent());
		ComponentUtils.decorateTextComponent((JTextComponent) this.comboBoxEncryption_I18N.getEditor().getEditorComponent());

		// One listener instance, built with this panel, is shared by both documents, so edits in
		// either field reach the same object.
		SidServiceListener listener = new SidServiceListener(this);
		this.textFieldSID_I18N.getDocument().addDocumentListener(listener);
		this.textFieldService_I18N.getDocument().addDocumentListener(listener);
	}

	@Override
	public Component asComponent()
	{
		return this;
	}

	@Override
	public void setPassword(PasswordSource source)
	{
		// The source must be non-null; its password goes straight into the password field.
		ComponentUtils.setPassword(this.textFieldPassword_I18N, source.getPassword());
	}

	/**
	 * Each key is read as a String with a fallback, so a missing key clears the widget rather than
	 * keeping old text; only the port falls back to "1521", matching the default shown beside it.
	 */
	@Override
	public void loadSettings(DataMessage configuration)
	{
		String host = (String) configuration.get("PARAM_DB_HOST", String.class, "");
		this.textFieldHost_I18N.setText(host);

		String port = (String) configuration.get("PARAM_DB_PORT", String.class, "1521");
		this.textFieldPort_I18N.setText(port);

		String dbName = (String) configuration.get("PARAM_DB_NAME", String.class, "");
		this.textFieldDatabase_I18N.setText(dbName);

		String sid = (String) configuration.get("PARAM_DB_SID", String.class, "");
		this.textFieldSID_I18N.setText(sid);

		String service = (String) configuration.get("PARAM_DB_SERVICE", String.class, "");
		this.textFieldService_I18N.setText(service);

		String user = (String) configuration.get("PARAM_DB_USER", String.class, "");
		this.textFieldUser_I18N.setText(user);

		String pwd = (String) configuration.get("PARAM_DB_USER_PWD", String.class, "");
		this.textFieldPassword_I18N.setText(pwd);

		// The fallback here is false, although initComponents pre-checks the box, so a
		// configuration without this key leaves it unchecked.
		this.checkBoxSave_I18N.setSelected(configuration.getBoolean("PARAM_DB_SAVE_USER_PWD", false));

		// The role is written into the editor text, not chosen as a combo item, so a value outside
		// SYSDBA and SYSOPER is kept exactly as stored.
		String connectAs = (String) configuration.get("PARAM_DB_CONNECT_AS", String.class, "");
		((JTextComponent) this.comboBoxConnectAs_I18N.getEditor().getEditorComponent()).setText(connectAs);

		String encryption = (String) configuration.get("PARAM_DB_ENCRYPTION_ALGO", String.class, "");
		((JTextComponent) this.comboBoxEncryption_I18N.getEditor().getEditorComponent()).setText(encryption);

		// The mapping is applied only when the key is present; with null, the schema panel keeps
		// whatever mapping it already showed.
		DataMessage schemas = (DataMessage) configuration.get("PARAM_DB_SCHEMAS", DataMessage.class, null);
		if(schemas != null) this.schemaMapper.setMapping(schemas);

		// Runs after both texts are set, so enabled states match the loaded values; for example
		// SID "ORCL" with an empty service disables the service field.
		updateSidServiceEnabled();
	}

	@Override
	public DataMessage getSettings()
	{
		// A new message each call; values are raw widget text with no trimming or validation, and
		// the port stays a String.
		DataMessage configuration = new DataMessage();
		configuration.put("PARAM_DB_HOST", this.textFieldHost_I18N.getText());
		configuration.put("PARAM_DB_PORT", this.textFieldPort_I18N.getText());
		configuration.put("PARAM_DB_NAME", this.textFieldDatabase_I18N.getText());
		configuration.put("PARAM_DB_SID", this.textFieldSID_I18N.getText());
		configuration.put("PARAM_DB_SERVICE", this.textFieldService_I18N.getText());
		configuration.put("PARAM_DB_USER", this.textFieldUser_I18N.getText());
		// The password is written even when the save box is unchecked; the flag travels alongside
		// as a Boolean, which loadSettings reads back through getBoolean.
		configuration.put("PARAM_DB_USER_PWD", new String(this.textFieldPassword_I18N.getPassword()));
		configuration.put("PARAM_DB_SAVE_USER_PWD", Boolean.valueOf(this.checkBoxSave_I18N.isSelected()));
		configuration.put("PARAM_DB_CONNECT_AS", ((JTextComponent) this.comboBoxConnectAs_I18N.getEditor().getEditorComponent()).getText());
		// Always the string "false"; loadSettings never reads this key, so it is not
		// round-tripped.
		configuration.put("PARAM_DB_ORACLE_REMARKS", "false");
		configuration.put("PARAM_DB_ENCRYPTION_ALGO", ((JTextComponent) this.comboBoxEncryption_I18N.getEditor().getEditorComponent()).getText());
		configuration.put("PARAM_DB_SCHEMAS", this.schemaMapper.getMapping());
		return configuration;
	}

	/**
	 * Written only by setReadOnly and read only by refreshIfEditable; defaults to false, so a new
	 * panel is treated as editable.
	 */
	public boolean readOnly = false;

	@Override
	public void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;

		// mainPanel is the container holding all three sections, so editability is set for the
		// whole form at once.
		ComponentUtils.setEditable(this.mainPanel, !readOnly);
	}

	@Override
	public TokenHolder getPasswordHolder()
	{
		// A new holder wrapping the same password field is returned on every call.
		return new TokenHolder(this.textFieldPassword_I18N);
	}

	/**
	 * This hook, storeUnit and the two registration callbacks do nothing; the panel's settings
	 * move only through loadSettings and getSettings.
	 */
	@Override
	public void configureUnit(String registeredName, DataMessage unitConfig)
	{
	}

	@Override
	public void refreshIfEditable()
	{
		// On a read-only panel the SID/service enabled states stay as they last were.
		if(this.readOnly) return;

		updateSidServiceEnabled();
	}

	@Override
	public void unitRegistered(ConfigContext context, String registeredName)
	{
	}

	@Override
	public void unitUnregistered(ConfigContext context, String registeredName)
	{
	}

	@Override
	public void storeUnit(String registeredName, DataMessage unitConfig)
	{
	}

	/**
	 * Swing widgets must be changed on the event dispatch thread. Off it, a ConnectAsLoader is
	 * posted that calls this method again on that thread, where the check passes. Items are
	 * appended without clearing, so each completed call adds another three.
	 */
	protected void populateConnectAs()
	{
		if(!SwingUtilities.isEventDispatchThread())
		{
			SwingUtilities.invokeLater(new ConnectAsLoader(this));
			return;
		}

		this.comboBoxConnectAs_I18N.addItem(new ComboItem("", ""));

		// With the leading empty item the list holds three entries: "", SYSDBA and SYSOPER; index
		// 0, the empty one, means no role.
		String[] connectAs = { "SYSDBA", "SYSOPER" };
		for(String s : connectAs)
			this.comboBoxConnectAs_I18N.addItem(new ComboItem(s, s));

		this.comboBoxConnectAs_I18N.setSelectedIndex(0);
	}

	protected void populateEncryption()
	{
		// Same thread rule as populateConnectAs, with EncryptionLoader as the posted task; the
		// items are likewise appended without clearing.
		if(!SwingUtilities.isEventDispatchThread())
		{
			SwingUtilities.invokeLater(new EncryptionLoader(this));
			return;
		}

		this.comboBoxEncryption_I18N.addItem(new ComboItem("", ""));

		// Twelve algorithm names plus the leading empty item give thirteen entries; selecting
		// index 0 leaves the field blank, meaning no encryption.
		String[] encryption = { "RC4_40", "RC4_56", "RC4_128", "RC4_256", "DES40C", "DES56C", "3DES112", "3DES168", "SSL", "AES256", "AES192", "AES128" };
		for(String s : encryption)
			this.comboBoxEncryption_I18N.addItem(new ComboItem(s, s));

		this.comboBoxEncryption_I18N.setSelectedIndex(0);
	}

	/**
	 * Creates every widget first and then lays them out. TableLayout sizes of -1.0 mean fill and
	 * -2.0 mean preferred. Constraints read column, row, end column, end row, horizontal and
	 * vertical alignment, where 2 is full and 0 is left. TitledBorder 4, 2 is leading
	 * justification at top position.
	 */
	private void initComponents()
	{
		this.mainPanel = new JPanel();
		this.serverPanel = new JPanel();
		this.labelHost_I18N = new JLabel();
		this.textFieldHost_I18N = new JTextField();
		this.labelPort_I18N = new JLabel();
		this.portPanel = new JPanel();
		this.textFieldPort_I18N = new JTextField();
		// Kept as a local, not a field, so nothing outside this method can reach the default-port
		// label.
		JLabel defaultPortLabel = new JLabel();
		this.labelDatabase_I18N = new JLabel();
		this.textFieldDatabase_I18N = new JTextField();
		this.labelSID_I18N = new JLabel();
		this.textFieldSID_I18N = new JTextField();
		this.labelService_I18N = new JLabel();
		this.textFieldService_I18N = new JTextField();
		this.labelEncryption_I18N = new JLabel();
		this.comboBoxEncryption_I18N = new JComboBox();
		this.authPanel = new JPanel();
		this.labelUser_I18N = new JLabel();
		this.textFieldUser_I18N = new JTextField();
		this.labelPassword_I18N = new JLabel();
		this.textFieldPassword_I18N = new JPasswordField();
		this.checkBoxSave_I18N = new JCheckBox();
		this.labelConnectAs_I18N = new JLabel();
		this.comboBoxConnectAs_I18N = new JComboBox();
		this.mappingPanel = new JPanel();
		this.schemaMapper = new SchemaMappingPanel();

		setLayout(new BorderLayout());

		this.mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		// One filling column and three preferred-height rows, holding the server, authentication
		// and mapping sections in that order.
		this.mainPanel.setLayout(new TableLayout(new double[][] { { -1.0D }, { -2.0D, -2.0D, -2.0D } }));
		((TableLayout) this.mainPanel.getLayout()).setVGap(10);

		this.serverPanel.setBorder(new TitledBorder(null, "Database Server", 4, 2));
		// Labels take their preferred width and fields fill the rest; six rows for host, port,
		// database, SID, service and encryption.
		this.serverPanel.setLayout(new TableLayout(new double[][] { { -2.0D, -1.0D }, { -2.0D, -2.0D, -2.0D, -2.0D, -2.0D, -2.0D } }));
		((TableLayout) this.serverPanel.getLayout()).setHGap(5);
		((TableLayout) this.serverPanel.getLayout()).setVGap(5);

		this.labelHost_I18N.setText("Host:");
		this.serverPanel.add(this.labelHost_I18N, new TableLayoutConstraints(0, 0, 0, 0, 2, 2));

		this.textFieldHost_I18N.setToolTipText("Please enter a computer name or IP address for the database server");
		this.serverPanel.add(this.textFieldHost_I18N, new TableLayoutConstraints(1, 0, 1, 0, 2, 2));

		this.labelPort_I18N.setText("Port:");
		this.serverPanel.add(this.labelPort_I18N, new TableLayoutConstraints(0, 1, 0, 1, 2, 2));

		// Nested so the narrow port field and its default hint share the server panel's single
		// field cell in row 1.
		this.portPanel.setLayout(new TableLayout(new double[][] { { -2.0D, -1.0D }, { -2.0D } }));
		((TableLayout) this.portPanel.getLayout()).setHGap(5);
		((TableLayout) this.portPanel.getLayout()).setVGap(5);

		this.textFieldPort_I18N.setToolTipText("Here you can specify the network port the database uses");
		// Five columns set the preferred width, and because the port column is preferred-sized the
		// field stays that narrow.
		this.textFieldPort_I18N.setColumns(5);

		this.portPanel.add(this.textFieldPort_I18N, new TableLayoutConstraints(0, 0, 0, 0, 2, 2));

		defaultPortLabel.setText("Default: 1521");
		this.portPanel.add(defaultPortLabel, new TableLayoutConstraints(1, 0, 1, 0, 2, 2));

		this.serverPanel.add(this.portPanel, new TableLayoutConstraints(1, 1, 1, 1, 2, 2));

		this.labelDatabase_I18N.setText("Database:");
		this.serverPanel.add(this.labelDatabase_I18N, new TableLayoutConstraints(0, 2, 0, 2, 2, 2));

		this.textFieldDatabase_I18N.setToolTipText("Please enter the name of the database to be accessed");
		this.serverPanel.add(this.textFieldDatabase_I18N, new TableLayoutConstraints(1, 2, 1, 2, 2, 2));

		this.labelSID_I18N.setText("SID:");
		this.serverPanel.add(this.labelSID_I18N, new TableLayoutConstraints(0, 3, 0, 3, 2, 2));

		this.textFieldSID_I18N.setToolTipText("Please enter the SID of the database, alternatively use the service");
		this.serverPanel.add(this.textFieldSID_I18N, new TableLayoutConstraints(1, 3, 1, 3, 2, 2));

		this.labelService_I18N.setText("Service:");
		this.serverPanel.add(this.labelService_I18N, new TableLayoutConstraints(0, 4, 0, 4, 2, 2));

		this.textFieldService_I18N.setToolTipText("Please enter the service for this database, alternatively use the SID");
		this.serverPanel.add(this.textFieldService_I18N, new TableLayoutConstraints(1, 4, 1, 4, 2, 2));

		this.labelEncryption_I18N.setText("Encryption:");
		this.serverPanel.add(this.labelEncryption_I18N, new TableLayoutConstraints(0, 5, 0, 5, 2, 2));

		this.comboBoxEncryption_I18N.setToolTipText("Here you can specify the encryption algorithm to use (optional)");
		this.comboBoxEncryption_I18N.setEditable(true);
		// Horizontal alignment 0 keeps the encryption combo at its preferred width instead of
		// stretching across the column.
		this.serverPanel.add(this.comboBoxEncryption_I18N, new TableLayoutConstraints(1, 5, 1, 5, 0, 2));

		this.mainPanel.add(this.serverPanel, new TableLayoutConstraints(0, 0, 0, 0, 2, 2));

		this.authPanel.setBorder(new TitledBorder(null, "Authentication", 4, 2));
		// Labels preferred, input column fixed at 200 pixels, and a third filling column that
		// holds the save checkbox beside the password.
		this.authPanel.setLayout(new TableLayout(new double[][] { { -2.0D, 200.0D, -1.0D }, { -2.0D, -2.0D, -2.0D } }));
		((TableLayout) this.authPanel.getLayout()).setHGap(5);
		((TableLayout) this.authPanel.getLayout()).setVGap(5);

		this.labelUser_I18N.setText("User:");
		this.authPanel.add(this.labelUser_I18N, new TableLayoutConstraints(0, 0, 0, 0, 2, 2));

		this.textFieldUser_I18N.setToolTipText("Here you can enter the username to login");
		this.authPanel.add(this.textFieldUser_I18N, new TableLayoutConstraints(1, 0, 1, 0, 2, 2));

		this.labelPassword_I18N.setText("Password:");
		this.authPanel.add(this.labelPassword_I18N, new TableLayoutConstraints(0, 1, 0, 1, 2, 2));

		this.textFieldPassword_I18N.setToolTipText("Please enter the password for the user to login");
		this.authPanel.add(this.textFieldPassword_I18N, new TableLayoutConstraints(1, 1, 1, 1, 2, 2));

		this.checkBoxSave_I18N.setText("Save password");
		this.checkBoxSave_I18N.setToolTipText("The password may be stored permanently");
		// Checked by default, but loadSettings overwrites this with false whenever the key is
		// absent.
		this.checkBoxSave_I18N.setSelected(true);
		this.authPanel.add(this.checkBoxSave_I18N, new TableLayoutConstraints(2, 1, 2, 1, 0, 2));

		this.labelConnectAs_I18N.setText("Connect As:");
		this.authPanel.add(this.labelConnectAs_I18N, new TableLayoutConstraints(0, 2, 0, 2, 2, 2));

		this.comboBoxConnectAs_I18N.setToolTipText("Here you can specify a user role like SYSDBA or SYSOPER (optional)");
		// Editable so any role can be typed; getSettings reads the editor text, not the selected
		// item.
		this.comboBoxConnectAs_I18N.setEditable(true);
		this.authPanel.add(this.comboBoxConnectAs_I18N, new TableLayoutConstraints(1, 2, 1, 2, 2, 2));

		this.mainPanel.add(this.authPanel, new TableLayoutConstraints(0, 1, 0, 1, 2, 2));

		this.mappingPanel.setBorder(new TitledBorder(null, "Schema Mapping", 4, 2));
		// The schema mapper gets a single fixed row 60 pixels tall.
		this.mappingPanel.setLayout(new TableLayout(new double[][] { { -1.0D }, { 60.0D } }));
		((TableLayout) this.mappingPanel.getLayout()).setHGap(5);
		((TableLayout) this.mappingPanel.getLayout()).setVGap(10);

		this.mappingPanel.add(this.schemaMapper, new TableLayoutConstraints(0, 0, 0, 0, 2, 2));

		this.mainPanel.add(this.mappingPanel, new TableLayoutConstraints(0, 2, 0, 2, 2, 2));

		// Placed at the north of a BorderLayout, so the form keeps its preferred height instead of
		// stretching with the panel.
		add(this.mainPanel, "North");
	}

	// SID and service exclude each other: once one is filled in, the other is disabled
	protected void updateSidServiceEnabled()
	{
		// Trimmed so text of only spaces counts as empty.
		boolean sid = !this.textFieldSID_I18N.getText().trim().isEmpty();

		boolean service = !this.textFieldService_I18N.getText().trim().isEmpty();
		// Both empty: both enabled. Only SID filled: service disabled and SID enabled. Both
		// filled, as a loaded configuration can be: both stay enabled, so either can be cleared.
		this.textFieldSID_I18N.setEnabled((sid) || (!service));
		this.textFieldService_I18N.setEnabled((service) || (!sid));
	}

	private JPanel mainPanel;
	private JPanel serverPanel;
	private JLabel labelHost_I18N;
	private JTextField textFieldHost_I18N;
	private JLabel labelPort_I18N;
	private JPanel portPanel;
	private JTextField textFieldPort_I18N;
	private JLabel labelDatabase_I18N;
	private JTextField textFieldDatabase_I18N;
	private JLabel labelSID_I18N;
	private JTextField textFieldSID_I18N;
	private JLabel labelService_I18N;
	private JTextField textFieldService_I18N;
	private JLabel labelEncryption_I18N;
	private JComboBox comboBoxEncryption_I18N;
	private JPanel authPanel;
	private JLabel labelUser_I18N;
	private JTextField textFieldUser_I18N;
	private JLabel labelPassword_I18N;
	/**
	 * Read through getPassword as a char array and turned into a String only in getSettings.
	 */
	private JPasswordField textFieldPassword_I18N;
	private JCheckBox checkBoxSave_I18N;
	private JLabel labelConnectAs_I18N;
	private JComboBox comboBoxConnectAs_I18N;
	private JPanel mappingPanel;
	private SchemaMappingPanel schemaMapper;
}
