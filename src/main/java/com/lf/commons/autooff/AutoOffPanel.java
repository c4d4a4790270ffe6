package com.lf.commons.autooff;

import com.lf.commons.config.UnitConfigUtil;
import com.lf.commons.config.ConfigContext;
import com.lf.commons.config.ConfigurableUnit;
import com.lf.commons.core.Messages;
import com.lf.commons.data.DataMessage;
import com.lf.commons.gui.ComponentTextFilter;
import com.lf.commons.ui.ComponentUtils;
import com.lf.commons.ui.IconCache;
import com.lf.commons.ui.InputValidator;
import com.lf.commons.gui.validation.DefaultInputValidator;
import com.lf.commons.i18n.CharsetUtils;
import com.lf.commons.preferences.PreferenceContainer;
import com.lf.commons.status.ChoiceDialog;
import com.lf.commons.util.ArrayUtils;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.net.URL;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/** JPanel subclass which holds GUI and action code for all auto-off logic. */
public class AutoOffPanel extends JPanel implements PreferencePage, ConfigurableUnit, ActionListener {

	public static URL treeIcon;
	static {
		treeIcon = AutoOffPanel.class.getResource("/com/lf/commons/resource/tree_16.png");
	}

	public static String EXIT_FUNCTION = "exit";
	public static String STANDBY_FUNCTION = "standby";
	public static String LOGOFF_FUNCTION = "logoff";
	public static String REBOOT_FUNCTION = "reboot";
	public static String SHUTDOWN_FUNCTION = "shutdown";

	protected boolean initialized = false;
	protected Vector<Component> componentList = null;
	protected InputValidator changeValidator = null;

	protected String unitName = null;
	protected DataMessage configStore = null;

	/** Creates new AutoOff pane. */
	public AutoOffPanel()	{
		// At runtime the layout is built lazily by initialize(); only a GUI builder at design time
		// gets it from the constructor.
		if (Beans.isDesignTime()) {
			buildLayout();
		}
	} // end public AutoOffPanel()

	/** Called once just to initialize GUI and listeners. */
	protected void initialize() {
		// Guard so layout, localization and listeners are built only once even if
		// ensureInitialized is called repeatedly.
		if (initialized) {
			return;
		}

		initialized = true;

		// Components must exist before localization, border title and listeners are applied to
		// them below.
		buildLayout();

		Messages.localize(this, AutoOffPanel.class);
		CharsetUtils.setBorderTitle(autoOffPanel,
				Messages.getString(getClass(), "BORDER_TITLE_AUTO_OFF"));
		ComponentUtils.configureTextField(textFieldCancelSeconds_I18N, false);

		changeValidator = new DefaultInputValidator();

		CancelSecondsListener dl = new CancelSecondsListener(this);
		textFieldCancelSeconds_I18N.getDocument().addDocumentListener(dl);

		buttonExecStandby_I18N.addActionListener(this);
		buttonExecLogOff_I18N.addActionListener(this);
		buttonExecReboot_I18N.addActionListener(this);
		buttonExecShutdown_I18N.addActionListener(this);

	} // end protected void initialize()

	@Override
	@SuppressWarnings("deprecation")
	protected void finalize() throws Throwable {
		super.finalize();
		// make sure we don't leave garbage:
		if (componentList != null) {
			componentList.removeAllElements();
		}
	} // end protected void finalize() throws Throwable

	/** Sets up this preference pane from runtime and persisted state. */
	@Override
	public void configureUnit(String unitName, DataMessage dm) {

		// kept so that the current values can be stored before an action is run
		this.unitName = unitName;
		// Kept so that the action task can store the current values before running an action.
		configStore = dm;

		// Keys here must match those in storeUnit and the ":name.text"/".selected" keys used by
		// the static accessors.
		UnitConfigUtil.load(unitName, dm, textFieldStandby_I18N, "textFieldStandby");
		UnitConfigUtil.load(unitName, dm, checkBoxStandby_I18N, "checkBoxStandby");
		UnitConfigUtil.load(unitName, dm, textFieldLogOff_I18N, "textFieldLogOff");
		UnitConfigUtil.load(unitName, dm, textFieldReboot_I18N, "textFieldReboot");
		UnitConfigUtil.load(unitName, dm, textFieldShutdown_I18N, "textFieldShutdown");
		UnitConfigUtil.load(unitName, dm, textFieldCancelSeconds_I18N, "textFieldCancelSeconds");

	} // end public void configureUnit(String unitName, DataMessage dm)

	/** Saves this preference pane's state to the given persistence context. */
	@Override
	public void storeUnit(String unitName, DataMessage dm) {
		UnitConfigUtil.store(unitName, dm, textFieldStandby_I18N, "textFieldStandby");
		UnitConfigUtil.store(unitName, dm, checkBoxStandby_I18N,  "checkBoxStandby");
		UnitConfigUtil.store(unitName, dm, textFieldLogOff_I18N,  "textFieldLogOff");
		UnitConfigUtil.store(unitName, dm, textFieldReboot_I18N, "textFieldReboot");
		UnitConfigUtil.store(unitName, dm, textFieldShutdown_I18N, "textFieldShutdown");
		UnitConfigUtil.store(unitName, dm, textFieldCancelSeconds_I18N, "textFieldCancelSeconds");
	} // end public void storeUnit(String unitName, DataMessage dm)

	/** Initialize persistence store with resonable default values.  If other
	 * rather than Java program settings are needed, client has to update these
	 * on his own. */
	public static void storeDefaults(String unitName, DataMessage dm, 
			int defaultCancelSeconds, boolean programExit) {

		// An explicit check, because every key below is built by prefixing unitName.
		if (unitName == null) {
			throw new NullPointerException();
		}

		String standbyValue = "";
		String logOffValue = "";
		String rebootValue = "";
		String shutdownValue = "";

		// On an unrecognized OS all four commands stay empty strings.
		if (ArrayUtils.isWindows()) {
			standbyValue = "rundll32.exe PowrProf.dll,SetSuspendState";
			logOffValue = "shutdown.exe -l";
			rebootValue = "shutdown.exe -r";
			shutdownValue = "shutdown.exe -s";
		} else if (ArrayUtils.isMacOS()) {
			standbyValue = "pmset sleepnow";
			logOffValue = "killall -9 loginwindow";
			rebootValue = "shutdown -r now";
			shutdownValue = "shutdown -h now";
		} else if (ArrayUtils.isLinux()) {
			standbyValue = "sudo pm-suspend";
			logOffValue = "sudo qdbus org.kde.ksmserver /KSMServer logout 0 0 0";
			rebootValue = "sudo reboot";
			shutdownValue = "sudo poweroff";
		} else if (ArrayUtils.isSolaris()) {
			standbyValue = "sys-suspend -f";
			logOffValue = "gnome-session-save --kill";
			rebootValue = "reboot";
			shutdownValue = "poweroff";
		}

		dm.setString(unitName + ":textFieldStandby.text", standbyValue);
		// The programExit parameter becomes the exit-on-standby flag.
		dm.setBoolean(unitName + ":checkBoxStandby.selected", programExit);
		dm.setString(unitName + ":textFieldLogOff.text", logOffValue);
		dm.setString(unitName + ":textFieldReboot.text", rebootValue);
		dm.setString(unitName + ":textFieldShutdown.text", shutdownValue);

		// Stored as text because the value backs a text field; getCancelSeconds reads it back as
		// an int.
		dm.setString(unitName + ":textFieldCancelSeconds.text", String.valueOf(defaultCancelSeconds));

	} // end public static void storeDefaults(String unitName, DataMessage dm, 
	  //                                      ...int defaultCancelSeconds, boolean programExit)

	/** This pane does not react on registering. */
	@Override
	public void unitRegistered(ConfigContext context, String unitName) { }

	/** This pane does not react on unregistering. */
	@Override
	public void unitUnregistered(ConfigContext context, String unitName) { }

	/** Returns text for an overview for this preference pane. */
	@Override
	public String getOverviewText() {
		return Messages.getString(AutoOffPanel.class, "OVERVIEW_TEXT");
	}

	/** Returns an icon for an overview for this preference pane. */
	@Override
	public ImageIcon getLargeIcon() {
		return ComponentUtils.scaleIcon(getIcon(), 32);
	}

	/** Returns an icon for an overview for this preference pane. */
	@Override
	public ImageIcon getIcon() {
		return (ImageIcon)IconCache.getInstance().request(treeIcon.toString());
	}

	/** Returns a title for an overview for this preference pane. */
	@Override
	public String getTitle() {
		return Messages.getString(AutoOffPanel.class, "TITLE");
	}

	/** Returns a Component to be displayed on a preference pane. */
	@Override
	public Component getPanel() {
		return this;
	}

	/** Returns how many components of this preference pane will be holding specified 
	 * key value(label text, tooltips, etc. - see implementation). */
	@Override
	public synchronized int countComponents(String locale) {
		// Rebuilt on each call, so the count reflects the current component tree filtered by
		// locale. releaseItems must follow, and it drops the list again.
		componentList = new Vector<>(0);
		ComponentUtils.collectComponents(this, componentList, null);
		ComponentTextFilter.filter(componentList, locale);
		return componentList.size();
	} // end public synchronized int countItems(String locale)

	/** Shrinks component list again in order to save memory. */
	@Override
	public synchronized void releaseComponents(String locale) {
		ComponentTextFilter.shrink(componentList, locale);
		// This expects countItems to have run first; otherwise componentList is null here.
		componentList.removeAllElements();
		componentList = null;
	}

	/** Returns indicator whether this panel is initialized. */
	@Override
	public boolean isInitialized() {
		return initialized;
	}

	/** Validates entry data for seconds to cancel auto-off-action. */
	@Override
	public boolean validateFields() {
		//clear red background before validation
		Color bg = UIManager.getDefaults().getColor("TextField.background");
		textFieldCancelSeconds_I18N.setBackground(bg);

		boolean b = changeValidator.validate(textFieldCancelSeconds_I18N);
		if (!b) {
			// Opaque is set so the pink background is painted under every look and feel.
			textFieldCancelSeconds_I18N.setOpaque(true);
			textFieldCancelSeconds_I18N.setBackground(Color.PINK);
		}

		return b;
	} // end public boolean validateCancelSeconds()

	/** Null implementation for this instance, which does not make use of application events. */
	@Override
	public void unitAttached(PreferenceContainer parent, String name) { }

	/** Null implementation for this instance, which does not make use of application events. */
	@Override
	public void unitDetached(PreferenceContainer parent, String name) { }

	/** Makes sure this page is initialized before it is used. */
	@Override
	public void activate() {
		initialize();
	} // end public void ensureInitialized()

	/** Null implementation for this instance. */
	@Override
	public void reset() { }

	/** Null implementation for this instance, which does not make use of close and dispose events. */
	@Override
	public void deactivate() { }

	/** Null implementation for this instance, which does not make use of close and dispose events. */
	@Override
	public void dispose() { }


	/** Retrieves the standby command saved (or default if not set). */
	public static String getStandbyCommand(String unitName, DataMessage dm, 
			String defaultStandbyValue) {

		String res = defaultStandbyValue;

		try {
			// Any failure while reading falls back to the given default after printing the trace.
			res = (String)dm.getValue(unitName + ":textFieldStandby.text", String.class, 
					defaultStandbyValue);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	} // end public static String getStandbyCommand(...String defaultStandbyValue)

	/** Sets the standby value given. */
	public static void setStandbyValue(String unitName, DataMessage dm, 
			String standbyValue) {
		try {
			// Stored as the text that the getter reads back.
			dm.setValue(unitName + ":textFieldStandby.text", standbyValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	} // end public static void setStandbyValue(String unitName, DataMessage dm, ...)

	/** Retrieves the flag for exit on standby saved (or default if not set). */
	public static boolean getStandbyExit(String unitName, DataMessage dm, 
			boolean defaultStandbyExitValue) {

		boolean res = defaultStandbyExitValue;

		try {
			res = dm.getBoolean(unitName + ":checkBoxStandby.selected", 
					defaultStandbyExitValue);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	} // end public static boolean getStandbyExit(String unitName, DataMessage dm, 
	  //                                          ...boolean defaultStandbyExitValue)

	/** Sets the standby exit flag. */
	public static void setStandbyExit(String unitName, DataMessage dm, 
			boolean standbyExitValue) {
		try {
			dm.setBoolean(unitName + ":checkBoxStandby.selected", standbyExitValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	} // end public static void setStandbyExit(String unitName, DataMessage dm, ...)
	
	/** Retrieves the log off command saved (or default if not set). */
	public static String getLogOffCommand(String unitName, DataMessage dm, 
			String defaultLogOffValue) {
		
		String res = defaultLogOffValue;
		
		try {
			res = (String)dm.getValue(unitName + ":textFieldLogOff.text", String.class, 
					defaultLogOffValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return res;
	} // end public static String getLogOffCommand(...String defaultLogOffValue)
	
	/** Sets the log off command given. */
	public static void setLogOffValue(String unitName, DataMessage dm,
			String logOffValue) {
		try {
			dm.setValue(unitName + ":textFieldLogOff.text", logOffValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	} // end public static void setLogOffValue(String unitName, DataMessage dm, ...)
	
	/** Retrieves the reboot command saved (or default if not set). */
	public static String getRebootCommand(String unitName, DataMessage dm, 
			String defaultRebootValue) {
		
		String res = defaultRebootValue;
		
		try {
			res = (String)dm.getValue(unitName + ":textFieldReboot.text", String.class, 
					defaultRebootValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return res;
	} // end public static String getRebootCommand(...String defaultRebootValue)
	
	/** Sets the reboot command given. */
	public static void setRebootValue(String unitName, DataMessage dm,
			String rebootValue) {
		try {
			dm.setValue(unitName + ":textFieldReboot.text", rebootValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	} // end public static void setRebootValue(String unitName, DataMessage dm, ...)
	
	/** Retrieves the shutdown command saved (or default if not set). */
	public static String getShutdownCommand(String unitName, DataMessage dm, 
			String defaultShutdownValue) {
		
		String res = defaultShutdownValue;
		
		try {
			res = (String)dm.getValue(unitName + ":textFieldShutdown.text", String.class, 
					defaultShutdownValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return res;
	} // end public static String getShutdownCommand(...String defaultShutdownValue)
	
	/** Sets the shutdown command given. */
	public static void setShutdownValue(String unitName, DataMessage dm,
			String shutdownValue) {
		try {
			dm.setValue(unitName + ":textFieldShutdown.text", shutdownValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	} // end public static void setShutdownValue(String unitName, DataMessage dm, ...)
	
	/** Retrieves the time the user has to cancel auto-off (or default if not set). */
	public static int getCancelSeconds(String unitName, DataMessage dm, 
			int defaultCancelSecondsValue) {

		int res = defaultCancelSecondsValue;

		try {
			// A stored value that is not an int falls back to the default.
			res = dm.getInt(unitName + ":textFieldCancelSeconds.text",
					defaultCancelSecondsValue);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	} // end public static int getCancelSeconds(String unitName,...)

	/** Sets the seconds to cancel auto-off value. */
	public static void setCancelSeconds(String unitName, DataMessage dm, 
			int cancelSeconds) {
		try {
			dm.setInt(unitName + ":textFieldCancelSeconds.text", cancelSeconds);
		} catch (Exception e) {
			e.printStackTrace();
		}
	} // end public static void setCancelSeconds(String unitName, DataMessage dm, ...)

	/** Encapsulates call to execute one of the auto-off actions currently supported.
	 * @return true if the user cancelled the action, false otherwise. 
	 */
	public static boolean runAutoOffAction(String comboboxItem, Component invoker) {

		ConfigContext cc = Messages.getApplication().getConfigManager().getContext();

		String unitName = cc.getUnitName(AutoOffPanel.class);

		boolean standbyExit = false;
		String command = null;
		// Items are compared with equals, so comboboxItem must not be null. Any item other than
		// the four command functions leaves command null.
		if (comboboxItem.equals(STANDBY_FUNCTION)) {
			command = getStandbyCommand(unitName, cc.getDataMessage(), "");
			standbyExit = getStandbyExit(unitName, cc.getDataMessage(), false);
		} else if (comboboxItem.equals(LOGOFF_FUNCTION)) {
			command = getLogOffCommand(unitName, cc.getDataMessage(), "");
		} else if (comboboxItem.equals(REBOOT_FUNCTION)) {
			command = getRebootCommand(unitName, cc.getDataMessage(), "");
		} else if (comboboxItem.equals(SHUTDOWN_FUNCTION)) {
			command = getShutdownCommand(unitName, cc.getDataMessage(), "");
		} // end else -> shutdown

		// If no cancel time is stored, 30 seconds are used, matching the text field's initial
		// value.
		int secondsToCancel = getCancelSeconds(unitName, cc.getDataMessage(), 30);
		// The dialog gives the user the configured seconds to abort; a cancel returns before
		// anything is prepared or executed.
		boolean cancelled = ChoiceDialog.showCancelDialog(invoker, secondsToCancel, comboboxItem);
		if (cancelled) {
			return true;
		}

		// Exit needs no system command. The config context is prepared for exit and the method
		// returns without calling System.exit itself.
		if (comboboxItem.equals(EXIT_FUNCTION)) {
			Messages.log(Level.INFO, "Exiting application now for selected auto-off function " + comboboxItem);
			cc.prepareExit(true, true);
			return false;
		}

		// State is prepared for exit before the command runs, because a reboot, shutdown or log
		// off may end the process at any moment after exec.
		cc.prepareExit(false, true);

		String logMsg = "Executing system command for selected auto-off function \"" +
		comboboxItem + "\", command is [" + command + ']';
		if (comboboxItem.equals(STANDBY_FUNCTION)) {
			logMsg += ", standbyexit=" + standbyExit;
		}
		Messages.log(Level.INFO, logMsg);

		// A null command is skipped, but the exit below still runs, so an unknown or "exit"-less
		// item that gets here still ends the process.
		if (command != null) {
			// On macOS the command is split on blanks by hand so that a single-quoted argument
			// containing blanks stays one element. For example, "osascript -e 'a b'" becomes three
			// elements: "osascript", "-e", "'a b'". The quotes are kept. A token that both starts
			// and ends with a quote starts a group that only the next quote-ending token closes.
			// An unclosed quote drops the remaining tokens.
			if (ArrayUtils.isMacOS()) {
				// keep arguments enclosed in single quotes together as one
				// argument even if they contain blanks, e.g. for
				// osascript -e 'display dialog "..." buttons {"OK"}'
				String[] tokens = command.split(" ");
				String result[] = new String[0];
				String current = null;
				for (String next : tokens) {

					if (next.startsWith("'")) {
						current = next;
					} else if (next.endsWith("'")) {
						result = (String[]) ArrayUtils.append(result, current + ' ' + next);
						current = null;
					} else if (current != null) {
						current += ' ' + next;
					} else {
						result = (String[]) ArrayUtils.append(result, next);
					}
				} // end for all tokens

				try {
					Runtime.getRuntime().exec(result);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			} else {
				// Elsewhere the whole string goes to Runtime.exec(String), which splits on
				// whitespace only, so quoted arguments with blanks are not kept together.
				try {
					Runtime.getRuntime().exec(command);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}

		// Standby with the exit flag unset is the only path that keeps the program running after
		// the command; every other path ends the JVM with status 0.
		if (comboboxItem.equals(STANDBY_FUNCTION) && !standbyExit) {
			Messages.log(Level.INFO, "Program is kept on screen (standby mode with standbyexit=false, see options)");
		} else {
			System.exit(0);
		} // end else -> no exit when standby and standbyExit is set to false

		return false;
	} // end public static boolean runAutoOffAction(String comboboxItem, Component invoker)

	/** Creates the GUI components and their layout. */
	private void buildLayout() {
		autoOffPanel = new JPanel();
		labelStandby_I18N = new JLabel();
		textFieldStandby_I18N = new JTextField();
		checkBoxStandby_I18N = new JCheckBox();
		JToolBar standbyToolBar = new JToolBar();
		buttonExecStandby_I18N = new JButton();
		labelLogOff_I18N = new JLabel();
		textFieldLogOff_I18N = new JTextField();
		JToolBar logOffToolBar = new JToolBar();
		buttonExecLogOff_I18N = new JButton();
		labelReboot_I18N = new JLabel();
		textFieldReboot_I18N = new JTextField();
		JToolBar rebootToolBar = new JToolBar();
		buttonExecReboot_I18N = new JButton();
		labelShutdown_I18N = new JLabel();
		textFieldShutdown_I18N = new JTextField();
		JToolBar shutdownToolBar = new JToolBar();
		buttonExecShutdown_I18N = new JButton();
		labelNotice_I18N = new JLabel();
		JPanel panelCancel = new JPanel();
		labelCancelSeconds_I18N = new JLabel();
		textFieldCancelSeconds_I18N = new JTextField();
		labelCancelSecondsUnits_I18N = new JLabel();
		
		//======== this ========
		setBorder(new EmptyBorder(5, 5, 5, 5));
		// The first row has zero height, so the titled panel fills the second row at its preferred
		// height.
		setLayout(new TableLayout(new double[][] {
			{TableLayout.FILL},
			{0.0, TableLayout.PREFERRED}}));
		((TableLayout)getLayout()).setHGap(10);
		((TableLayout)getLayout()).setVGap(5);
		
		//======== autoOffPanel ========
		{
			autoOffPanel.setBorder(new TitledBorder(null, "Status Bar Auto-off", TitledBorder.LEADING, TitledBorder.TOP));
			autoOffPanel.setLayout(new TableLayout(new double[][] {
				{TableLayout.PREFERRED, TableLayout.FILL, TableLayout.PREFERRED, TableLayout.PREFERRED},
				{TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}}));
			((TableLayout)autoOffPanel.getLayout()).setHGap(5);
			((TableLayout)autoOffPanel.getLayout()).setVGap(5);
			
			//---- labelStandby_I18N ----
			labelStandby_I18N.setText("Standby Command");
			autoOffPanel.add(labelStandby_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
			
			//---- textFieldStandby_I18N ----
			textFieldStandby_I18N.setToolTipText("System command to execute if the application is configured for standby mode");
			autoOffPanel.add(textFieldStandby_I18N, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
			
			//---- checkBoxStandby_I18N ----
			checkBoxStandby_I18N.setText("Exit");
			checkBoxStandby_I18N.setToolTipText("Exit the program before the computer goes to standby mode?");
			autoOffPanel.add(checkBoxStandby_I18N, new TableLayoutConstraints(2, 0, 2, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
			
			//======== standbyToolBar ========
			{
				standbyToolBar.setFloatable(false);
				
				//---- buttonExecStandby_I18N ----
				buttonExecStandby_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/media_play_green_16.png")));
				buttonExecStandby_I18N.setToolTipText("Click here to execute the standby command directly (use with caution, computer is moved to standby mode!)");
				standbyToolBar.add(buttonExecStandby_I18N);
			}
			autoOffPanel.add(standbyToolBar, new TableLayoutConstraints(3, 0, 3, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
			
			//---- labelLogOff_I18N ----
			labelLogOff_I18N.setText("Log Off Command");
			autoOffPanel.add(labelLogOff_I18N, new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
			
			//---- textFieldLogOff_I18N ----
			textFieldLogOff_I18N.setToolTipText("System command to execute if the application is configured to log off");
			// The text fields in rows 1 to 3 span columns 1 to 2, since only the standby row has
			// the Exit checkbox in column 2.
			autoOffPanel.add(textFieldLogOff_I18N, new TableLayoutConstraints(1, 1, 2, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
			
			//======== logOffToolBar ========
			{
				logOffToolBar.setFloatable(false);
				
				//---- buttonExecLogOff_I18N ----
				buttonExecLogOff_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/media_play_green_16.png")));
				buttonExecLogOff_I18N.setToolTipText("Click here to execute the log off command directly (use with caution, current user is logged off!)");
				logOffToolBar.add(buttonExecLogOff_I18N);
			}
			autoOffPanel.add(logOffToolBar, new TableLayoutConstraints(3, 1, 3, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
			
			//---- labelReboot_I18N ----
			labelReboot_I18N.setText("Reboot Command");
			autoOffPanel.add(labelReboot_I18N, new TableLayoutConstraints(0, 2, 0, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
			
			//---- textFieldReboot_I18N ----
			textFieldReboot_I18N.setToolTipText("System command to execute if the application is configured for reboot");
			autoOffPanel.add(textFieldReboot_I18N, new TableLayoutConstraints(1, 2, 2, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
			
			//======== rebootToolBar ========
			{
				rebootToolBar.setFloatable(false);
				
				//---- buttonExecReboot_I18N ----
				buttonExecReboot_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/media_play_green_16.png")));
				buttonExecReboot_I18N.setToolTipText("Click here to execute the reboot command directly (use with caution, computer is rebooted!)");
				rebootToolBar.add(buttonExecReboot_I18N);
			}
			autoOffPanel.add(rebootToolBar, new TableLayoutConstraints(3, 2, 3, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
			
			//---- labelShutdown_I18N ----
			labelShutdown_I18N.setText("Shutdown Command");
			autoOffPanel.add(labelShutdown_I18N, new TableLayoutConstraints(0, 3, 0, 3, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
			
			//---- textFieldShutdown_I18N ----
			textFieldShutdown_I18N.setToolTipText("System command to execute if the application is configured to shutdown");
			autoOffPanel.add(textFieldShutdown_I18N, new TableLayoutConstraints(1, 3, 2, 3, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
			
			//======== shutdownToolBar ========
			{
				shutdownToolBar.setFloatable(false);
				
				//---- buttonExecShutdown_I18N ----
				buttonExecShutdown_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/media_play_green_16.png")));
				buttonExecShutdown_I18N.setToolTipText("Click here to execute the shutdown command directly (use with caution, computer is turned off!)");
				shutdownToolBar.add(buttonExecShutdown_I18N);
			}
			autoOffPanel.add(shutdownToolBar, new TableLayoutConstraints(3, 3, 3, 3, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
			
			//---- labelNotice_I18N ----
			labelNotice_I18N.setText("<html><b>Notice:</b> Commands may require administrator permissions</html>");
			autoOffPanel.add(labelNotice_I18N, new TableLayoutConstraints(1, 4, 3, 4, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
			
			//======== panelCancel ========
			{
				panelCancel.setBorder(new EmptyBorder(10, 0, 0, 0));
				panelCancel.setLayout(new TableLayout(new double[][] {
					{TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED},
					{TableLayout.PREFERRED}}));
				((TableLayout)panelCancel.getLayout()).setHGap(5);
				
				//---- labelCancelSeconds_I18N ----
				labelCancelSeconds_I18N.setText("Allow auto-off be cancelled within");
				panelCancel.add(labelCancelSeconds_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
				
				//---- textFieldCancelSeconds_I18N ----
				textFieldCancelSeconds_I18N.setToolTipText("Time in seconds the event dispatch thread must have been blocked");
				textFieldCancelSeconds_I18N.setColumns(4);
				// This is the initial value until configureUnit loads the persisted one.
				textFieldCancelSeconds_I18N.setText("30");
				panelCancel.add(textFieldCancelSeconds_I18N, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
				
				//---- labelCancelSecondsUnits_I18N ----
				labelCancelSecondsUnits_I18N.setText("seconds");
				panelCancel.add(labelCancelSecondsUnits_I18N, new TableLayoutConstraints(2, 0, 2, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
			}
			autoOffPanel.add(panelCancel, new TableLayoutConstraints(0, 5, 3, 5, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		}
		add(autoOffPanel, new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
	}
	
	/** Runs the selected auto-off action later on the event dispatch thread.
	 * @param evt specifies the button or whatever source of the event. */
	@Override
	public void actionPerformed(ActionEvent evt) {
		final ActionEvent anEvent = evt;
		// Deferred to a later event dispatch cycle so the button's own event handling completes
		// before the blocking cancel dialog and the command run.
		SwingUtilities.invokeLater(new AutoOffActionTask(this, anEvent));
	}
	
	// Variables declaration
	private JPanel autoOffPanel;
	private JLabel labelStandby_I18N;
	private JTextField textFieldStandby_I18N;
	private JCheckBox checkBoxStandby_I18N;
	/**
	 * Package-private so that AutoOffActionTask can match the event source against these buttons.
	 */
	JButton buttonExecStandby_I18N;
	private JLabel labelLogOff_I18N;
	private JTextField textFieldLogOff_I18N;
	JButton buttonExecLogOff_I18N;
	private JLabel labelReboot_I18N;
	private JTextField textFieldReboot_I18N;
	JButton buttonExecReboot_I18N;
	private JLabel labelShutdown_I18N;
	private JTextField textFieldShutdown_I18N;
	JButton buttonExecShutdown_I18N;
	private JLabel labelNotice_I18N;
	private JLabel labelCancelSeconds_I18N;
	private JTextField textFieldCancelSeconds_I18N;
	private JLabel labelCancelSecondsUnits_I18N;
	// End of variables declaration
	
} // end class AutoOffPanel extends JPanel implements PreferencePage
