package com.lf.commons.vfs.browser;

import com.lf.commons.status.ConnectionController;
import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.gui.DeleteHost;
import com.lf.commons.gui.DockingConfig;
import com.lf.commons.filesystem.FileFilter2;
import com.lf.commons.vfs.filesystem.FileTransferDialog;
import com.lf.commons.window.searchoptions.SearchOptionsPanel;
import com.lf.commons.window.searchoptions.SearchOptions;
import com.lf.commons.gui.listener.BrowserListener;
import com.lf.commons.app.search.SearchListener;
import com.lf.commons.vfs.unit.SessionTabListener;
import com.lf.commons.vfs.unit.UnitHolder;
import com.lf.commons.core.Messages;
import com.lf.commons.data.DataMessage;
import com.lf.commons.ui.BackgroundTask;
import com.lf.commons.ui.ComponentUtils;
import com.lf.commons.ui.IconCache;
import com.lf.commons.ui.MenuItem;
import com.lf.commons.ui.ProgressPanel;
import com.lf.commons.ui.SplitPanel;
import com.lf.commons.ui.StatusMessage;
import com.lf.commons.swing.StatusUpdater;
import com.lf.commons.ui.Window;
import com.lf.commons.ui.input.ResultReceiver;
import com.lf.commons.swing.format.DateCellRenderer;
import com.lf.commons.ui.status.StatusStyles;
import com.lf.commons.status.IconKeys;
import com.lf.commons.ui.tree.FileNodeLabel;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.config.ConfigContext;
import com.lf.commons.config.ConfigurableUnit;
import com.lf.commons.config.UnitConfigUtil;
import com.lf.commons.task.Connections;
import com.lf.commons.task.ImportResult;
import com.lf.commons.task.KeepAliveTasks;
import com.lf.commons.task.ScheduledTask;
import com.lf.vfslib.core.VFSLibSettings;
import com.lf.vfslib.net.VFSConnection;
import com.lf.vfslib.net.VFSURI;
import com.lf.vfslib.net.VFSUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.beans.Beans;
import java.io.File;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.commons.vfs2.FileObject;

/**
 * A VFS browser session represents a VFS file browser component associated with
 * VFS. <br>
 * 
 * Each {@link FileBrowserListeners} keeps multiple browser sessions, one for each
 * authentication domain (VFSConnection) that was accessed by the user.
 */
public class VFSSessionTab extends JPanel implements BrowserListener, Window, ConfigurableUnit {

  /** Internal dummy URI. */
  public static final FileObject dummyObject = VFSUtils.getDummyURL();

  /** 16x16 icon for network clients (computers). */
  public static URL clientNetworkIcon = VFSSessionTab.class.getResource("/com/lf/commons/resource/client_network_16.png");

  /** 16x16 disconnectable icon (plug with loop). */
  public static URL plugDeleteIcon = VFSSessionTab.class.getResource("/com/lf/commons/resource/plug_delete_16.png");

  /** Bogus FileObject that indicates that directory contents are being fetched. */
  public static FileObject readingContentsObject = VFSUtils.getDummyURL(Messages.get(VFSSessionTab.class, "READING_CONTENTS"));

  /** Handling {@link UnitHolder} for this session tab. */
  protected UnitHolder holder = null;

  /** Whether this tab will be opened as soon as it is registered. */
  protected boolean autoConnect = false;

  /** VFSConnection associated with this tab. */
  protected VFSConnection connection = null;

  /** Title of this tab. */
  protected String title = null;

  /** Detailed description of this tab. */
  protected String description = null;

  /** Known actions assigned to this tab. */
  protected String[] actionNames = new String[] {
    "Find",
    "Refresh",
    "Delete",
    "Cut",
    "Copy",
    "Paste",
    "Rename",
    "VFS Connect",
    "VFS Disconnect",
    "Close Tab",
    "Hide Window",
    "Help"
  };

  /** Actions assigned to this tab. */
  protected MenuItem[] actions = null;

  /** Whether the session is connected. */
  protected boolean connected = true;

  /** Whether the session was disconnected. */
  protected boolean disconnected = false;

  /** Search configuration panel and listener for search events. */
  protected SearchOptions searchOptions = null;

  /** Listener for search events. */
  protected SearchListener sessionListener = null;

  /** Names of the table columns */
  protected String[] columnNames = null;

  /** Class objects of the table column data types */
  protected Class[] columnClasses = new Class[] {
    FileNodeLabel.class,
    String.class,
    Long.class,
    String.class,
    Date.class
  };

  /** The JTable data */
  protected Object[][] tableData = null;

  /** The tree data model that keeps the root node */
  protected DefaultTreeModel treeModel;

  /** Shared listeners used by all session tabs. */
  protected FileBrowserDialog eventHandler = null;

  /** Popup menu for items in the table. */
  protected JPopupMenu popupMenu;

  /** External listeners for file events. */
  protected Vector fileListeners = new Vector(0);

  /** Listeners for connect/disconnect events. */
  protected Vector sessionListeners;

  /** URL to the web-based help documentation. */
  protected String helpUrl = null;

  /** Whether files may be dragged from or to this session. */
  protected boolean dragEnabled = false;

  /** Updater for the status bar. */
  protected StatusUpdater statusUpdater = null;

  /** Renderer for the table icons and text color. */
  protected FileTableCellRenderer cellRenderer = null;

  /** Whether the tab is active. */
  protected boolean active = true;

  /**
   * The component with button focus or <code>null</code>. This might be either
   * the tree or the table.
   */
  protected Component focusedComponent = null;

  /**
   * True if the session is busy, i.e. descending into a directory is blocked
   * and some buttons are disabled.
   */
  protected boolean busy = false;

  /**
   * True if the session is searching, in that case a search thread is running
   * in background.
   */
  protected boolean searching = false;

  /** The currently open directory. */
  protected FileObject currentFolder = null;

  /** The files that are about ot be opened. */
  protected FileObject[] pendingFiles = null;

  /** Scroll position in table */
  protected int verticalScrollPos = -1;

  /** Horizontal scroll position in table. */
  protected int horizontalScrollPos = -1;

  /** True to skip the next {@link #deactivateTab()} call. */
  protected boolean skipDeactivate = false;

  /** Last component that has focus when {@link #deactivateTab()} is called. */
  protected JComponent lastFocused = null;

  /** Splitpane between the tree panel and the panel with the table and pathfield. */
  private JSplitPane splitPane;

  /** Toolbar with the main buttons above the tree. */
  protected JToolBar mainToolBar;

  /** Jump to the root of this connection. */
  protected JButton buttonHome_I18N;

  /** Reset folder selection and status. */
  protected JButton buttonReset_I18N;

  /** System open file */
  protected JButton buttonSystemOpen_I18N;

  /** System edit file */
  protected JButton buttonSystemEdit_I18N;

  /** System hexedit file */
  protected JButton buttonSystemHexEdit_I18N;

  /** New directory button */
  protected JButton buttonNewDirectory_I18N;

  /** New file button */
  protected JButton buttonNewFile_I18N;

  /** Delete file button */
  protected JButton buttonDelete_I18N;

  /** Rename button */
  protected JButton buttonRename_I18N;

  /** Show hide search parameters */
  protected JButton buttonSearch_I18N;

  /** Container for the search panel. */
  protected JPanel searchPanel;

  /** "Search" label */
  private JLabel labelSearch_I18N;

  /** Text field for name filter. */
  protected ResultReceiver searchField;

  /** Small toolbar with close button on the right side of the textfield. */
  private JToolBar searchToolBar;

  /** Button that closes the search panel. */
  protected JButton buttonClose_I18N;

  /** Scrollpane of the directory tree */
  private JScrollPane treeScrollPane;

  /** The directory tree */
  protected JTree tree;

  /** Toolbar left of the path textfield. */
  private JToolBar pathToolBar;

  /** Go up a directory */
  protected JButton buttonUp_I18N;

  /** "Path:" label */
  private JLabel labelPath_I18N;

  /** Textfield to enter an absolute path. */
  protected ResultReceiver pathField;

  /** Extra tools right of the path textfield. */
  private JToolBar goToolBar;

  /** Navigate to the path in the table or tree */
  protected JButton buttonGo_I18N;

  /** Scrollpane of the table */
  protected JScrollPane tableScrollPane;

  /** The main file table */
  protected JTable table;

  /** Container for the status panel and an optional progress bar. */
  protected SplitPanel statusBar;

  /** Container for the status label and the progress bar. */
  protected JPanel cardPanel;

  /** Label for the file size. */
  protected JLabel sizeLabel;

  /**
   * Constructor for use by JavaBeans editors only.
   * 
   * @exception InstantiationException
   *              if a non-Beans class attempts to invoke this method
   */
  public VFSSessionTab() throws InstantiationException {
    // Outside design time this constructor always throws, so a tab can only be created with a
    // connection.
    if (!Beans.isDesignTime()) {
      throw new InstantiationException("Do not use this constructor!");
    }

    // Create all components:
    this.initComponents();
  }

  /**
   * Creates a new session tab.
   * 
   * @param connection
   *          VFSConnection associated with this given session tab
   * @param title
   *          title representing the associated session
   * @param description
   *          detailed description of the associated session
   * @param loadAndOpen
   *          if true, the tab should be opened as soon as it is registered
   */
  public VFSSessionTab(VFSConnection connection, String title, String description, boolean loadAndOpen) {

    // A null connection is rejected before any component is built. Every later method can
    // therefore dereference connection without checking it, until connectSession replaces it.
    super();
    if (connection == null) throw new NullPointerException();
    this.initComponents();
    Messages.localize(this, VFSSessionTab.class);

    // Remember connection parameters and create the shared listener:
    this.connection = connection;
    this.title = title;
    this.description = description;
    this.autoConnect = loadAndOpen;
    this.sessionListeners = new Vector(0);
    this.eventHandler = new FileBrowserDialog(this);

    // Move the progress bar into the card panel:
    ProgressPanel progressPanel = this.statusBar.getProgressPanel();
    progressPanel.setMaximum(100);
    // The progress panel's label and bar are taken out of their original parents. The bar is
    // reused as the "progress" card next to the size label, which is the "label" card, so only one
    // of them is visible at a time.
    progressPanel.getLabel().getParent().remove(progressPanel.getLabel());
    JProgressBar bar = progressPanel.getProgressBar();
    bar.getParent().remove(bar);
    this.cardPanel.add(bar, "progress");

    // Install the status updater:
    this.statusUpdater = new StatusListener(this);
    this.statusUpdater.update((Object)null);
    ComponentUtils.addStatusUpdater(this.statusBar.getStatusLabel(), this.statusUpdater);

    // Listen for selection and item expansions of the tree:
    this.tree.setShowsRootHandles(false);
    this.tree.addTreeSelectionListener(this.eventHandler);
    this.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    ToolTipManager.sharedInstance().registerComponent(this.tree);
    this.tree.setCellRenderer(new FileTreeCellRenderer());
    this.tree.setLargeModel(true);
    this.tree.addTreeExpansionListener(this.eventHandler);
    this.statusBar.setMessage(" ");
    this.sizeLabel.setText(" ");

    // Localized column names:
    this.columnNames = new String[] {
      Messages.get(VFSSessionTab.class, "COLUMN_NAME"),
      Messages.get(VFSSessionTab.class, "COLUMN_DRWX"),
      Messages.get(VFSSessionTab.class, "COLUMN_SIZE"),
      Messages.get(VFSSessionTab.class, "COLUMN_TYPE"),
      Messages.get(VFSSessionTab.class, "COLUMN_MODIFIED")
    };
    // An empty table with the right column count. The real rows arrive only after a folder has
    // been listed.
    this.tableData = new Object[0][this.columnNames.length];

    // Set the table model and the initial column widths:
    RootNodeBuilder builder = new RootNodeBuilder(this);
    try {
      Runnable runnable = new UpdateModelTask(this, builder);
      // The model is installed synchronously. invokeAndWait is used off the event dispatch thread,
      // because calling it on that thread would throw. Any failure leaves the initial model from
      // initComponents in place.
      if (SwingUtilities.isEventDispatchThread()) {
        runnable.run();
      } else {
        SwingUtilities.invokeAndWait(runnable);
      }
    } catch (Exception consumed) {}
    // Each preferred width is scaled by 1.28 and truncated. For example, 135 × 1.28 = 172.8 gives
    // 172, and 45 × 1.28 = 57.6 gives 57.
    double scale = 1.28;
    this.table.getColumnModel().getColumn(0).setPreferredWidth((int)(135.0 * scale));
    this.table.getColumnModel().getColumn(1).setPreferredWidth((int)(45.0 * scale));
    this.table.getColumnModel().getColumn(2).setPreferredWidth((int)(80.0 * scale));
    this.table.getColumnModel().getColumn(3).setPreferredWidth((int)(100.0 * scale));
    this.table.getColumnModel().getColumn(4).setPreferredWidth((int)(130.0 * scale));

    // Register the cell renderer for all but the date column:
    this.cellRenderer = new FileTableCellRenderer();
    // The renderer is registered per column class, not per column, so the two String columns share
    // one entry. Date is skipped so it keeps the date renderer set below.
    for (int i = 0; i < this.table.getColumnCount(); i++) {
      if (this.table.getColumnClass(i) == Date.class) continue;
      this.table.setDefaultRenderer(this.table.getColumnClass(i), this.cellRenderer);
    }

    // Date format renderer:
    Locale locale = new Locale(Messages.get(SplitPanel.class, "DATE_TIME_LOCALE"));
    // The long format uses two spaces between the date and the time, for example "2020-01-31
    // 14:05".
    DateFormat longFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
    DateFormat shortFormat = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL, locale);
    DateCellRenderer dateRenderer = new DateCellRenderer(longFormat, shortFormat);
    this.table.setDefaultRenderer(Date.class, dateRenderer);

    // Make file list appear sleek:
    this.table.setShowGrid(false);
    this.table.setIntercellSpacing(new Dimension(0, 0));

    // Listen for selections in the tab that may change button availability:
    this.table.getSelectionModel().addListSelectionListener(this.eventHandler);
    // Column reordering is disabled, so model index and view index stay equal. Code such as
    // getSelectedTableFiles reads column 0 as the name column.
    this.table.getTableHeader().setReorderingAllowed(false);
    FileTableMouseListener tableMouse = new FileTableMouseListener(this);
    this.table.addMouseListener(tableMouse);

    // Find all buttons and add listeners:
    Vector buttons = new Vector(0);
    ComponentUtils.collectComponents(this.mainToolBar, buttons, JButton.class.getName());
    ComponentUtils.collectComponents(this.goToolBar, buttons, JButton.class.getName());
    ComponentUtils.collectComponents(this.searchToolBar, buttons, JButton.class.getName());
    ComponentUtils.collectComponents(this.pathToolBar, buttons, JButton.class.getName());
    int count = buttons.size();
    for (int i = 0; i < count; i++) {
      ((JButton)(buttons.elementAt(i))).addActionListener(this.eventHandler);
    }
    // The vector is cleared only to release the collected buttons. Their listeners remain
    // installed.
    buttons.removeAllElements();

    // Listeners for the filter text field:
    ComponentUtils.installContextMenu((JTextComponent)(this.searchField.getTextComponent()));
    this.searchField.addKeyListener(new SearchKeyListener(this));
    this.searchField.addInputListener(new SearchDocumentListener(this));
    this.searchField.addFocusListener(new SearchFocusListener(this));
    this.searchPanel.setVisible(false);

    // Focus listeners:
    this.tree.addFocusListener(new PathFieldFocusListener(this));
    this.table.addFocusListener(new TreeFocusListener(this));

    // Event listening for path input:
    this.pathField.addKeyListener(new PathKeyListener(this));
    ComponentUtils.installContextMenu(this.pathField.getEditor());
    this.buttonGo_I18N.setEnabled(false);

    // Show popup menu for tree and table:
    this.popupMenu = new JPopupMenu();
    PopupMouseListener popupMouse = new PopupMouseListener(this);
    this.table.addMouseListener(popupMouse);
    this.tree.addMouseListener(popupMouse);

    // Cut, copy & paste using keystrokes:
    CutAction cutAction = new CutAction(this, "cut");
    this.tree.getActionMap().put("cut", cutAction);
    this.table.getActionMap().put("cut", cutAction);
    CopyAction copyAction = new CopyAction(this, "copy");
    this.tree.getActionMap().put("copy", copyAction);
    this.table.getActionMap().put("copy", copyAction);
    PasteAction pasteAction = new PasteAction(this, "paste");
    this.tree.getActionMap().put("paste", pasteAction);
    this.table.getActionMap().put("paste", pasteAction);

    // Setup drag and drop:
    FileTransferHandler transfer = new FileTransferHandler(this);
    this.tree.setTransferHandler(transfer);
    this.table.setTransferHandler(transfer);

    // Construct an empty directory tree and deactivate the tab until connected:
    this.treeModel = new DefaultTreeModel(null);
    this.tree.setModel(this.treeModel);
    this.deactivateTab();

  }

  /**
   * Override that clears file listeners.
   */
  @Override
  protected void finalize() throws Throwable {
    // Listener vectors are emptied on finalization. sessionListeners can be null only if the
    // designer constructor was used.
    super.finalize();
    if (this.fileListeners != null) this.fileListeners.removeAllElements();
    if (this.sessionListeners != null) this.sessionListeners.removeAllElements();
  }

  /**
   * Connects this session again using its current connection.
   * 
   * @param entertainment
   *          if true, show the loading progress; otherwise activate the tab
   *          first
   */
  public void connect(boolean entertainment) {
    if (!entertainment) this.activateTab();
    this.connectSession(this.connection, this.title, this.description, entertainment);
  }

  /**
   * Loads the directory contents from the VFSConnection. When called on the
   * event dispatching thread, this method starts a new thread for that.
   * 
   * @param newConnection
   *          the VFSConnection to be loaded
   * @param newTitle
   *          the new title (<code>null</code> for no change)
   * @param newDescription
   *          the new description (<code>null</code> for no change)
   * @param entertainment
   *          if true, deactivate the tab and show the loading progress
   */
  protected void connectSession(final VFSConnection newConnection, String newTitle, String newDescription, final boolean entertainment) {

    // Start detached:
    if (SwingUtilities.isEventDispatchThread()) {
      // Called on the event dispatch thread, the connect work is handed to a new thread and this
      // call returns at once. The task is expected to call back into this method off the event
      // dispatch thread, so the code below never blocks the user interface while the remote file
      // system is resolved.
      new Thread(new ConnectTask(this, newConnection, newTitle, newDescription, entertainment),
        "[commons] VFS Session Connector").start();
      return;
    }

    // The new connection state is written before resolving, so the tab counts as connected during
    // the attempt. The catch block turns connected back off if resolving or loading fails.
    this.connection = newConnection; this.cellRenderer.setConnection(newConnection);
    this.disconnected = false;
    this.connected = true;
    if (newTitle != null) this.title = newTitle;
    if (newDescription != null) this.description = newDescription;
    FileBrowserListeners listeners = null;
    DeleteHost[] found = null;
    // The keep-alive tasks of the first browser panel found are restarted, so scheduling reflects
    // the connection that was just replaced.
    AppWindowContext context = DockingConfig.findContext(this);
    if (context != null) {
      found = context.findWindows(FileBrowserListeners.class);
      listeners = found.length >= 1 ? (FileBrowserListeners)found[0] : null;
      if (listeners != null) {
        listeners.stopKeepAliveTasks();
        listeners.scheduleKeepAliveTasks();
      }
    }

    // Deactivate session and let the status panel reflect the connecting process:
    ProgressPanel progressPanel = this.statusBar.getProgressPanel();
    if (entertainment) {
      this.deactivateTab();
      this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      progressPanel.start();
      progressPanel.getProgressBar().setIndeterminate(true);

      // Show the card with the progress bar:
      ((CardLayout)(this.cardPanel.getLayout())).show(this.cardPanel, "progress");

      // Start loading the file system contents:
      String text = Messages.get(FileBrowserDialog.class, "MSG_READING_FILE_SYSTEM");
      this.statusBar.setMessage(text, StatusStyles.WORKING);
      this.statusUpdater.update((Object)null);
    }

    // Obtain VFSConnection and URI:
    try {
      // The credentials are passed into getURI, so the resolved URI may contain them. Log output
      // elsewhere uses the credential-free display URI for that reason.
      FileObject object = this.connection.getFileSystemManager().resolveFile(this.connection.getURI(this.connection.getUser(null), this.connection.getPassword(null)), this.connection);

      // Load the root folder:
      this.loadFolder(object, true, true);
    } catch (Exception exc) {
      // On failure, keep-alive is restarted and sessions are refreshed whatever the entertainment
      // flag. The user-facing reset below happens only when the progress display was shown.
      exc.printStackTrace();
      this.connected = false;
      if (listeners != null) {
        listeners.stopKeepAliveTasks();
        listeners.scheduleKeepAliveTasks();
        listeners.updateSessions();
      }

      // Stop the progress bar and switch to an empty view:
      if (entertainment) {
        try {
          // syncActivation runs after connected was set to false, so it deactivates or refreshes
          // the tab. Errors while restoring the user interface are swallowed so that the busy
          // reset and the error message below always run.
          this.syncActivation();
          progressPanel.getProgressBar().setIndeterminate(false);
          ((CardLayout)(this.cardPanel.getLayout())).show(this.cardPanel, "label");
          progressPanel.stop();
          this.statusBar.setMessage((String)null);
          this.statusUpdater.update((Object)null);
          this.setCursor(Cursor.getDefaultCursor());
        } catch (Exception consumed) {}
        // busy is cleared explicitly because no loading task will ever run to clear it after a
        // failed connect.
        this.busy = false;
        this.eventHandler.reset();
        this.eventHandler.updateStatus();
        this.updateButtons();
        String text = Messages.get(VFSSessionTab.class, "CONNECT_FAILED");
        this.statusBar.setMessage(text, StatusStyles.ERROR);
        // getName("?") supplies a placeholder when the connection has no name, so the log line is
        // never built from null.
        Messages.report(Level.WARNING, "Detected dead peer " + this.connection.getName("?"));
      }
    }

  }

  /**
   * Returns the VFS manager's short description.
   * 
   * @return the short description to show
   */
  @Override
  public String getTitle() {
    return this.title;
  }

  /**
   * Returns a detailed description of the manager.
   * 
   * @return the detailed description
   */
  @Override
  public String getDescription() {
    return this.description;
  }

  /**
   * Returns the icon to show for the tab.
   * 
   * @return the icon to be used for the window/tab
   */
  @Override
  public Icon getIcon() {
    String path = VFSSessionTab.plugDeleteIcon.toString();
    if (this.connected) path = VFSSessionTab.clientNetworkIcon.toString();
    // The disconnected icon is the default, and only a connected tab shows the network icon. Icons
    // are cached by their URL string.
    return (ImageIcon)IconCache.getInstance().request(path);
  }

  /**
   * Get the content panel.
   * 
   * @return the panel that should be added to a tab or docking frame
   */
  @Override
  public Component getComponent2() {
    return this;
  }

  /**
   * Returns an extra panel for the status bar.
   * 
   * @return the panel with the extra status, or <code>null</code>
   */
  @Override
  public StatusMessage getExtraPanel() {
    return null;
  }

  /**
   * Returns whether the tab should be opened just after it was registered.
   * 
   * @return if true, this tab should be opened automatically after it was
   *         registered
   */
  @Override
  public boolean isAutoConnect() {
    return this.autoConnect;
  }

  /**
   * Attaches this user interface unit to the given holder.
   * 
   * @param holding
   *          the holding application frame (can be <code>null</code>)
   * @param parameter
   *          optional parameter
   */
  @Override
  public void attach(UnitHolder holding, String parameter) {
    this.holder = holding;
    this.updateButtons();
  }

  /**
   * May be called by a handling window when the user interface unit was removed
   * from its holder.
   */
  @Override
  public void onDetached() {}

  /**
   * Stops the keep-alive task of this session's connection if no other session
   * uses it.
   * 
   * @param holding
   *          the window that holds this application unit
   * @param userData
   *          optional data
   */
  @Override
  public void registerConnection(UnitHolder holding, String userData) {
    try {
      String id = this.connection.getID(null);
      // The cancel runs only if no session is found for the connection ID. Any failure, including
      // a holder that is not a FileBrowserListeners, is printed and ignored.
      if (((FileBrowserListeners)holding).findSessions(id).length == 0) {
        ((FileBrowserListeners)holding).keepAliveScheduler.cancel(id);
      }
    } catch (Exception exc) {
      exc.printStackTrace();
    }
  }

  /**
   * Lets the window context update the holder of this tab.
   */
  @Override
  public void deactivate() {
    this.holder.getContext().updateHolder(this.holder);
  }

  /**
   * May be called by a handling window when the user interface unit was added
   * to its holder.
   */
  @Override
  public void onOpen() {}

  /**
   * May be called by a handling window when the user interface unit is about to
   * be closed but was not removed from its holder so far.
   */
  @Override
  public void onClose() {}

  /**
   * May be called when the user interface unit is about to be destroyed.
   */
  @Override
  public void onDestroy() {}

  /**
   * Obtain the {@link UnitHolder} that holds the current session tab.
   * 
   * @return the holding object, or <code>null</code> if no holder was set
   */
  @Override
  public UnitHolder getHolder() {
    return this.holder;
  }

  /**
   * Reloads the table to show directory changes or other updates caused by
   * another file manager.
   */
  @Override
  public void refresh() {
    this.refreshView();
  }

  /**
   * Reloads the table to show directory changes or other updates caused by
   * another file manager.
   * 
   * @return the started thread, or <code>null</code>
   */
  public Thread refreshView() {

    // Save current table scroll position so we can restore it later using a task:
    this.verticalScrollPos = this.tableScrollPane.getVerticalScrollBar().getValue();
    this.horizontalScrollPos = this.tableScrollPane.getHorizontalScrollBar().getValue();

    // Reload the table if it has focus:
    if (this.table.hasFocus() && this.currentFolder != null) {
      // Clearing currentFolder forces refreshChildren past its "unchanged folder" shortcut, so the
      // table really is reloaded. pendingFiles is dropped together with it.
      this.currentFolder = null;
      this.pendingFiles = null;
      this.refreshChildren((TreeMap)null, true);
      return null;
    }
    Thread thread = null;

    // Determine selected node(s) and expansion state of that directory:
    FileObject[] files = this.getSelectedTreeFiles();
    DefaultMutableTreeNode node = null;
    if (files.length >= 1) node = this.findNode(files[0]);
    boolean expand = node != null && this.tree.isExpanded(new TreePath(node.getPath()));

    // Refresh tree to show changes by another file manager:
    if (this.connected) {
      boolean reactivate = false;
      // A disconnected-looking but connected tab is reactivated before the selection thread
      // starts. In that case activateTab has already updated the holder, so the method returns
      // early.
      if (!this.isActive()) {
        this.activateTab();
        reactivate = true;
      }

      // Start detached to prevent blocking of the event dispatching thread:
      thread = new Thread(new SelectionTask(this, files, expand),
        "[commons] VFS Session Selector");
      // The thread is created here but started later on the event dispatch thread through
      // StartTaskRunner. The returned Thread may not have started yet when the caller receives it.
      SwingUtilities.invokeLater(new StartTaskRunner(this, thread));
      if (reactivate) {
        return thread;
      }
    } else if (this.isActive()) {
      this.deactivateTab();
      return thread;
    }
    // This is reached when connected and already active, or when disconnected and already
    // inactive. Neither path has updated the holder yet. The holder must be non-null here.
    this.holder.getContext().updateHolder(this.holder);
    return thread;

  }

  /**
   * Activates or deactivates the tab according to the connection state, or
   * otherwise lets the window context update the holder.
   */
  protected void syncActivation() {
    // The same state reconciliation as refreshView uses, without the reload. Exactly one holder
    // update happens on every path.
    if (this.connected) {
      if (!this.isActive()) {
        this.activateTab();
        return;
      }
    } else {
      if (this.isActive()) {
        this.deactivateTab();
        return;
      }
    }
    this.holder.getContext().updateHolder(this.holder);
  }

  /**
   * Get an action handler for supported actions.
   * 
   * @return the {@link Window} that can process selected actions
   */
  @Override
  public Window getActiveWindow() {
    return this;
  }

  /**
   * Returns the names of actions that this action handler is able to process.
   * 
   * @return the names of supported actions
   */
  @Override
  public String[] getMenuNames() {
    return this.actionNames;
  }

  /**
   * Used by {@link UnitHolder} to tell the action handler which actions to use
   * in upcoming calls to {@link #handleMenuItem(MenuItem)}.
   * 
   * @param items
   *          the selected actions to provide by this handler
   */
  @Override
  public void setMenuItems(MenuItem[] items) {
    this.actions = items;
    if (this.actions == null) return;
    MenuItem onItem = MenuItem.find(items, "Hide Window");
    if (onItem != null) onItem.setEnabled(true);
    onItem = MenuItem.find(items, "VFS Connect");
    if (onItem != null) onItem.setEnabled(!this.connected);
    onItem = MenuItem.find(items, "VFS Disconnect");
    if (onItem != null) onItem.setEnabled(this.connected);
    onItem = MenuItem.find(items, "Close Tab");
    if (onItem != null) onItem.setEnabled(true);
    // Help is only enabled here, never disabled. It needs a help URL or a holder help topic.
    String helpTopic = this.holder != null ? this.holder.getHelpTopic() : null;
    onItem = MenuItem.find(items, "Help");
    if (onItem != null && (this.helpUrl != null || helpTopic != null)) onItem.setEnabled(true);
    this.updateButtons();
  }

  /**
   * Removes all actions.
   */
  @Override
  public void clearMenuItems() {
    this.actions = null;
  }

  /**
   * Handle a selected action.
   * 
   * @param item
   *          the selected action
   */
  @Override
  public void handleMenuItem(MenuItem item) {
    // The context is read before dispatching, so holder must be set. Hide and Paste tolerate a
    // null context.
    AppWindowContext context = this.holder.getContext();
    if (item.getName().equals("Find")) {
      this.buttonSearch_I18N.doClick();
    } else if (item.getName().equals("Refresh")) {
      this.refresh();
    } else if (item.getName().equals("Hide Window")) {
      if (context != null) context.hideWindow((DeleteHost)(this.holder));
    } else if (item.getName().equals("VFS Connect")) {
      this.showConnectionDialog(false);
    } else if (item.getName().equals("VFS Disconnect")) {
      this.disconnect();
    } else if (item.getName().equals("Rename")) {
      this.eventHandler.rename();
    } else if (item.getName().equals("Copy")) {
      this.copySelection();
    } else if (item.getName().equals("Paste")) {
      String errorMsg = this.pasteFromClipboard(false);
      if (errorMsg != null && context != null) {
        context.getStatusBar().showMessage(errorMsg, StatusStyles.ERROR, 3000);
      }
    } else if (item.getName().equals("Delete") || item.getName().equals("Cut")) {
      // Delete and Cut both call deleteFiles on the focused component's selection. With neither
      // the tree nor the table focused, nothing happens.
      if (this.focusedComponent == this.tree) {
        this.eventHandler.deleteFiles(this.getSelectedTreeFiles());
      } else if (this.focusedComponent == this.table) {
        this.eventHandler.deleteFiles(this.getSelectedTableFiles());
      }
    } else if (item.getName().equals("Close Tab")) {
      this.holder.close();
    } else if (item.getName().equals("Help")) {
      String helpTopic = this.holder != null ? this.holder.getHelpTopic() : null;
      // An explicit help URL takes precedence over the holder's help topic.
      if (this.helpUrl != null) {
        ArrayUtils.browse(this.helpUrl);
      } else if (helpTopic != null) {
        ArrayUtils.browse(helpTopic);
      }
    }

  }

  /**
   * Obtains the files of the selected tree nodes.
   * 
   * @return the file objects that are currently selected in the directory tree
   */
  public FileObject[] getSelectedTreeFiles() {
    TreePath[] paths = this.tree.getSelectionPaths();
    // getSelectionPaths returns null when nothing is selected, which becomes an empty array here.
    if (paths == null) return new FileObject[0];
    Vector v = new Vector(0);
    for (int i = 0; i < paths.length; i++)
      v.addElement((FileObject)(((FileNodeLabel)(((DefaultMutableTreeNode)(paths[i].
                                                              getLastPathComponent())).getUserObject())).
                   object));
    int count = v.size();
    FileObject[] files = new FileObject[count];
    for (int i = 0; i < count; i++) {
      files[i] = (FileObject)(v.elementAt(i));
    }
    v.removeAllElements();
    return files;
  }

  /**
   * Obtains the files of the selected table rows.
   * 
   * @return the files that are currently selected in the file table
   */
  public FileObject[] getSelectedTableFiles() {
    int[] rows = this.table.getSelectedRows();
    if (rows == null) return new FileObject[0];
    Vector v = new Vector(0);
    for (int i = 0; i < rows.length; i++)
      if (rows[i] < this.table.getRowCount()) {
        FileObject file = (FileObject)(((FileNodeLabel)(this.table.getValueAt(rows[i], 0))).object);
        if (file != VFSSessionTab.dummyObject) v.addElement(file);
      }
    int count = v.size();
    FileObject[] files = new FileObject[count];
    for (int i = 0; i < count; i++) {
      files[i] = (FileObject)(v.elementAt(i));
    }
    v.removeAllElements();
    return files;
  }

  /**
   * Obtains the selected files of the tree or table, whichever has button
   * focus right now.
   * 
   * @return the currently selected file objects or an empty array when neither
   *         the tree nor the table has focus
   */
  public FileObject[] getFocusedFiles() {
    if (this.focusedComponent == this.table) return this.getSelectedTableFiles();
    else if (this.focusedComponent == this.tree) return this.getSelectedTreeFiles();
    else return new FileObject[0];
  }

  /**
   * Load a new folder into the table and tree.
   * 
   * @param root
   *          the new root folder
   * @param cacheChildren
   *          if true, select the loaded folder
   * @param mayExpand
   *          if true, expand root and update current expansion states
   * @return the running task, or <code>null</code> if no background task was
   *         started
   */
  public BackgroundTask loadFolder(FileObject root, boolean cacheChildren, boolean mayExpand) {
    Messages.log(Level.CONFIG, ArrayUtils.getMethodName(true) + ": folder=" +
                             VFSUtils.getDisplayURIWithoutCredentials(root, this.connection) +
                             ", select=" + cacheChildren);
    // While a load is running, a second request is dropped and returns null rather than queued.
    // Callers such as showFile2 therefore cannot assume their folder was loaded.
    if (this.busy) return null;

    // Initialize task runners:
    ProgressPanel progressPanel = this.statusBar.getProgressPanel();
    Vector oldList = new Vector(0);
    Vector newList = new Vector(0);
    TreeMap cacheFiles = new TreeMap(VFSUtils.getFileObjectComparator());
    Vector children = new Vector(0);
    ListFolderTask task1 = new ListFolderTask(this, progressPanel, root);
    ListFolderCallback task2 = new ListFolderCallback(this, root, newList, oldList, cacheFiles, children);
    ListFolderFinisher task3 = new ListFolderFinisher(this, oldList, newList, cacheFiles, root, mayExpand, cacheChildren, progressPanel, children);

    // Run the tasks in background:
    this.busy = true;
    BackgroundTask task = BackgroundTask.create(1, task1, task2, task3);
    try {
      task.start();
    } catch (Exception exc) {}
    this.updateButtons();

    return task;

  }

  /**
   * Opens the parent folder of the given file and selects the file.
   * 
   * @param file
   *          the file to be shown in the activated session
   * @param expand
   *          if true, expand path of the relative path of <i>file</i> when
   *          possible
   */
  public void showFile2(FileObject file, boolean expand) {
    FileObject root = null;
    try {
      root = file.getParent();
    } catch (Exception exc) {
      exc.printStackTrace();
    }
    // The null check on file comes after file.getParent() above. With a null file, that call
    // throws NullPointerException, which the catch prints before this line returns. Directories
    // and missing files are also ignored here.
    if (file == null || !VFSUtils.exists(file, false) || !VFSUtils.isFile(file, false)) return;
    Messages.log(Level.CONFIG, "showFile() " + VFSUtils.getDisplayURIObfuscated(file, null));

    // Open the parent directory:
    this.loadFolder(root, true, true);

    // Start a task that selects the file and expands the tree path if necessary:
    ShowFileTask task1 = new ShowFileTask(this, file, expand);

    // Execute the task:
    new Thread(new ShowFileRunner(this, task1), "[commons] VFS Session Displayer").start();

  }

  /**
   * Loads the contents of the given directory tree node.
   * 
   * @param parent
   *          the node to load
   * @return the running task
   */
  protected BackgroundTask loadNode(DefaultMutableTreeNode parent) {
    Messages.log(Level.CONFIG, ArrayUtils.getMethodName(false) + ": node=" + (parent != null));
    if (parent == null) return null;

    // Initialize task runners:
    ProgressPanel progressPanel = this.statusBar.getProgressPanel();
    FileObject root = (FileObject)(((FileNodeLabel)(parent.getUserObject())).object);
    LoadingStatusTask task1 = new LoadingStatusTask(this, progressPanel, root);
    Vector resultList = new Vector(0);
    ListChildrenTask task2 = new ListChildrenTask(this, root, resultList);
    PopulateTreeTask task3 = new PopulateTreeTask(this, resultList, root, parent, progressPanel);

    // Run the tasks in background:
    this.busy = true;
    // The 250 passed between the first and second task is the extra argument this overload takes
    // and the loadFolder overload does not. The status task runs first, and busy stays true until
    // the tasks clear it, so further node loads are refused by updateButtons.
    BackgroundTask task = BackgroundTask.create(1, task1, 250, task2, task3);
    try {
      task.start();
    } catch (Exception exc) {}
    this.updateButtons();

    return task;

  }

  /**
   * This method is used if a procedure is interested in file changes of this
   * session tab. Interested methods have to implement {@link FileFilter2} for
   * this purpose. For connect/disconnect events, the client should use the
   * {@link #addSessionListener(SessionTabListener)} method.
   * 
   * @param filter
   *          the instance that should be notified on session tab changes
   */
  public void addListener(FileFilter2 filter) {
    // Duplicates are ignored, so each filter is notified at most once.
    if (!this.fileListeners.contains(filter)) this.fileListeners.addElement(filter);
  }

  /**
   * Remove a filter that was installed for this session tab using
   * {@link #addListener(FileFilter2)}.
   * 
   * @param filter
   *          the instance that should no longer be notified on session tab
   *          changes
   */
  public void removeListener(FileFilter2 filter) {
    this.fileListeners.removeElement(filter);
  }

  /**
   * Get all listeners that are registered for this session tab.
   * 
   * @return the listeners
   */
  public Vector getListeners() {
    return this.fileListeners;
  }

  /**
   * Copies the selected entries to the clipboard.
   */
  protected void copySelection() {
    try {
      FileObject[] values = null;
      if (this.focusedComponent == this.tree) {
        values = this.getSelectedTreeFiles();
      } else if (this.focusedComponent == this.table) {
        values = this.getSelectedTableFiles();
      }
      ComponentUtils.copyToClipboard(values);
      if (this.holder.getContext() != null) {
        String text = Messages.get(VFSSessionTab.class, "COPIED_SELECTION");
        this.holder.getContext().getStatusBar().showMessage(text, StatusStyles.INFO, 3000);
      }
    } catch (Exception exc) {
      exc.printStackTrace();
    }
  }

  /**
   * Duplicates/moves entries from the clipboard into a directory node.
   * 
   * @param move
   *          if true, move instead of duplicate the given files
   * @return error message or <code>null</code>
   */
  protected String pasteFromClipboard(boolean move) {
    Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    // Checks run from cheapest to costliest: an empty clipboard, then an unsupported flavor, then
    // the content, then the sources, then the targets. The first failure returns its message and
    // nothing is transferred.
    if (!ComponentUtils.hasContents(clipboard)) return Messages.get(VFSSessionTab.class, "PASTE_EMPTY");
    if (!clipboard.isDataFlavorAvailable(ComponentUtils.FILE_OBJECT_FLAVOR) &&
        !clipboard.isDataFlavorAvailable(DataFlavor.javaFileListFlavor)) {
      return Messages.get(VFSSessionTab.class, "PASTE_NO_ENTRIES");
    }
    try {

      // Transfer clipboard entries:
      Object obj = null;
      // The FileObject flavor is preferred over a plain file list when both are available.
      if (clipboard.isDataFlavorAvailable(ComponentUtils.FILE_OBJECT_FLAVOR)) {
        obj = clipboard.getData(ComponentUtils.FILE_OBJECT_FLAVOR);
      } else {
        obj = clipboard.getData(DataFlavor.javaFileListFlavor);
      }
      if (!(obj instanceof java.util.List)) return Messages.get(VFSSessionTab.class, "PASTE_UNKNOWN_ERROR");
      Vector logicalNames = obj instanceof Vector ? (Vector)obj : new Vector((java.util.List)obj);
      if (logicalNames.isEmpty()) return Messages.get(VFSSessionTab.class, "PASTE_EMPTY_LIST");

      // Check the source entries:
      int pos = 0;
      Object[] srcFiles = new Object[logicalNames.size()];
      Iterator iterClip = logicalNames.iterator();
      while (iterClip.hasNext()) {
        obj = iterClip.next();
        // Local files and VFS objects may be mixed. For a move, each source must also be writable,
        // because it is removed after copying.
        if (obj instanceof File) {
          File file = (File)obj;
          if (!file.exists() || !file.canRead() || (move && !file.canWrite())) {
            return Messages.get(VFSSessionTab.class, "PASTE_INVALID_ENTRY");
          }
          srcFiles[pos] = file;

        } else if (!(obj instanceof FileObject)) {
          return Messages.get(VFSSessionTab.class, "PASTE_INVALID_DATA");
        } else {
          FileObject file = (FileObject)obj;
          if (!VFSUtils.exists(file, false) || !VFSUtils.canRead(file, false) ||
              (move && !VFSUtils.canWrite(file, false))) {
            return Messages.get(VFSSessionTab.class, "PASTE_INVALID_ENTRY");
          }
          srcFiles[pos] = file;
        }
        pos++;
      }

      // Obtain target folder:
      FileObject[] targetFolders = null;
      if (this.focusedComponent == this.tree) {
        targetFolders = this.getSelectedTreeFiles();
      } else if (this.focusedComponent == this.table) {
        targetFolders = this.getSelectedTableFiles();
      }
      if (targetFolders == null || targetFolders.length == 0) {
        return Messages.get(VFSSessionTab.class, "PASTE_NO_TARGETS");
      }
      // Copying may go into several target folders, but moving allows only one.
      if (move && targetFolders.length >= 2) {
        return Messages.get(VFSSessionTab.class, "MOVE_TOO_MANY_TARGETS");
      }
      for (FileObject folder : targetFolders) {
        if (!folder.exists() || !VFSUtils.isDirectory(folder, false) || !VFSUtils.canWrite(folder, false)) {
          return Messages.get(VFSSessionTab.class, "PASTE_INVALID_TARGET");
        }
      }

      // Start file transfer task:
      Icon sourceIcon = this.getIcon();
      // The mode value 3 is passed unchanged to FileTransferDialog.
      int mode = 3;
      String helpTopic = Messages.getString("COMMONS_HELP_ID_TASK_DIALOG_PASTE");
      ImportResult transfer = FileTransferDialog.create(srcFiles, sourceIcon, targetFolders, this.holder, mode, helpTopic, true, this.connection, move);
      transfer.addTaskListener(new TreeSelectionHandler(this, transfer, targetFolders, move));
      this.holder.getContext().startTask(transfer, sourceIcon, null, null);

    } catch (Exception exc) {
      return Messages.get(VFSSessionTab.class, "PASTE_UNKNOWN_ERROR");
    }
    return null;

  }

  /**
   * Set the search options object that contains the search fields which should
   * be displayed when user presses the search button.
   * 
   * @param options
   *          the search options to show
   */
  public void setSearchOptions(SearchOptions options) {
    this.searchOptions = options;
    // A null options object is logged with a stack trace and kept. updateButtons then disables
    // search because searchOptions is null.
    if (this.searchOptions == null) {
      System.out.println(new Throwable("Search options for VFSSessionTab is null!"));
      return;
    }
    SearchOptionsPanel config = this.searchOptions.getConfigPanel();
    config.addSearchListener(new DeferredActionListener(this));
    JButton button = config.getSearchButton();
    // The config panel's search button reuses the toolbar search button's action command, so the
    // shared event handler treats both the same way.
    button.setActionCommand(this.buttonSearch_I18N.getActionCommand());
    button.addActionListener(this.eventHandler);

  }

  /**
   * Set the listener that should be notified
   * 
   * @param listener
   *          the new search listener for this session tab
   */
  public void setSessionListener(SearchListener listener) {
    this.sessionListener = listener;
  }

  /**
   * Restores the widget settings of this unit from the given configuration.
   * 
   * @param name
   *          the unit name to use as prefix of all messages
   * @param config
   *          the manager grouping
   */
  @Override
  public void configureUnit(String name, DataMessage config) {
    UnitConfigUtil.restore(name, config, this.splitPane, "splitPane");
    UnitConfigUtil.restore(name, config, this.table, "tableFiles");
    UnitConfigUtil.restore(name, config, this.pathField, "pathField");
    UnitConfigUtil.restore(name, config, this.searchField, "searchField");
    // A new listener is added each time this runs, so repeated calls register duplicates.
    this.pathField.addInputListener(new SearchFieldListener(this));
  }

  /**
   * Stores the widget settings of this unit into the given configuration.
   * 
   * @param name
   *          the unit name to use as prefix of all messages
   * @param config
   *          the manager grouping
   */
  @Override
  public void storeUnit(String name, DataMessage config) {
    UnitConfigUtil.store(name, config, this.splitPane, "splitPane");
    UnitConfigUtil.store(name, config, this.table, "tableFiles");
    UnitConfigUtil.store(name, config, this.pathField, "pathField");
    UnitConfigUtil.store(name, config, this.searchField, "searchField");
  }

  /**
   * This method will be called when the unit was added to an application's
   * window configuration.
   * 
   * @param manager
   *          the manager the unit was added to
   * @param unit
   *          the unit that was added to the manager
   */
  @Override
  public void unitRegistered(ConfigContext manager, String unit) {}

  /**
   * This method will be called when a unit was just removed from a configurable
   * application's window configuration.
   * 
   * @param manager
   *          the manager the unit was removed from
   * @param unit
   *          the unit that was removed from the manager
   */
  @Override
  public void unitUnregistered(ConfigContext manager, String unit) {}

  /**
   * Adds a {@link SessionTabListener} to this session tab. The given listener
   * may remove itself using
   * {@link #removeSessionListener(SessionTabListener)}.
   * 
   * @param listener
   *          callback that should receive events on this session tab
   */
  public void addSessionListener(SessionTabListener listener) {
    // Like addListener, registering the same listener twice has no effect.
    if (!this.sessionListeners.contains(listener)) this.sessionListeners.addElement(listener);
  }

  /**
   * Removes a {@link SessionTabListener} from this session tab.
   * 
   * @param listener
   *          callback that should receive events on this session tab
   */
  public void removeSessionListener(SessionTabListener listener) {
    this.sessionListeners.remove(listener);
  }

  /**
   * Sets the URL of the help document that is opened by the "Help" action.
   * 
   * @param url
   *          the location of the web-based help document
   */
  public void setHelpUrl(String url) {
    this.helpUrl = url;
  }

  /**
   * Finds a connected session for the given file and shows the file in that
   * session. If there is no such session, a message is shown in the status
   * bar.
   * 
   * @param file
   *          the file to search in the session tabs
   * @param parent
   *          the top level window that will receive the file view and the
   *          dockable session frame
   */
  public static void openFileInSession(FileObject file, AppWindowContext parent) {

    // Find open session tab:
    FileBrowserListeners listeners = DockingConfig.findBrowser(parent);
    if (listeners == null) return;
    // The best matching connection is looked up by the string form of the file. The file is shown
    // only if that connection has a connected tab, and the work runs on a new thread.
    VFSConnection match = VFSLibSettings.getManagerNetwork().getBestConnection(String.valueOf(file));
    VFSSessionTab session = match != null ? listeners.findSession(match) : null;

    // If a session tab was found, show its content:
    if (session != null && session.isConnected()) {
      new Thread(new OpenSelectedTask(parent, listeners, session, file)).start();
    } else {
      String text = Messages.get(VFSSessionTab.class, "MISSING_SESSION");
      // The error message stays for 15000 ms, that is 15 seconds.
      parent.getStatusBar().showMessage(text, StatusStyles.ERROR, 15000);
    }

  }

  /**
   * Finds a connected session for the given VFS URI and shows the file or
   * directory in that session. If there is no such session, a message is shown
   * in the status bar.
   * 
   * @param uri
   *          the uri to search in the session tabs of the browser
   * @param parent
   *          the top level window that will receive the file view and the
   *          dockable session frame
   */
  public static void openUriInSession(VFSURI uri, AppWindowContext parent) {

    // Find open session tab:
    FileBrowserListeners listeners = DockingConfig.findBrowser(parent);
    if (listeners == null) return;
    // Same lookup as openFileInSession, using the URI's string form. The matched connection is
    // passed on to the task.
    VFSConnection match = VFSLibSettings.getManagerNetwork().getBestConnection(String.valueOf(uri));
    VFSSessionTab session = match != null ? listeners.findSession(match) : null;

    // If a session tab was found, show its content:
    if (session != null && session.isConnected()) {
      new Thread(new OpenUriTask(parent, listeners, session, uri, match)).start();
    } else {
      String text = Messages.get(VFSSessionTab.class, "MISSING_SESSION");
      parent.getStatusBar().showMessage(text, StatusStyles.ERROR, 15000);
    }

  }

  /**
   * Enables or disables dragging from the tree and table.
   * 
   * @param enable
   *          if true, it will be possible to drag files and directories from
   *          the table and tree
   */
  public void setDragEnabled(boolean enable) {
    this.dragEnabled = enable;
    this.tree.setDragEnabled(enable);
    this.table.setDragEnabled(enable);
  }

  /**
   * Get the VFSConnection associated with this session tab.
   * 
   * @return the VFSConnection associated with this session
   */
  public VFSConnection getConnection() {
    return this.connection;
  }

  /**
   * Starts a new thread to check whether the peer of this session is still
   * reachable.
   * 
   * @return the thread that was started to perform the check, or
   *         <code>null</code> if this tab has no connection
   */
  public Thread startConnectionCheck() {
    final AppWindowContext context = this.holder.getContext();

    // If the current tab does not hold a VFSConnection, we will not start a connection tracking task:
    if (this.connection == null) {
      // A tab without a connection is marked as disconnected immediately, without starting a check
      // thread.
      this.connected = false;
      context.updateHolder(this.holder);
      return null;
    }

    // Start the checking thread:
    Thread thread = new Thread(new PeerHealthCheckTask(this, context), "[commons] VFS Connection Checker");
    thread.start();
    return thread;

  }

  /**
   * Shows the connection dialog and reconnects with the edited connection, or
   * reconnects directly if the connection is not set to display the dialog
   * first.
   * 
   * @param enforce
   *          if true, always show the dialog
   */
  public void showConnectionDialog(boolean enforce) {
    if (this.connection == null) return;

    // Retrieve the browser panel:
    FileBrowserListeners webBrowser = null;
    // findContext is assumed non-null here, unlike in connectSession. Without a browser panel, the
    // method does nothing.
    DeleteHost[] found = DockingConfig.findContext(this).findWindows(FileBrowserListeners.class);
    webBrowser = found.length >= 1 ? (FileBrowserListeners)found[0] : null;
    if (webBrowser == null) return;

    // Re-connect to the peer automatically if show dialog is not set:
    if (!enforce && !this.connection.getDisplayBefore(false)) {
      this.connectSession(this.connection, null, null, true);
    } else {
      ConnectionController controller = webBrowser.getConnectionEditor().edit(this.connection, null, true);
      // A result of 3 ends the method without reconnecting.
      if (controller.getResult() == 3) return;

      // Clone the edited connection with the same ID:
      VFSConnection check = null;
      VFSConnection[] clones = controller.getConnections();
      if (clones != null && clones.length >= 1) {
        for (VFSConnection conn : clones)
          if (conn.getID("").equals(this.connection.getID(" "))) {
            try {
              check = conn.clone();
            } catch (Exception exc) {}
            break;
          }
      }
      if (check != null) {

        // Obtain title and description from the connection:
        String title = check.getName(Messages.get(Connections.class, "UNKNOWN_CONNECTION"));
        String description = check.getDisplayURI();

        // Reconnect the tab:
        this.activateTab();
        this.connectSession(check, title, description, true);

      }
    }

  }

  /**
   * Disconnect from the remote file system and deactivate the browser session tab.
   */
  public void disconnect() {
    if (this.connection == null) return;

    // Unmark peer:
    this.connected = false;
    AppWindowContext context = this.holder.getContext();
    if (this.connection == null) context.updateHolder(this.holder);

    // Deactivate the browser tab:
    this.disconnected = true;
    this.deactivateTab();

  }

  /**
   * Deactivate the tab so the tab will not react on user interaction and
   * keepalive tasks will be cancelled.
   */
  public void deactivateTab() {

    // Skip this deactivation if requested:
    if (this.skipDeactivate) {
      this.skipDeactivate = false;
      return;
    }

    // Save current component that has focus so we can restore it later:
    if (this.tree.hasFocus()) {
      this.lastFocused = this.tree;
    } else if (this.table.hasFocus()) {
      this.lastFocused = this.table;
    }
    Messages.log(Level.CONFIG, "Network session tab deactivated");
    this.active = false;
    Vector toDisable = new Vector(0);
    int count = this.getComponentCount();
    for (int i = 0; i < count; i++) {
      ComponentUtils.collectComponents(this.getComponent(i), toDisable, null);
    }
    Iterator iter = toDisable.iterator();
    while (iter.hasNext()) {
      ((Component)(iter.next())).setEnabled(false);
    }
    // Every descendant was disabled above, and the status bar is re-enabled afterwards. This keeps
    // connection and error messages readable on an inactive tab. The order of the two steps
    // matters.
    ComponentUtils.setEnabledRecursive(this.statusBar, true);
    this.updateButtons();
    // Because active is already false, this cancels the keep-alive task, unless another session
    // still uses the same connection ID.
    this.updateKeepAlive();
    if (this.holder != null) {
      AppWindowContext context = this.holder.getContext();
      if (context != null) context.updateHolder(this.holder);
    }
    if (this.lastFocused == this.tree) {
      this.tree.requestFocus();
    } else if (this.lastFocused == this.table) {
      this.table.requestFocus();
    }

  }

  /**
   * Activates the tab so the tab will react on user interaction and keepalive
   * tasks be rescheduled.
   * If the tab was disconnected, the disconnection state is not cleared - use
   * {@link #connectSession(VFSConnection,String,String,boolean)} to reset the
   * disconnection state.
   */
  public void activateTab() {
    Messages.log(Level.CONFIG, "Network session tab activated");
    this.active = true;
    Vector elements = new Vector(0);
    int count = this.getComponentCount();
    for (int i = 0; i < count; i++) {
      ComponentUtils.collectComponents(this.getComponent(i), elements, null);
    }
    Iterator iter = elements.iterator();
    while (iter.hasNext()) {
      ((Component)(iter.next())).setEnabled(true);
    }
    this.updateButtons();
    // Because active is now true, this schedules a keep-alive task if the connection asks for one
    // and none is scheduled yet.
    this.updateKeepAlive();
    if (this.holder != null) {
      AppWindowContext context = this.holder.getContext();
      if (context != null) context.updateHolder(this.holder);
    }

  }

  /**
   * The currently active or deactived tab.
   * 
   * @return the state
   */
  public boolean isActive() {
    return this.active;
  }

  /**
   * Starts or stops the keep-alive task for the VFS connection of this tab.
   * If the tab is active and keep-alive is enabled but no task is scheduled,
   * a new task is planned; otherwise the task is cancelled if no other session
   * uses the connection.
   */
  protected void updateKeepAlive() {
    // The holder cast assumes that, when set, it is a FileBrowserListeners. A null holder, as during
    // the constructor, makes this method do nothing.
    FileBrowserListeners webBrowser = (FileBrowserListeners)(this.holder);
    if (this.connection == null || webBrowser == null) return;
    String sessionID = this.connection.getID(null);

    // Check whether a task is scheduled for this session:
    boolean found = webBrowser.keepAliveScheduler.isScheduled(sessionID);

    // Start keep-alive on active session, otherwise stop it:
    if (this.isActive() && this.connection.getKeepAlive(false)) {
      if (!found) {
        Runnable runnable = null;
        String description = null;
        if (this.connection.getKeepAlivePing(true)) {
          runnable = KeepAliveTasks.createPing(this.connection.getURIHost(), 1000);
          description = Messages.get(this.getClass(), "DESCRIPTION_PING");
        } else {
          runnable = KeepAliveTasks.createResolve(this.connection.getFileSystemManager(), this.connection.getURI(), this.connection.getDisplayURI());
          description = Messages.get(this.getClass(), "DESCRIPTION_RESOLVE");
        }
        // getKeepAliveSeconds falls back to 30 when the connection has no setting. The ping
        // variant passes 1000 as its own fixed argument.
        int interval = this.connection.getKeepAliveSeconds(30);
        String name = "Keep Alive Task " + this.connection.getName("");
        String task = description + " (" + this.connection.getName("") + ")";
        ScheduledTask keepAlive = new ScheduledTask(runnable, task, name, interval, 1, false);
        webBrowser.keepAliveScheduler.schedule(sessionID, keepAlive);
      }
    } else { // Stop the task if no other session uses the connection:
      // The task is cancelled only when findSessions reports no session for this ID. Stopping one
      // tab must not end keep-alive for the others on the same connection.
      if (webBrowser.findSessions(sessionID).length == 0) {
        webBrowser.keepAliveScheduler.cancel(sessionID);
      }
    }

  }

  /**
   * Checks the current connection flag.
   * 
   * @return the connected flag
   */
  public boolean isConnected() {
    return this.connected;
  }

  /**
   * Searches for a tree node that has the given file object as userobject.
   * 
   * @param file
   *          the file to search for in the entire tree
   * @return the first node that corresponds to the given object, or
   *         <code>null</code>
   */
  protected DefaultMutableTreeNode findNode(FileObject file) {

    // Obtain tree nodes and search the passed node object:
    Vector v = new Vector(0);
    try {
      DefaultMutableTreeNode root = (DefaultMutableTreeNode)(this.treeModel.getRoot());
      if (root != null) {
        ComponentUtils.collectNodes(v, root);
        Iterator iter = v.iterator();
        while (iter.hasNext()) {
          DefaultMutableTreeNode node = (DefaultMutableTreeNode)(iter.next());
          // The first node in collection order whose FileObject equals the file wins. Any error,
          // such as a non-file user object, yields null.
          if (((FileObject)(((FileNodeLabel)(node.getUserObject())).object)).equals(file)) return node;
        }
      }
      return null;

    } catch (Exception consumed) {
      consumed.printStackTrace();
      return null;
    } finally {
      v.removeAllElements();
    }

  }

  /**
   * Refill the table model. The root for refilling the table is the single
   * selected node in the tree. If no or two or more items (directories) are
   * selected, then the table will not be filled with file entries.
   * 
   * @param cachedChildren
   *          keeps children that could be reused for the tree
   * @param entertainment
   *          if true, run the tasks as a background task with progress
   * @return the running task, or <code>null</code> if no background task was
   *         started
   */
  protected BackgroundTask refreshChildren(TreeMap cachedChildren, boolean entertainment) {

    // This method may be called to clear the table:
    Messages.log(Level.CONFIG, ArrayUtils.getMethodName(false) + ": cachechilds=" + (cachedChildren != null) +
                             ", entertainment=" + entertainment);
    // While searching is true, a listing is already running. Returning null here keeps two
    // listings from filling the table at the same time.
    if (this.searching) return null;
    TreePath[] paths = this.tree.getSelectionPaths();
    FileObject folder = null;
    if (paths != null && paths.length == 1) {
      // A single selected node supplies the folder. Its user object must be a FileNodeLabel
      // wrapping a FileObject.
      folder = (FileObject)(((FileNodeLabel)(((DefaultMutableTreeNode)(paths[0].getLastPathComponent())).getUserObject())).object);
    }

    // If current folder was not changed then simply inform the file listeners again,
    // else reread the current folder:
    if (ArrayUtils.isEqual(folder, this.currentFolder)) {
      this.eventHandler.notifyListeners((FileObject[])null);
      return null;
    } else if (ArrayUtils.isEqual(folder, VFSSessionTab.readingContentsObject)) {
      return null; // Selected node "Reading contents ..." is getting expanded
    }
    this.currentFolder = folder;
    this.pendingFiles = null;
    // With zero or several tree nodes selected, folder is null and the table is only cleared. That
    // clearing is posted to the event dispatch thread.
    if (folder == null) {
      SwingUtilities.invokeLater(new RefreshTableTask(this));
      return null;
    }
    Vector resultList = new Vector(0);
    ProgressPanel progressPanel = this.statusBar.getProgressPanel();

    // Initialize task runners:
    Runnable task1 = new UpdateTableTask(this, entertainment, progressPanel, folder);
    LoadFilesTableTask task2 = new LoadFilesTableTask(this, folder, cachedChildren, resultList);
    DirectoryLoadTask task3 = new DirectoryLoadTask(this, resultList, folder, entertainment, progressPanel);
    this.searching = true;

    // With entertainment, run the tasks as a background task, otherwise run them directly:
    if (entertainment) {
      // Same three-task shape as loadNode. Here searching, not busy, is set before the start, so a
      // second refreshChildren call returns null at the first check until a task clears the flag.
      BackgroundTask task = BackgroundTask.create(1, task1, 250, task2, task3);
      try {
        task.start();
      } catch (Exception exc) {}
      this.updateButtons();
      return task;
    } else {
      // Without a progress display, task1 touches Swing and must run on the event dispatch thread,
      // while task2 and task3 run on another thread so the listing does not freeze the interface.
      // Off the event dispatch thread, the whole chain is posted to it.
      if (SwingUtilities.isEventDispatchThread()) {
        task1.run();
        new Thread(new SequentialRunTask(this, task2, task3)).start();
      } else {
        SwingUtilities.invokeLater(new ChainedRunTask(this, task1, task2, task3));
      }
    }
    return null;

  }

  /**
   * Removes all tree nodes and installs a new empty tree model.
   */
  protected void clearTree() {

    // Check call origin:
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(new RefreshTask(this));
      return;
    }
    try {
      // Children are removed first so the old model's listeners see the structure change before
      // the model is replaced with an empty one.
      DefaultMutableTreeNode root = (DefaultMutableTreeNode)(this.treeModel.getRoot());
      if (root != null) {
        root.removeAllChildren();
        this.treeModel.nodeStructureChanged(root);
      }
      this.treeModel = new DefaultTreeModel(null);
      this.tree.setModel(this.treeModel);
    } catch (Exception exc) {
      exc.printStackTrace();
    }

  }

  /**
   * Disable buttons that cannot be used because the selected entry does not
   * allow the corresponding action.
   */
  protected void updateButtons() {

    // Check the selection of the focused component:
    FileObject[] selectedFiles = null;
    if (this.focusedComponent == this.tree) {
      selectedFiles = this.getSelectedTreeFiles();
    } else if (this.focusedComponent == this.table) {
      selectedFiles = this.getSelectedTableFiles();
    } else {
      selectedFiles = new FileObject[0];
    }
    // These flags start true only for a non-empty selection and are cleared by any entry that
    // breaks the rule. An empty selection leaves them all false.
    boolean dirSelected = selectedFiles.length != 0;
    boolean fileSelected = selectedFiles.length != 0;
    boolean writableSelected = selectedFiles.length != 0;
    boolean canDelete = selectedFiles.length != 0;
    boolean active = this.isActive();
    for (int i = 0; i < selectedFiles.length; i++) {
      FileObject file = selectedFiles[i];
      // The dummy object never counts as a directory or as writable, so placeholder rows cannot
      // enable create, rename or delete.
      if (!VFSUtils.isDirectory(file, false) || file.equals(VFSSessionTab.dummyObject)) {
        dirSelected = false;
      }
      if (VFSUtils.isDirectory(file, false)) {
        fileSelected = false;
      }
      if (!VFSUtils.canWrite(file, false) || file.equals(VFSSessionTab.dummyObject)) {
        writableSelected = false;
      }
      if (!VFSUtils.canWrite(file, false) || file.equals(VFSSessionTab.dummyObject)) {
        canDelete = false;
      }
    }
    FileObject[] treeFiles = this.getSelectedTreeFiles();
    // A running search blocks the same buttons as a running load.
    boolean busy = this.busy || this.searching;

    // Disallow fetching parent directory of the root:
    this.buttonUp_I18N.setEnabled(active && !busy && treeFiles.length == 1 && !VFSUtils.isRoot(treeFiles[0]));
    this.buttonReset_I18N.setEnabled(active && !busy);
    this.buttonHome_I18N.setEnabled(active && !busy);
    this.buttonNewDirectory_I18N.setEnabled(active && !busy && dirSelected && writableSelected &&
                                            this.focusedComponent == this.tree);
    // New File simply follows New Directory's state, so both have the same rules.
    this.buttonNewFile_I18N.setEnabled(active && this.buttonNewDirectory_I18N.isEnabled());
    this.buttonDelete_I18N.setEnabled(active && !busy && canDelete);
    if (this.actions != null) {
      MenuItem menuItem = MenuItem.find(this.actions, "Delete");
      if (menuItem != null) menuItem.setEnabled(active && !busy && canDelete);
      menuItem = MenuItem.find(this.actions, "Cut");
      if (menuItem != null) menuItem.setEnabled(active && !busy && canDelete);
      menuItem = MenuItem.find(this.actions, "Copy");
      if (menuItem != null) menuItem.setEnabled(active && !busy && canDelete);
      menuItem = MenuItem.find(this.actions, "Paste");
      if (menuItem != null) menuItem.setEnabled(active && !busy && this.eventHandler.canPaste(false));
      menuItem = MenuItem.find(this.actions, "Refresh");
      if (menuItem != null) menuItem.setEnabled(active && !busy);
    }
    // Rename needs the delete permission and exactly one entry, both for the button and for the
    // menu item.
    this.buttonRename_I18N.setEnabled(active && !busy && canDelete && selectedFiles.length == 1);
    if (this.actions != null) {
      MenuItem menuItem = MenuItem.find(this.actions, "Rename");
      if (menuItem != null) menuItem.setEnabled(active && !busy && canDelete && selectedFiles.length == 1);
    }
    boolean canOpen = Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN);
    this.buttonSystemOpen_I18N.setEnabled(active && !busy && canOpen && fileSelected &&
                                          selectedFiles.length >= 1);
    boolean canEdit = Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.EDIT);
    this.buttonSystemEdit_I18N.setEnabled(active && !busy && canEdit && fileSelected &&
                                          selectedFiles.length >= 1);
    this.buttonSystemHexEdit_I18N.setEnabled(active && !busy && fileSelected && selectedFiles.length >= 1);
    this.buttonClose_I18N.setEnabled(active && !busy && this.searchPanel.isShowing());
    // Search needs a holder with a context, search options and a session listener. When the panel
    // is visible, it also needs the event handler to report the entered input as ready.
    boolean canSearch = this.holder != null && this.holder.getContext() != null && this.searchOptions != null &&
                        this.sessionListener != null;
    boolean okSearch = true;
    if (this.holder != null && this.holder.getContext() != null) {
      if (this.searchPanel.isShowing()) okSearch = this.eventHandler.isSearchReady(true);
      else okSearch = true;
    }
    this.buttonSearch_I18N.setEnabled(active && !busy && canSearch && okSearch && dirSelected);

    // Start a background update when called on the event dispatching thread:
    if (SwingUtilities.isEventDispatchThread()) {
      new Thread(new ReloadFilesTask(this)).start();
    }

    // Update button availability for "Find" menu entry:
    if (this.actions == null) return;
    AbstractButton[] foundItems = MenuItem.findButtons(this.actions, "Find");
    if (foundItems == null) return;
    boolean withAction = this.buttonSearch_I18N.isEnabled();
    for (AbstractButton item : foundItems)
      item.setEnabled(active && !busy && withAction);
    if (this.searchOptions != null) {
      boolean searchShow = this.searchPanel.isShowing();
      this.searchOptions.getConfigPanel().getSearchButton().setEnabled(active && !busy && withAction && searchShow);
    }

  }

  /**
   * Creates the search panel, the tree, the path field, the table and the
   * status bar.
   */
  private void initComponents() {
    this.splitPane = new JSplitPane();
    JPanel treePanel = new JPanel();
    JPanel treeToolbarPanel = new JPanel();
    JPanel mainToolBarPanel = new JPanel();
    this.mainToolBar = new JToolBar();
    this.buttonHome_I18N = new JButton();
    this.buttonReset_I18N = new JButton();
    this.buttonSystemOpen_I18N = new JButton();
    this.buttonSystemEdit_I18N = new JButton();
    this.buttonSystemHexEdit_I18N = new JButton();
    this.buttonNewDirectory_I18N = new JButton();
    this.buttonNewFile_I18N = new JButton();
    this.buttonDelete_I18N = new JButton();
    this.buttonRename_I18N = new JButton();
    this.buttonSearch_I18N = new JButton();
    this.searchPanel = new JPanel();
    this.labelSearch_I18N = new JLabel();
    this.searchField = new ResultReceiver();
    this.searchToolBar = new JToolBar();
    this.buttonClose_I18N = new JButton();
    this.treeScrollPane = new JScrollPane();
    this.tree = new JTree();
    JPanel tablePanel = new JPanel();
    JPanel comboboxPanel = new JPanel();
    this.pathToolBar = new JToolBar();
    this.buttonUp_I18N = new JButton();
    this.labelPath_I18N = new JLabel();
    this.pathField = new ResultReceiver();
    this.goToolBar = new JToolBar();
    this.buttonGo_I18N = new JButton();
    this.tableScrollPane = new JScrollPane();
    this.table = new JTable();
    JPanel labelPanel = new JPanel();
    this.statusBar = new SplitPanel();
    this.cardPanel = new JPanel();
    this.sizeLabel = new JLabel();

    this.setBorder(new javax.swing.border.EtchedBorder());
    this.setLayout(new BorderLayout());

    this.splitPane.setContinuousLayout(true);
    // The divider starts 260 pixels from the left, giving the tree that width before any stored
    // layout is restored.
    this.splitPane.setDividerLocation(260);
    treePanel.setLayout(new BorderLayout());

    treeToolbarPanel.setLayout(new BorderLayout());

    mainToolBarPanel.setMinimumSize(new Dimension(0, 31));
    mainToolBarPanel.setLayout(new FlowLayout(0, 0, 0));

    this.mainToolBar.setFloatable(false);
    this.mainToolBar.setMinimumSize(new Dimension(0, 31));
    this.buttonHome_I18N.setIcon(new ImageIcon(this.getClass().getResource("/com/lf/commons/resource/home_16.png")));
    this.buttonHome_I18N.setToolTipText("Go to the connection's base directory");
    this.buttonHome_I18N.setActionCommand("home");
    this.mainToolBar.add(this.buttonHome_I18N);

    this.buttonReset_I18N.setIcon(new ImageIcon(this.getClass().getResource("/com/lf/commons/resource/folder_closed_16.png")));
    this.buttonReset_I18N.setToolTipText("Close all open directories and create initial view");
    this.buttonReset_I18N.setActionCommand("reset");
    this.mainToolBar.add(this.buttonReset_I18N);

    this.buttonSystemOpen_I18N.setIcon(new ImageIcon(this.getClass().getResource("/com/lf/commons/resource/media_play_green_16.png")));
    this.buttonSystemOpen_I18N.setToolTipText("Let the system open/execute the entry if an application is configured");
    this.buttonSystemOpen_I18N.setActionCommand("sysopen");
    this.mainToolBar.add(this.buttonSystemOpen_I18N);

    this.buttonSystemEdit_I18N.setIcon(new ImageIcon(this.getClass().getResource("/com/lf/commons/resource/pencil2_16.png")));
    this.buttonSystemEdit_I18N.setToolTipText("Let the system start an editor for the entry if configured");
    this.buttonSystemEdit_I18N.setActionCommand("sysedit");
    this.mainToolBar.add(this.buttonSystemEdit_I18N);

    this.buttonSystemHexEdit_I18N.setIcon(new ImageIcon(this.getClass().getResource("/com/lf/commons/resource/text_binary_16.png")));
    this.buttonSystemHexEdit_I18N.setToolTipText("Let the system start an hexeditor for the entry if configured");
    this.buttonSystemHexEdit_I18N.setActionCommand("syshexedit");
    this.mainToolBar.add(this.buttonSystemHexEdit_I18N);

    this.buttonNewDirectory_I18N.setIcon(new ImageIcon(this.getClass().getResource("/com/lf/commons/resource/folder_add_16.png")));
    this.buttonNewDirectory_I18N.setToolTipText("Create new directories in the selected folders");
    this.buttonNewDirectory_I18N.setActionCommand("newdirectory");
    this.mainToolBar.add(this.buttonNewDirectory_I18N);

    this.buttonNewFile_I18N.setIcon(new ImageIcon(this.getClass().getResource("/com/lf/commons/resource/document_add_16.png")));
    this.buttonNewFile_I18N.setToolTipText("Create new files in the selected folders");
    this.buttonNewFile_I18N.setActionCommand("newfile");
    this.mainToolBar.add(this.buttonNewFile_I18N);

    this.buttonDelete_I18N.setIcon(new ImageIcon(this.getClass().getResource("/com/lf/commons/resource/delete2_16.png")));
    this.buttonDelete_I18N.setToolTipText("Delete the selected entries");
    this.buttonDelete_I18N.setActionCommand("delete");
    this.mainToolBar.add(this.buttonDelete_I18N);

    this.buttonRename_I18N.setToolTipText("Renames the selected entry");
    this.buttonRename_I18N.setIcon(new ImageIcon(this.getClass().getResource("/com/lf/commons/resource/folder_edit_16.png")));
    this.buttonRename_I18N.setActionCommand("rename");
    this.mainToolBar.add(this.buttonRename_I18N);

    this.buttonSearch_I18N.setIcon(new ImageIcon(this.getClass().getResource("/com/lf/commons/resource/view_16.png")));
    this.buttonSearch_I18N.setToolTipText("Shows the search panel or starts searching after a valid pattern was entered");
    this.buttonSearch_I18N.setActionCommand("search");
    this.mainToolBar.add(this.buttonSearch_I18N);

    mainToolBarPanel.add(this.mainToolBar);

    treeToolbarPanel.add(mainToolBarPanel, java.awt.BorderLayout.NORTH);

    this.searchPanel.setBorder(new EmptyBorder(3, 3, 5, 3));
    this.searchPanel.setMinimumSize(new Dimension(0, 28));
    // In TableLayout, -2.0 means preferred size and -1.0 means fill. So only the search field
    // stretches.
    this.searchPanel.setLayout(new info.clearthought.layout.TableLayout(new double[][] { { -2.0, -1.0, -2.0 }, { -2.0 } }));

    this.labelSearch_I18N.setText("Search:  ");
    this.searchPanel.add(this.labelSearch_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 0, 0, 0, info.clearthought.layout.TableLayoutConstraints.FULL, 1));

    this.searchPanel.add(this.searchField, new info.clearthought.layout.TableLayoutConstraints(1, 0, 1, 0, info.clearthought.layout.TableLayoutConstraints.FULL, 1));

    this.searchToolBar.setFloatable(false);
    this.buttonClose_I18N.setIcon(new ImageIcon(this.getClass().getResource("/com/lf/commons/resource/close_14.png")));
    this.buttonClose_I18N.setToolTipText("Close the search panel");
    this.buttonClose_I18N.setActionCommand("close");
    this.searchToolBar.add(this.buttonClose_I18N);

    this.searchPanel.add(this.searchToolBar, new info.clearthought.layout.TableLayoutConstraints(2, 0, 2, 0, info.clearthought.layout.TableLayoutConstraints.FULL, 1));

    treeToolbarPanel.add(this.searchPanel, java.awt.BorderLayout.SOUTH);

    treePanel.add(treeToolbarPanel, java.awt.BorderLayout.NORTH);

    this.treeScrollPane.setViewportView(this.tree);

    treePanel.add(this.treeScrollPane, java.awt.BorderLayout.CENTER);

    this.splitPane.setLeftComponent(treePanel);

    tablePanel.setLayout(new BorderLayout());

    comboboxPanel.setBorder(new EmptyBorder(0, 3, 0, 1));
    // The path field is the only fill column. The fixed 5.0 column is an empty spacer between the
    // label and the field.
    comboboxPanel.setLayout(new info.clearthought.layout.TableLayout(new double[][] { { -2.0, -2.0, 5.0, -1.0, -2.0 }, { -2.0 } }));
    ((info.clearthought.layout.TableLayout) comboboxPanel.getLayout()).setHGap(5);

    this.pathToolBar.setFloatable(false);
    this.buttonUp_I18N.setIcon(new ImageIcon(this.getClass().getResource("/com/lf/commons/resource/nav_up_blue_16.png")));
    this.buttonUp_I18N.setToolTipText("Go one directory level up");
    this.buttonUp_I18N.setActionCommand("up");
    this.pathToolBar.add(this.buttonUp_I18N);

    comboboxPanel.add(this.pathToolBar, new info.clearthought.layout.TableLayoutConstraints(0, 0, 0, 0, info.clearthought.layout.TableLayoutConstraints.FULL, 1));

    this.labelPath_I18N.setText("Path:");
    comboboxPanel.add(this.labelPath_I18N, new info.clearthought.layout.TableLayoutConstraints(1, 0, 1, 0, info.clearthought.layout.TableLayoutConstraints.FULL, 1));

    comboboxPanel.add(this.pathField, new info.clearthought.layout.TableLayoutConstraints(3, 0, 3, 0, info.clearthought.layout.TableLayoutConstraints.FULL, 1));

    this.goToolBar.setFloatable(false);
    this.buttonGo_I18N.setIcon(new ImageIcon(this.getClass().getResource("/com/lf/commons/resource/folder_goto_16.png")));
    this.buttonGo_I18N.setToolTipText("Show path in tree or table");
    this.buttonGo_I18N.setActionCommand("go");
    this.goToolBar.add(this.buttonGo_I18N);

    comboboxPanel.add(this.goToolBar, new info.clearthought.layout.TableLayoutConstraints(4, 0, 4, 0, info.clearthought.layout.TableLayoutConstraints.FULL, 1));

    tablePanel.add(comboboxPanel, java.awt.BorderLayout.NORTH);

    // The placeholder model has one empty row with English headers. The constructor later rebuilds
    // the model with localized names.
    this.table.setModel(new EditableTableModel(this, new Object[][] { { null, null, null, null, null } }, new String[] { "Name", "drwx", "Size", "Type", "Modified" }));
    this.table.setShowHorizontalLines(false);
    this.table.setShowVerticalLines(false);
    this.table.setFocusTraversalPolicyProvider(true);
    // Auto-resize mode 0 turns off automatic resizing, so the scaled preferred widths are kept and
    // horizontal scrolling can occur.
    this.table.setAutoResizeMode(0);
    this.tableScrollPane.setViewportView(this.table);

    tablePanel.add(this.tableScrollPane, java.awt.BorderLayout.CENTER);

    this.splitPane.setRightComponent(tablePanel);

    this.add(this.splitPane, java.awt.BorderLayout.CENTER);

    labelPanel.setBorder(new EmptyBorder(0, 5, 0, 5));
    labelPanel.setLayout(new info.clearthought.layout.TableLayout(new double[][] { { -1.0, -2.0 }, { -2.0 } }));
    ((info.clearthought.layout.TableLayout) labelPanel.getLayout()).setHGap(10);

    this.statusBar.setProgressVisible(false);
    this.statusBar.setIconVisible(false);
    this.statusBar.setBorder(null);
    labelPanel.add(this.statusBar, new info.clearthought.layout.TableLayoutConstraints(0, 0, 0, 0, info.clearthought.layout.TableLayoutConstraints.FULL, 1));

    this.cardPanel.setLayout(new java.awt.CardLayout());

    // A sample text for the designer. The constructor replaces it with a blank.
    this.sizeLabel.setText("203 KB");
    this.sizeLabel.setBorder(new EmptyBorder(0, 0, 0, 10));
    // Alignment 4 is SwingConstants.RIGHT.
    this.sizeLabel.setHorizontalAlignment(4);

    this.cardPanel.add(this.sizeLabel, "label");

    labelPanel.add(this.cardPanel, new info.clearthought.layout.TableLayoutConstraints(1, 0, 1, 0, info.clearthought.layout.TableLayoutConstraints.FULL, 1));

    this.add(labelPanel, java.awt.BorderLayout.SOUTH);

  }

}
