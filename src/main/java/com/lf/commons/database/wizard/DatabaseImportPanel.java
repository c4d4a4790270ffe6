/*
 * Wizard unit that reads a database connection definition from the file chosen in a preceding
 * FileSelectionUnit and then lets the user verify it. An import is refused when a connection with
 * the same name already exists. startConnectionCheck hands a ConnectionCheckTask to a
 * BackgroundTask. The panel and that task share package-private state: wizardStep, manager,
 * connection, success, runningTask and the hint widgets. Progress text builds up in a text area,
 * and updateStepState derives the wizard buttons from success and the optional child unit.
 */
package com.lf.commons.database.wizard;

import com.lf.commons.database.ConnectionProperties;
import com.lf.commons.database.DatabaseConnectionManager;
import com.lf.commons.status.ConnectionChecker;
import com.lf.commons.ui.BackgroundTask;
import com.lf.commons.ui.IconCache;
import com.lf.commons.io.FileHelper;
import com.lf.commons.config.ConfigContext;
import com.lf.commons.config.ConfigurableUnit;
import com.lf.commons.config.UnitConfigUtil;
import com.lf.commons.task.ImportResult;
import com.lf.commons.task.TaskDialogs;
import com.lf.commons.wizard.units.FileSelectionUnit;
import com.lf.commons.wizard.DefaultWizardStep;
import com.lf.commons.wizard.WizardStep;
import com.lf.commons.wizard.WizardUnit;
import com.lf.commons.data.DataMessage;
import com.lf.commons.core.Messages;
import com.lf.commons.util.ArrayUtils;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.beans.Beans;
import java.io.File;
import java.net.URL;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class DatabaseImportPanel
	extends JPanel
	implements ConfigurableUnit, WizardUnit
{
	/**
	 * Resolved once when the class loads; getIcon uses its string form as the IconCache key.
	 */
	private static final URL magicWandIcon = DatabaseImportPanel.class.getResource( "/com/lf/commons/resource/magic-wand_16.png" );
	
	/**
	 * Set by setWizardStep; while it is null, updateStepState and startConnectionCheck do nothing.
	 */
	WizardStep	wizardStep = null;
	private WizardUnit	childUnit = null;
	/**
	 * Must be set before setWizardStep imports a file, because the import calls
	 * generateUniqueConnectionName and getConnections on it.
	 */
	DatabaseConnectionManager	manager = null;
	
	/**
	 * Written by ConnectionCheckTask and read by updateStepState, getSettings and isSuccess; reset
	 * and each new check clear it.
	 */
	boolean success = false;
	/**
	 * Holds the task started by startConnectionCheck; the task sets it back to null when it ends,
	 * and reset also clears it.
	 */
	BackgroundTask runningTask = null;
	/**
	 * Stays null after a failed or duplicate import, which makes startConnectionCheck and
	 * runConnectionCheck return without doing anything.
	 */
	ConnectionProperties	connection = null;
	
	public DatabaseImportPanel()
	{
		initComponents();
		// In a GUI builder's design mode only the components are built; localization and
		// step-state updates are skipped.
		if ( Beans.isDesignTime() )
			return;
		
		Messages.localize( this, DatabaseImportPanel.class );
		updateStepState();
	}
	
	public void setManager( DatabaseConnectionManager manager ) { this.manager = manager; }
	
	public void setConnection( ConnectionProperties connection )
	{
		// Null is refused here; after construction the field returns to null only through reset or
		// through a failed or duplicate import in setWizardStep.
		if ( connection == null )
			throw new NullPointerException();
		this.connection = connection;
	}
	
	public ConnectionProperties getConnection() { return connection; }
	
	@Override
	public String getTitle()
	{
		return Messages.getMessage( DatabaseImportPanel.class, "TITLE" );
	}

	@Override
	public String getOverviewText()
	{
		return Messages.getMessage( DatabaseImportPanel.class, "OVERVIEW_TEXT" );
	}
	
	@Override
	public ImageIcon getIcon()
	{
		return (ImageIcon)IconCache.getInstance().request( magicWandIcon.toString() );
	}
	
	@Override
	public Component getPanel()
	{
		return this;
	}
	
	@Override
	public void setWizardStep( WizardStep wizardStep )
	{
		// Stored before any import so that later updateStepState and startConnectionCheck calls
		// see the step.
		this.wizardStep = wizardStep;
		
		// a file was chosen in the previous unit: import the connection definition from it
		if ( wizardStep.getPreviousUnit() instanceof FileSelectionUnit )
		{
			// Precondition: in this case the step must be a DefaultWizardStep, or the cast throws
			// ClassCastException.
			File	file = ((DefaultWizardStep)wizardStep).getFileUnit().getSelectedFile();
			
			// Clears success, connection, log and hint left over from an earlier import.
			reset();
			Messages.log( Level.INFO, "Loading new database connection from file " + file );
			append( Messages.getFormattedMessage( DatabaseImportPanel.class, "MSG_IMPORT_DEF", new String[]{ "(%file%)" }, new String[]{ FileHelper.getDisplayName( file ) } ));
			DataMessage	msgDef = new DataMessage();
			// The new properties get a freshly generated name; the name stored in the file is
			// compared separately below.
			String	name = manager.generateUniqueConnectionName();
			boolean	success = true;
			
			try
			{
				// Any exception from loading the file or building the properties is printed and
				// makes the import fail with connection null.
				msgDef.load( file );
				
				connection = new ConnectionProperties( name, msgDef, manager );
				connection.setReadOnly( false );
			}
			catch ( Exception e )
			{
				e.printStackTrace();
				success = false;
				connection = null;
			}
			if ( success )
			{
				appendLine( Messages.getMessage( DatabaseImportPanel.class, "MSG_IMPORT_DEF_OK" ));
				// Example: if the file's VAR_CONNECTION_NAME matches an existing connection's
				// name, MSG_IMPORT_DEF_EXISTS is logged and the warning hint is shown. The
				// connection is dropped, so no check can start.
				String	conName = (String)msgDef.get( "VAR_CONNECTION_NAME", String.class, "" );
				ConnectionProperties[]	connections = manager.getConnections();
				
				for ( ConnectionProperties conProps : connections )
				{
					if ( conProps.getConnectionName( " " ).equals( conName ))
					{
						appendLine( Messages.getFormattedMessage( DatabaseImportPanel.class, "MSG_IMPORT_DEF_EXISTS", new String[]{ "(%name%)" }, new String[]{ conName } ));
						hintIcon.setIcon( new ImageIcon( getClass().getResource( "/com/lf/commons/resource/warning_32.png" )));
						textPaneHint_I18N.setText( Messages.getMessage( DatabaseImportPanel.class, "HINT_ERROR" ));
						connection = null;
						// Returning here skips the success hint set below.
						return;
					}
				}
				
				hintIcon.setIcon( new ImageIcon( getClass().getResource( "/com/lf/commons/resource/check2_32.png" )));
				textPaneHint_I18N.setText( Messages.getMessage( DatabaseImportPanel.class, "HINT_SUCCESS" ));
			}
			else
			{
				appendLine( Messages.getMessage( DatabaseImportPanel.class, "MSG_IMPORT_DEF_ERROR" ));
				hintIcon.setIcon( new ImageIcon( getClass().getResource( "/com/lf/commons/resource/warning_32.png" )));
				textPaneHint_I18N.setText( Messages.getMessage( DatabaseImportPanel.class, "HINT_ERROR" ));
			}
		}
	}
	
	@Override
	public void refresh()
	{
		updateStepState();
	}
	
	/**
	 * Back is always enabled, Next only when a child unit exists, and Finish only with no child
	 * and a successful check. For example, childUnit null with success true turns Back and Finish
	 * on and Next off.
	 */
	final void updateStepState()
	{
		if ( wizardStep == null )
			return;
		
		wizardStep.setBackEnabled( true );
		wizardStep.setNextEnabled( childUnit != null );
		wizardStep.setFinishEnabled( ( childUnit == null ) && ( success ));
	}

	@Override
	public void onActivate()
	{
	}

	@Override
	public void startConnectionCheck()
	{
		if ( wizardStep == null )
			return;
		if ( connection == null )
			return;
		
		// While the task runs, it disables the wizard buttons itself and re-enables them through
		// updateStepState when it finishes.
		runningTask = BackgroundTask.create( 1, null, new ConnectionCheckTask( this ), null );
		runningTask.execute();
	}
	
	@Override
	public void onDeactivate()
	{
	}
	
	@Override
	public WizardUnit getChildUnit()
	{
		return childUnit;
	}
	
	@Override
	public WizardUnit[] getChildUnits()
	{
		// Returns null, not an empty array, when there is no child.
		return childUnit != null ? new WizardUnit[] { childUnit } : null;
	}
	
	@Override
	public DataMessage getSettings()
	{
		DataMessage	msgSettings	= new DataMessage();
		
		msgSettings.put( "success", success );
		// Uses the same "checkBoxSession" key that configureUnit and storeUnit pass to
		// UnitConfigUtil.
		msgSettings.put( "checkBoxSession", checkBoxSession_I18N.isSelected() );
		return msgSettings;
	}
	
	public void setPanelBorder( EmptyBorder border ) { contentPanel.setBorder( border ); }
	public void setVerticalGap( int vGap ) { ((BorderLayout)contentPanel.getLayout()).setVgap( vGap ); }
	
	@Override
	public void configureUnit( String prefix, DataMessage config )
	{
		UnitConfigUtil.configure( prefix, config, checkBoxSession_I18N, "checkBoxSession" );
	}
	
	@Override
	public void storeUnit( String prefix, DataMessage config )
	{
		UnitConfigUtil.store( prefix, config, checkBoxSession_I18N, "checkBoxSession" );
	}
	
	@Override
	public void unitRegistered( ConfigContext ctx, String group )
	{
		// ignored
	}
	@Override
	public void unitUnregistered( ConfigContext ctx, String group )
	{
		// ignored
	}
	
	@Override
	public void setChildUnit( WizardUnit unit )
	{
		this.childUnit = unit;
	}
	
	/**
	 * Called on each file import; leaves the session checkbox and childUnit unchanged.
	 */
	public void reset()
	{
		success = false;
		runningTask	= null;
		connection = null;
		logArea.setText( null );
		hintIcon.setIcon( new ImageIcon( getClass().getResource( "/com/lf/commons/resource/gear_32.png" )));
		textPaneHint_I18N.setText( Messages.getMessage( DatabaseImportPanel.class, "HINT_CONFIGURING" ));
	}
	
	void appendLine( String text )
	{
		logArea.append( text + ArrayUtils.LINE_SEPARATOR );
	}
	
	final void append( String text )
	{
		logArea.append( text );
	}
	
    public boolean isSuccess() { return success; }
    public boolean isSessionChecked() { return checkBoxSession_I18N.isSelected(); }

    /**
     * Returns true only when the dialog yields a task whose status after running is 2. A null
     * connection, a null result or a null task gives false. Status 6 is logged as cancelled and
     * any other status as failed.
     */
    final boolean runConnectionCheck()
	{
		if ( connection == null )
			return false;
		
		ImportResult r = TaskDialogs.showTaskDialog( null,
													        Messages.getHelpId( "COMMONS_HELP_ID_TASK_DIALOG_CONNECTION_CHECK" ),
													        connection,
													        30,
													        false,
													        -1,
													        true );
		if ( ( r != null ) && ( r.getTask() != null ))
		{
			// Runs synchronously within this call, so the messages and status below are read only
			// after the task finishes.
			r.getTask().run();
			
			Vector	msgs = r.getMessages();
			
			if ( msgs != null )
			{
				// Precondition: each element is a String array whose first entry is the text;
				// entries are appended without a line break.
				for ( String[] m : (Vector<String[]>)msgs )
					append( m[0] );
			}
			
			int	statusCode = r.getStatus();
			
			if ( statusCode == 2 )
			{
				appendLine( Messages.getFormattedMessage( ConnectionChecker.class, "MESSAGE_CHECK_OK",
																	 new String[] { "(%name%)" },
																	 new String[] { connection.getConnectionName( "" ) }));
				return true;
			}
			if ( statusCode == 6 )
				appendLine( Messages.getMessage( ConnectionChecker.class, "MESSAGE_CHECK_CANCELLED" ));
			else
				appendLine( Messages.getMessage( ConnectionChecker.class, "MESSAGE_CHECK_FAILED" ));
		}
		
		return false;
	}
	
	/** Creates and lays out the form components; called from the constructor.
	 */
    private void initComponents() {

        contentPanel = new javax.swing.JPanel();
        scrollPane = new javax.swing.JScrollPane();
        logArea = new javax.swing.JTextArea();
        checkBoxSession_I18N = new javax.swing.JCheckBox();
        hintPanel = new javax.swing.JPanel();
        hintIcon = new javax.swing.JLabel();
        textPaneHint_I18N = new javax.swing.JTextPane();

        setBorder(null);
        setLayout(new java.awt.BorderLayout());

        contentPanel.setBorder(new javax.swing.border.EmptyBorder(15, 15, 15, 15));
        contentPanel.setLayout(new java.awt.BorderLayout(0, 10));

        scrollPane.setViewportView(logArea);

        contentPanel.add(scrollPane, java.awt.BorderLayout.CENTER);

        checkBoxSession_I18N.setText("Create new session");
        checkBoxSession_I18N.setToolTipText("Shall a new session be created automatically if the database has been configured successfully? ");
        checkBoxSession_I18N.setSelected(true);
        contentPanel.add(checkBoxSession_I18N, java.awt.BorderLayout.SOUTH);

        add(contentPanel, java.awt.BorderLayout.CENTER);

        hintPanel.setBackground(Color.white);
        hintPanel.setBorder(new javax.swing.border.MatteBorder(1, 0, 0, 0, java.awt.Color.gray));
        // Columns are a 5-pixel margin, a preferred-size icon column (TableLayout's -2), a
        // 15-pixel gap and the hint text filling the rest. Rows are a 5-pixel gap and a 70-pixel
        // content row.
        hintPanel.setLayout(new info.clearthought.layout.TableLayout(new double[][] {{5d, -2d, 15d, TableLayout.FILL}, {5d, 70d}}));

        hintIcon.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/gear_32.png")));
        hintIcon.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        hintIcon.setBorder(new javax.swing.border.EmptyBorder(5, 0, 0, 0));
        hintPanel.add(hintIcon, new info.clearthought.layout.TableLayoutConstraints(1, 1, 1, 1, TableLayout.FULL, TableLayout.FULL));

        textPaneHint_I18N.setText("Please wait while the database is being configured...");
        textPaneHint_I18N.setEditable(false);
        hintPanel.add(textPaneHint_I18N, new info.clearthought.layout.TableLayoutConstraints(3, 1, 3, 1, TableLayout.FULL, TableLayout.FULL));

        add(hintPanel, java.awt.BorderLayout.SOUTH);

    }
	
	
	private javax.swing.JPanel hintPanel;
	/**
	 * Package-private, like hintIcon, so that ConnectionCheckTask can show the result hint.
	 */
	javax.swing.JTextPane textPaneHint_I18N;
	javax.swing.JLabel hintIcon;
	private javax.swing.JTextArea logArea;
	private javax.swing.JCheckBox checkBoxSession_I18N;
	private javax.swing.JPanel contentPanel;
	private javax.swing.JScrollPane scrollPane;

}
