/*
 * Shows the connection details and a table of the database's sequences, marks those whose max
 * value exceeds their current value and lets the user repair them. setDbConnection fills the
 * header labels and starts ScanSequencesTask, which fills rows through addRow; the table reads
 * rows through SequenceTableModel and marks cells through RepairNeededPredicate. The repair path
 * runs showRepairDialog and then RepairSequencesTask, which rescans on success. rows, statusBar,
 * the table and the buttons are shared with these package classes, and status output only appears
 * once setStatusBar has been called.
 */
package com.lf.commons.f.diagnostics;

import com.lf.commons.config.ConfigContext;
import com.lf.commons.config.ConfigurableUnit;
import com.lf.commons.config.UnitConfigUtil;
import com.lf.commons.core.Messages;
import com.lf.commons.data.DataMessage;
import com.lf.commons.database.AbstractDatabaseConnector;
import com.lf.commons.database.ConnectionProperties;
import com.lf.commons.database.schema.SchemaLoader;
import com.lf.commons.status.ChoiceDialog;
import com.lf.commons.status.SaveDialogs;
import com.lf.commons.ui.SplitPanel;
import com.lf.commons.ui.status.StatusStyles;
import com.lf.commons.ui.table.HighlightRenderer;
import com.lf.commons.util.ArrayUtils;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultTreeModel;

/**
 * Panel for checking and repairing database sequences.
 */
public class SequenceRepairPanel extends JPanel
	implements ConfigurableUnit, ActionListener
{
	/**
	 * In the designer only the widgets are built; at runtime the constructor also installs
	 * localized column names, the model, the renderer and the button listeners. Both buttons start
	 * disabled and are enabled by the scan.
	 */
	public SequenceRepairPanel()
	{
		// Build gui
		initComponents();

		// Doesn't run in the designer!
		if (Beans.isDesignTime())
			return;

		// Load locale specific strings
		Messages.register(this, getClass());

		// The columns
		columnNames = new String[] {
				Messages.get(SequenceRepairPanel.class, "COLUMN_INDEX"),
				Messages.get(SequenceRepairPanel.class, "COLUMN_SEQUENCE"),
				Messages.get(SequenceRepairPanel.class, "COLUMN_DEFAULT_SCHEMA"),
				Messages.get(SequenceRepairPanel.class, "COLUMN_USED_SCHEMA"),
				Messages.get(SequenceRepairPanel.class, "COLUMN_CURRVAL"),
				Messages.get(SequenceRepairPanel.class, "COLUMN_MAXVAL"), };

		// Set the table model on the event dispatch thread
		SequenceTableModel model = new SequenceTableModel(this);
		try
		{
			Runnable task = new SetTableModelTask(this, model);
			// setModel runs on the event dispatch thread, directly when already there and
			// otherwise by waiting for it; any exception from the wait is swallowed.
			if (SwingUtilities.isEventDispatchThread())
				task.run();
			else
				SwingUtilities.invokeAndWait(task);
		}
		catch (Exception ex)
		{
			// Ignored
		}

		// Prefered column widths
		sequenceTable.getColumnModel().getColumn(0).setPreferredWidth(30);
		// Like column 0 above, each width is set only after the model change, because JTable by
		// default rebuilds its columns from a new model and would drop earlier widths.
		sequenceTable.getColumnModel().getColumn(1).setPreferredWidth(160);
		sequenceTable.getColumnModel().getColumn(2).setPreferredWidth(130);
		sequenceTable.getColumnModel().getColumn(3).setPreferredWidth(130);
		sequenceTable.getColumnModel().getColumn(4).setPreferredWidth(80);
		sequenceTable.getColumnModel().getColumn(5).setPreferredWidth(80);

		// Table options
		sequenceTable.setShowGrid(true);
		sequenceTable.getTableHeader().setReorderingAllowed(false);
		sequenceTable.setRowSelectionAllowed(false);

		// Highlight cells of sequences that need a repair
		HighlightRenderer hr = new HighlightRenderer(new RepairNeededPredicate(this), Color.PINK, Color.BLACK);
		hr.setHorizontalAlignment(SwingConstants.RIGHT);

		// Columns 0, 4 and 5 are typed Integer in columnClasses, so all three use this
		// right-aligned renderer, though the predicate marks only column 5.
		sequenceTable.setDefaultRenderer(Integer.class, hr);

		// Button actions
		buttonRepair_I18N.addActionListener(this);
		buttonRepair_I18N.setEnabled(false);

		buttonClipboard_I18N.addActionListener(this);
		buttonClipboard_I18N.setEnabled(false);

		// Connection Parameters
		dbTypeValue.setText("");
		// Clears, together with the type label above, the sample texts set by initComponents;
		// setDbConnection fills them in.
		dbHostValue.setText("");
		dbVersionValue.setText("");

	}

	/**
	 * Binds the panel to a connector, fills the connection, host and version labels and starts a
	 * scan with status messages; null is refused with a NullPointerException.
	 */
	public void setDbConnection(AbstractDatabaseConnector dbConnection)
	{
		if (dbConnection == null)
			throw new NullPointerException();

		this.dbConnection = dbConnection;

		// Set the connection name
		ConnectionProperties props = dbConnection.getConnectionManager().getConnectionOf(dbConnection);
		String connName = props.getConnectionName("");
		dbTypeValue.setText(connName);

		// The database host
		dbHostValue.setText(dbConnection.getHost());

		// The Version string
		String name, version;
		name = dbConnection.getProductName();
		if (name == null)
			name = "";

		version = dbConnection.getProductVersion();
		if (version == null)
			version = "";

		// Avoids repeating the product name: name "Foo" with version "Foo 2.1" gives "Foo 2.1",
		// and with version "2.1" also gives "Foo 2.1"; an empty name always matches, so the
		// version is shown alone.
		String full = name;
		if (version.toLowerCase().startsWith(name.toLowerCase()))
			full = version;
		else
			full += ' ' + version;

		dbVersionValue.setText(full);
		dbVersionValue.setToolTipText(full);

		reloadSequences(true);
	}

	/**
	 * Target for progress and messages; while it is null the tasks skip all status output and a
	 * repair no longer disables the panel.
	 */
	public void setStatusBar(SplitPanel statusBar)
	{
		this.statusBar = statusBar;
	}

	/**
	 * Empties the table at once so stale rows disappear, then rescans in the background;
	 * showStatus false hides the scanning and result messages so an earlier message stays visible.
	 */
	void reloadSequences(boolean showStatus)
	{
		// Clear any existing
		rows = new Object[0][columnClasses.length];

		AbstractTableModel atm = (AbstractTableModel)sequenceTable.getModel();
		atm.fireTableDataChanged();
		sequenceTable.invalidate();
		sequenceTable.repaint();

		// Take some time for scanning the database
		new ScanSequencesTask(this, 1, showStatus).execute();
	}

	/**
	 * Appends one row to rows. The index column is the row count after appending, so the first row
	 * shows 1, and a max value of -1 is stored as null rather than as a number.
	 */
	final void addRow(String sequence, int currentValue, String defaultSchema,
			String realSchema, int maxValue)
	{
		rows = (Object[][])ArrayUtils.append(rows, new Object[columnClasses.length]);

		int lastRowIndex = rows.length - 1;

		rows[lastRowIndex][0] = rows.length;
		rows[lastRowIndex][1] = sequence;
		rows[lastRowIndex][2] = defaultSchema;
		rows[lastRowIndex][3] = realSchema;
		rows[lastRowIndex][4] = currentValue;
		rows[lastRowIndex][5] = (maxValue != -1 ? Integer.valueOf(maxValue) : null);
	}

	/**
	 * Asks the user before repairing. Results 1 and 2 both end with the abort message and no
	 * change, while any other result starts RepairSequencesTask in the background; the dialog is
	 * registered under its name only around the getResult call.
	 */
	final void showRepairDialog()
	{
		// Choice dialog
		ChoiceDialog dlg = ChoiceDialog.create(SaveDialogs.forOwner(this));
		dlg.setHelpId(Messages.getHelpId("COMMONS_HELP_ID_CHOICE_DIALOG_MANAGE_SEQUENCES"));
		dlg.getButton(ChoiceDialog.YES).setText(Messages.get(getClass(), "BUTTON_REPAIR"));
		dlg.getButton(ChoiceDialog.NO).setText(Messages.get(getClass(), "BUTTON_NOT_REPAIR"));
		dlg.getButton(ChoiceDialog.CANCEL);
		dlg.setMessage(Messages.get(getClass(), "DIALOG_TEXT"));
		dlg.setDefaultButton(2);
		dlg.setSize(450, 220);

		String dlgName = "Commons_ChoiceDialogManageSequences";
		Messages.registerDialog(dlgName, dlg);

		int result = dlg.getResult();

		Messages.unregisterDialog(dlgName);

		if ((result == 2) || (result == 1))
		{
			// Status
			if (statusBar != null)
			{
				String msg = Messages.get(SequenceRepairPanel.class, "REPAIR_ABORTED");
				statusBar.showMessage(msg, StatusStyles.INFO, 15000);
			}

			return; // User Cancelled
		}

		// Perform the repair
		new RepairSequencesTask(this, 1).execute();

	}

	/**
	 * Only the table's settings are loaded and stored, under the "table" key; the connection and
	 * rows are not part of the unit state.
	 */
	public void configureUnit(String unitName, DataMessage unitProperties)
	{
		UnitConfigUtil.load(unitName, unitProperties, sequenceTable, "table");
	}

	public void storeUnit(String unitName, DataMessage unitProperties)
	{
		UnitConfigUtil.store(unitName, unitProperties, sequenceTable, "table");
	}

	public void unitRegistered(ConfigContext context, String unitName)
	{}

	public void unitUnregistered(ConfigContext context, String unitName)
	{}

	// fields
	protected AbstractDatabaseConnector dbConnection = null;

	protected SplitPanel statusBar = null;

	protected String[] columnNames = null;

	/**
	 * Column types reported to the table, where the Integer entries select the highlight renderer;
	 * its length also fixes the width of every row array.
	 */
	protected Class[] columnClasses = new Class[] { Integer.class, String.class, String.class, String.class, Integer.class, Integer.class };

	/**
	 * Row data shared with the model and both tasks; each row holds index, sequence name, default
	 * schema, used schema, current value and max value or null, in that order.
	 */
	protected Object[][] rows = new Object[0][columnClasses.length];

	protected DefaultTreeModel treeModel = null;

	/**
	 * Filled with TableInfo objects by each scan.
	 */
	protected Vector sequences = null;

	/**
	 * Created anew by each scan.
	 */
	protected SchemaLoader sequenceLoader = null;

	private void initComponents()
	{
		mainPanel = new JPanel();
		infoPanel = new JPanel();
		labelConnection_I18N = new JLabel();
		dbTypeValue = new JLabel();
		labelDBHost_I18N = new JLabel();
		dbHostValue = new JLabel();
		labelDB_I18N = new JLabel();
		dbVersionValue = new JLabel();
		JScrollPane scrollPane = new JScrollPane();
		sequenceTable = new JTable();
		JPanel panel = new JPanel();
		JPanel panel2 = new JPanel();
		buttonClipboard_I18N = new JButton();
		buttonRepair_I18N = new JButton();

		// ======== this ========
		setBorder(BorderFactory.createEmptyBorder());
		setLayout(new BorderLayout());

		// ======== mainPanel ========
		mainPanel.setLayout(new TableLayout(new double[][] { { TableLayout.FILL }, { TableLayout.PREFERRED, TableLayout.FILL, TableLayout.PREFERRED } }));
		((TableLayout)mainPanel.getLayout()).setHGap(5);

		// ======== infoPanel ========
		infoPanel.setBorder(new EmptyBorder(5, 10, 20, 10));
		infoPanel.setLayout(new TableLayout(new double[][] {
				{ TableLayout.PREFERRED, TableLayout.FILL },
				{ TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED } }));
		((TableLayout)infoPanel.getLayout()).setHGap(15);
		((TableLayout)infoPanel.getLayout()).setVGap(5);

		// ---- labelConnection_I18N ----
		labelConnection_I18N.setText("Connection");
		labelConnection_I18N.setFont(new Font("Tahoma", Font.BOLD, 13));
		infoPanel.add(labelConnection_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		// ---- dbTypeValue ----
		dbTypeValue.setText("Oracle");
		dbTypeValue.setHorizontalTextPosition(SwingConstants.LEADING);
		dbTypeValue.setIconTextGap(10);
		infoPanel.add(dbTypeValue, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		// ---- labelDBHost_I18N ----
		labelDBHost_I18N.setText("Server");
		labelDBHost_I18N.setFont(new Font("Tahoma", Font.BOLD, 13));
		infoPanel.add(labelDBHost_I18N, new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		// ---- dbHostValue ----
		dbHostValue.setText("dbhost.example");
		dbHostValue.setHorizontalTextPosition(SwingConstants.LEADING);
		dbHostValue.setIconTextGap(10);
		infoPanel.add(dbHostValue, new TableLayoutConstraints(1, 1, 1, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		// ---- labelDB_I18N ----
		labelDB_I18N.setText("Database");
		labelDB_I18N.setFont(new Font("Tahoma", Font.BOLD, 13));
		infoPanel.add(labelDB_I18N, new TableLayoutConstraints(0, 2, 0, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		// ---- dbVersionValue ----
		dbVersionValue.setText("Oracle Database 11g");
		dbVersionValue.setHorizontalTextPosition(SwingConstants.LEADING);
		dbVersionValue.setIconTextGap(10);
		infoPanel.add(dbVersionValue, new TableLayoutConstraints(1, 2, 1, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		mainPanel.add(infoPanel, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		// ---- sequenceTable ----
		sequenceTable.setModel(new DefaultTableModel(
				new Object[0][],
				new String[] { "#", "Sequence", "Default Schema", "Used Schema", "Current Value", "Max. Value" }));
		sequenceTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		sequenceTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		scrollPane.setViewportView(sequenceTable);
		mainPanel.add(scrollPane, new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		// ======== panel ========
		panel.setBorder(new EmptyBorder(5, 5, 0, 5));
		// The button group sits in the second, preferred-width column, so the filling first column
		// pushes it to the right edge.
		panel.setLayout(new TableLayout(new double[][] { { TableLayout.FILL, TableLayout.PREFERRED }, { TableLayout.PREFERRED } }));
		((TableLayout)panel.getLayout()).setHGap(5);

		// ======== panel2 ========
		panel2.setLayout(new FlowLayout());

		// ---- buttonClipboard_I18N ----
		buttonClipboard_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/clipboard_16.png")));
		buttonClipboard_I18N.setToolTipText("Copy overview to clipboard (tabular plain text)");
		panel2.add(buttonClipboard_I18N);

		// ---- buttonRepair_I18N ----
		buttonRepair_I18N.setText("Repair Sequences");
		buttonRepair_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/wrench_16.png")));
		buttonRepair_I18N.setToolTipText("Reset the sequences to proper values for the database tables");
		panel2.add(buttonRepair_I18N);
		panel.add(panel2, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		mainPanel.add(panel, new TableLayoutConstraints(0, 2, 0, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		add(mainPanel, BorderLayout.CENTER);
	}

	/**
	 * Handling is pushed to the end of the event queue through ButtonActionTask instead of running
	 * inside the listener call.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		// Perform the action later
		SwingUtilities.invokeLater(new ButtonActionTask(this, evt));
	}

	private JPanel mainPanel;

	private JPanel infoPanel;

	private JLabel labelConnection_I18N;

	private JLabel dbTypeValue;

	private JLabel labelDBHost_I18N;

	private JLabel dbHostValue;

	private JLabel labelDB_I18N;

	private JLabel dbVersionValue;

	/**
	 * Package-private so the tasks and model helpers in this package can reach the table and
	 * buttons.
	 */
	JTable sequenceTable;

	JButton buttonClipboard_I18N;

	JButton buttonRepair_I18N;
}
