/*
 * Builds a dockable browser panel that pairs a directory tree with a file table, a path field, a
 * hideable search bar and a status area. A FileSystemController receives the tree, table and
 * button events. The docking settings live in one WindowInfo object; the Window getters and
 * setters read and write it, and configureUnit and storeUnit persist it. Directory contents load
 * through BackgroundTask chains: loadNodeChildren fills tree nodes and loadDirectory fills the
 * table, and the nodeLoading and tableLoading flags guard both. updateButtons recomputes every
 * button and menu item from the focused component's selection and those flags, while deactivate
 * and activate switch all child components off and on.
 */
package com.lf.commons.filesystem;

import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.gui.DeleteHost;
import com.lf.commons.gui.DockingConfig;
import com.lf.commons.gui.WindowInfo;
import com.lf.commons.window.results.SearchWindow;
import com.lf.commons.window.search.FileSelectionListener;
import com.lf.commons.window.search.SearchHandler;
import com.lf.commons.window.searchoptions.SearchOptions;
import com.lf.commons.window.searchoptions.SearchOptionsPanel;
import com.lf.commons.data.DataMessage;
import com.lf.commons.core.Messages;
import com.lf.commons.ui.BackgroundTask;
import com.lf.commons.ui.ComponentUtils;
import com.lf.commons.ui.IconCache;
import com.lf.commons.ui.MenuItem;
import com.lf.commons.ui.ProgressPanel;
import com.lf.commons.ui.SplitPanel;
import com.lf.commons.ui.ValueProvider;
import com.lf.commons.ui.Window;
import com.lf.commons.swing.format.DateCellRenderer;
import com.lf.commons.ui.status.StatusStyles;
import com.lf.commons.ui.input.ResultReceiver;
import com.lf.commons.ui.tree.FileNodeLabel;
import com.lf.commons.io.FileHelper;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.config.UnitConfigUtil;
import com.lf.commons.config.ConfigContext;
import com.lf.commons.config.ConfigurableUnit;
import com.lf.commons.task.ImportResult;
import com.lf.vfslib.net.VFSUtils;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.beans.Beans;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.commons.vfs2.FileObject;

/**
 * A dockable file system browser window with a directory tree and a file table.
 */
public class FileSystemWindow extends JPanel implements DeleteHost,
		Window, ConfigurableUnit {

	/**
	 * An entry that stands for the parent directory in the table.
	 */
	public static final File PARENT_DIR = new File("  ..");

	/**
	 * A File built from FileSystemController's localized READING_CONTENTS text; loadDirectory
	 * returns without loading when the single selected tree node holds an equal File.
	 */
	public static File READING_CONTENTS_DIR = new File(Messages.getString(
			FileSystemController.class, "READING_CONTENTS"));

	/**
	 * The settings for this window.
	 */
	protected WindowInfo settings;

	/**
	 * refresh and updateState branch on this flag: when true they make sure the window is active,
	 * and refresh also loads on a new thread; when false they deactivate the window. In this file
	 * only the initializer assigns it.
	 */
	protected boolean asyncEnabled = true;

	/**
	 * Stays null until setSearchOptions runs; updateButtons then treats search as unavailable, and
	 * onSelect's dereference fails inside its try block and is ignored.
	 */
	protected SearchOptions searchOptions = null;

	/**
	 * Only stored by setSearchHandler; updateButtons needs it to be non-null before it enables the
	 * search button.
	 */
	protected SearchHandler searchHandler = null;

	/**
	 * Localized header texts filled in by the constructor; its length, five, sets the column count
	 * of the empty tableData.
	 */
	protected String[] columnNames = null;

	/**
	 * One class per column, in the same order as columnNames: name label, drwx, size, type and
	 * modified date.
	 */
	protected Class[] columnClasses = new Class[] {
			FileNodeLabel.class, String.class, Long.class, String.class,
			Date.class };

	/**
	 * Starts in the constructor as zero rows by columnNames.length columns.
	 */
	protected Object[][] tableData = null;

	/**
	 * Created in the constructor with a null root; findNode returns null as long as the root is
	 * null.
	 */
	protected DefaultTreeModel treeModel;

	/**
	 * The controller, mainly handling events.
	 */
	protected FileSystemController controller = null;

	/**
	 * The context menu on the tree nodes and table entries.
	 */
	protected JPopupMenu contextMenu;

	/**
	 * Each listener gets a ChangeEvent sourced from this window on attach, detach, onShow and
	 * onHide; addChangeListener doesn't filter duplicates.
	 */
	protected Vector changeListeners = new Vector(0);

	/**
	 * Holds FileFilter2 objects; getFileFilters hands out this live Vector, so callers' changes
	 * act on it directly.
	 */
	protected Vector fileFilters = new Vector(0);

	/**
	 * Created in the constructor rather than at declaration; addItemListener keeps each listener
	 * at most once.
	 */
	protected Vector itemListeners;

	/**
	 * Read from a property in the constructor and replaceable through setHelpId; the Help menu
	 * item is enabled and acts only while this is non-null.
	 */
	protected String helpId = null;

	/**
	 * Mirrors the value that setDragEnabled last pushed to both the tree and the table.
	 */
	protected boolean dragEnabled = false;

	/**
	 * Installed on the status bar's message label in the constructor, with an initial value of
	 * null.
	 */
	protected ValueProvider fileNameProvider = null;

	/**
	 * False from a deactivate call until the next activate; every button state computed in
	 * updateButtons requires it.
	 */
	protected boolean active = true;

	/**
	 * Compared with tree and table to decide whose selection getSelectedFiles, copy, delete, paste
	 * and updateButtons use; any other value means an empty selection.
	 */
	protected Component focusedComponent = null;

	/**
	 * Set true when loadNodeChildren starts a task; while it is true, updateButtons disables the
	 * loading-sensitive buttons and menu items.
	 */
	protected boolean nodeLoading = false;

	/**
	 * Set true just before loadDirectory starts work; while it is true, any further loadDirectory
	 * call returns null at once.
	 */
	protected boolean tableLoading = false;

	/**
	 * The directory the table last started loading; loadDirectory skips a reload when the
	 * selection equals it, so refresh sets it to null to force one.
	 */
	protected File currentDirectory = null;

	/**
	 * Cleared whenever currentDirectory changes or a refresh forces a reload.
	 */
	protected File[] currentFiles = null;

	/**
	 * Vertical table scroll position that refresh captures before reloading; -1 until the first
	 * refresh.
	 */
	protected int scrollY = -1;

	/**
	 * Horizontal counterpart of scrollY, captured at the same point in refresh.
	 */
	protected int scrollX = -1;

	/**
	 * When set, the next deactivate call only clears it and returns, so exactly one deactivation
	 * is skipped.
	 */
	protected boolean skipDeactivate = false;

	/**
	 * Set by deactivate to whichever of tree or table had focus, so activate can hand focus back
	 * to it.
	 */
	protected JComponent lastFocused = null;

	/**
	 * The unit id last passed to configureUnit.
	 */
	protected String unitId = null;

	/** Whether the last press on the tree was a double click. */
	protected boolean treeDoubleClicked = false;

	/**
	 * Creates new form FileSystemWindow.
	 */
	public FileSystemWindow() {
		// The designer-built components must exist first, because every step below configures or
		// wires them.
		initComponents();

		// In a GUI builder only the layout is created; translation, settings, controller and
		// listeners are skipped.
		if (Beans.isDesignTime()) {
			return;
		}

		Messages.translateComponents(this, FileSystemWindow.class);

		// Default docking settings: docked at position 1, locked, hidden at start, enabled by
		// default and not closable. The Window getters and setters below read and write these
		// fields directly.
		settings = new WindowInfo();
		settings.title = Messages.getString(
				FileSystemWindow.class, "TITLE");
		settings.toolTip = Messages.getString(
				FileSystemWindow.class, "TOOLTIP");
		settings.iconUrl = FileSystemWindow.class
				.getResource("/com/lf/commons/resource/folder_16.png");
		settings.width = 100;
		settings.height = 100;
		settings.position = 1;
		settings.locked = true;
		settings.initiallyVisible = false;
		settings.defaultEnabled = true;
		settings.closable = false;
		settings.empty = false;
		settings.detached = false;
		settings.state = -1;
		settings.x = -1;
		settings.y = -1;
		settings.groupId = -1;
		settings.orderId = -1;
		settings.context = null;
		// handleMenuItem dispatches on these exact strings, and setMenuItems and updateButtons
		// look items up by them, so renaming an entry means changing every one of those places.
		settings.menuNames = new String[] {
				"Find", "Refresh", "Delete",
				"Cut", "Copy", "Paste",
				"Rename", "Hide Window",
				"Help" };
		settings.menuItems = null;
		// Defaults to the simple class name, returned by getPanelKey; setId replaces it.
		settings.id = FileSystemWindow.class
				.getSimpleName();
		itemListeners = new Vector(0);

		// The controller is created before any wiring below, because the tree, table, buttons and
		// the search apply button register it as their listener.
		controller = new FileSystemController(this);

		// The progress bar is taken out of the status panel's progress panel and its label is
		// dropped, so that the bar alone can become a card in statusCards.
		ProgressPanel progressPanel = statusPanel.getProgressPanel();
		progressPanel.setMaximum((int) 100);
		progressPanel.getLabel().getParent().remove(
				progressPanel.getLabel());

		JProgressBar dump = progressPanel.getProgressBar();
		dump.getParent().remove(dump);

		// statusCards now holds the "label" card with sizeLabel, added in initComponents, and this
		// "progress" card, so its CardLayout can swap the size text for the progress bar.
		statusCards.add(dump, "progress");

		fileNameProvider = new FileNameProvider(this);
		fileNameProvider.setValue((Object) null);
		// The status bar's message label takes its text from fileNameProvider, starting from the
		// null value set above.
		ComponentUtils.installProvider(statusPanel.getMessageLabel(),
				fileNameProvider);

		// tree
		tree.setShowsRootHandles(false);
		tree.addTreeSelectionListener(controller);
		// Discontiguous selection lets several nodes be selected at once; getSelectedTreeFiles
		// returns them all, but loadDirectory fills the table only when exactly one is selected.
		tree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		ToolTipManager.sharedInstance().registerComponent(tree);
		tree.setCellRenderer(new FileTreeCellRenderer(this));
		tree.setLargeModel(true);
		tree.addTreeExpansionListener(controller);

		// status

		statusPanel.setMessage(" ");
		// Replaces the designer sample text on sizeLabel before any directory is shown.
		sizeLabel.setText(" ");

		// table
		columnNames = new String[] {
				Messages.getString(FileSystemWindow.class,
						"COLUMN_NAME"),
				Messages.getString(FileSystemWindow.class,
						"COLUMN_DRWX"),
				Messages.getString(FileSystemWindow.class,
						"COLUMN_SIZE"),
				Messages.getString(FileSystemWindow.class,
						"COLUMN_TYPE"),
				Messages.getString(FileSystemWindow.class,
						"COLUMN_MODIFIED") };
		// Empty table contents with the full column width until a directory is loaded.
		tableData = new Object[0][columnNames.length];

		FileTableModel model = new FileTableModel(this);

		// The real table model is installed on the event thread: run directly when already there,
		// otherwise with invokeAndWait so it is in place before the column widths below are set.
		// Any failure here is ignored.
		try {
			Runnable runnable = new SetTableModelTask(
					this, model);
			if (SwingUtilities.isEventDispatchThread()) {
				runnable.run();
			} else {
				SwingUtilities.invokeAndWait(runnable);
			}
		} catch (Exception e) {
		}

		// Base widths are scaled by 1.28 and truncated by the int cast; for example the name
		// column gets 135 * 1.28 = 172.8, so 172 pixels, and the size column gets 80 * 1.28 =
		// 102.4, so 102.
		double scale = 1.28;
		table.getColumnModel().getColumn(0).setPreferredWidth(
				(int) (135.0 * scale));
		table.getColumnModel().getColumn(1).setPreferredWidth(
				(int) (45.0 * scale));
		table.getColumnModel().getColumn(2).setPreferredWidth(
				(int) (80.0 * scale));
		table.getColumnModel().getColumn(3).setPreferredWidth(
				(int) (100.0 * scale));
		table.getColumnModel().getColumn(4).setPreferredWidth(
				(int) (130.0 * scale));

		// One shared renderer instance is registered for every column class except Date, which
		// gets the date renderer below.
		FileTableCellRenderer r = new FileTableCellRenderer();
		for (int i = 0; i < table.getColumnCount(); i++) {
			if (table.getColumnClass(i) != Date.class) {
				table.setDefaultRenderer(table.getColumnClass(i), r);
			}
		}

		// Short cells use the fixed pattern with two spaces between date and time; the second
		// format is a full date-time format in the locale named by SplitPanel's DATE_TIME_LOCALE
		// message.
		Locale locale = new Locale(Messages
				.getString(SplitPanel.class, "DATE_TIME_LOCALE"));
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
		DateFormat longDate = DateFormat.getDateTimeInstance(DateFormat.FULL,
				DateFormat.FULL, locale);
		DateCellRenderer dateRenderer = new DateCellRenderer(format,
				longDate);
		table.setDefaultRenderer(Date.class, dateRenderer);

		table.setShowGrid(false);
		table.setIntercellSpacing(new Dimension(0, 0));
		table.getSelectionModel().addListSelectionListener(controller);
		table.getTableHeader().setReorderingAllowed(false);
		// The table gets this listener as well as the TableMouseListener added further down, so
		// both receive its mouse events.
		FileTableMouseListener ml = new FileTableMouseListener(this);
		table.addMouseListener(ml);

		// buttons
		Vector buttons = new Vector(0);

		// Gathers the JButtons of all four toolbars; each one reaches the controller with the
		// action command set in initComponents, such as "home", "up" or "search".
		ComponentUtils.collectComponents(fileToolBar, buttons, JButton.class.getName());
		ComponentUtils.collectComponents(goToolBar, buttons, JButton.class.getName());
		ComponentUtils.collectComponents(searchToolBar, buttons,
				JButton.class.getName());
		ComponentUtils.collectComponents(pathToolBar, buttons, JButton.class.getName());

		int buttons_PP = buttons.size();
		for (int count = 0; count < buttons_PP; count++) {
			JButton button = (JButton) buttons.elementAt(count);
			button.addActionListener(controller);
		}
		buttons.removeAllElements();

		// search
		ComponentUtils.decorateTextComponent((JTextComponent) searchField.getEditor());
		searchField.addKeyListener(new SearchKeyListener(this));
		searchField.addDocumentListener(new FilterDocumentListener(this));
		searchField.addFocusListener(new FocusGainedHandler(this));
		searchPanel.setVisible(false);

		// focus
		tree.addFocusListener(new TreeFocusListener(this));
		table.addFocusListener(new ListFocusListener(this));
		pathField.addKeyListener(new EnterKeyListener(this));

		ComponentUtils.decorateTextComponent(pathField.getTextComponent());

		// The Go button starts disabled.
		buttonGo_I18N.setEnabled(false);

		// The shared popup menu starts empty.
		contextMenu = new JPopupMenu();
		TableMouseListener listener2 = new TableMouseListener(this);
		table.addMouseListener(listener2);
		tree.addMouseListener(listener2);

		// Swing's transfer keystrokes map to the action names "cut", "copy" and "paste", so these
		// entries replace the default actions for both tree and table; each action instance is
		// shared by the two components.
		RemoveAction deleteAction = new RemoveAction(this, "cut");
		tree.getActionMap().put("cut", deleteAction);
		table.getActionMap().put("cut", deleteAction);

		RefreshAction copyAction = new RefreshAction(
				this, "copy");
		tree.getActionMap().put("copy", copyAction);
		table.getActionMap().put("copy", copyAction);

		CopyPathAction pasteAction = new CopyPathAction(
				this, "paste");
		tree.getActionMap().put("paste", pasteAction);
		table.getActionMap().put("paste", pasteAction);

		// One transfer handler instance serves both tree and table.
		FileTransferHandler transferHandler = new FileTransferHandler(this);
		tree.setTransferHandler(transferHandler);
		table.setTransferHandler(transferHandler);

		// The tree starts with a null root; in this file only configureUnit, through fillTree,
		// starts filling it.
		treeModel = new DefaultTreeModel(null);
		tree.setModel(treeModel);

		// A null property result leaves Help disabled in setMenuItems and inert in handleMenuItem.
		helpId = Messages.getProperty("COMMONS_HELP_ID_FILE_SYSTEM_WINDOW");
	}

	/**
	 * Empties the listener and filter Vectors when the window is garbage-collected.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();

		if (changeListeners != null) {
			changeListeners.removeAllElements();
		}

		if (fileFilters != null) {
			fileFilters.removeAllElements();
		}

		if (itemListeners != null) {
			itemListeners.removeAllElements();
		}
	}

	@Override
	public String getPanelKey() {
		return settings.id;
	}

	public void setId(String id) {
		settings.id = id;
	}

	@Override
	public String getTitle() {
		return settings.title;
	}

	@Override
	public String getDescription() {
		return settings.toolTip;
	}

	@Override
	public ImageIcon getIcon() {
		// The icon comes from the shared IconCache, keyed by the string form of the resource URL
		// resolved in the constructor.
		return (ImageIcon) IconCache.getInstance().request(
				settings.iconUrl.toString());
	}

	@Override
	public Component getComponent() {
		return this;
	}

	@Override
	public int getWindowWidth() {
		return settings.width;
	}

	@Override
	public void setWindowWidth(int width) {
		settings.width = width;
	}

	@Override
	public int getWindowHeight() {
		return settings.height;
	}

	@Override
	public void setWindowHeight(int height) {
		settings.height = height;
	}

	@Override
	public int getDockSide() {
		return settings.position;
	}

	@Override
	public void setDockSide(int position) {
		settings.position = position;
	}

	@Override
	public boolean isLocked() {
		return settings.locked;
	}

	@Override
	public void setLocked(boolean locked) {
		settings.locked = locked;
	}

	@Override
	public boolean isInitiallyVisible() {
		return settings.initiallyVisible;
	}

	@Override
	public void setInitiallyVisible(boolean visible) {
		settings.initiallyVisible = visible;
	}

	@Override
	public boolean isDefaultEnabled() {
		return settings.defaultEnabled;
	}

	@Override
	public void setDefaultEnabled(boolean enabled) {
		settings.defaultEnabled = enabled;
	}

	@Override
	public boolean isClosable() {
		return settings.closable;
	}

	@Override
	public void setClosable(boolean closable) {
		settings.closable = closable;
	}

	@Override
	public boolean isEmpty() {
		return settings.empty;
	}

	@Override
	public void setEmpty(boolean empty) {
		settings.empty = empty;
	}

	@Override
	public boolean isFloating() {
		return settings.detached;
	}

	@Override
	public void setFloating(boolean detached) {
		settings.detached = detached;
	}

	@Override
	public int getState() {
		return settings.state;
	}

	@Override
	public void setState(int state) {
		settings.state = state;
	}

	@Override
	public int getPosX() {
		return settings.x;
	}

	@Override
	public void setPosX(int x) {
		settings.x = x;
	}

	@Override
	public int getPosY() {
		return settings.y;
	}

	@Override
	public void setPosY(int y) {
		settings.y = y;
	}

	@Override
	public int getGroupId() {
		return settings.groupId;
	}

	@Override
	public void setGroupId(int id) {
		settings.groupId = id;
	}

	@Override
	public int getOrderId() {
		return settings.orderId;
	}

	@Override
	public void setOrderId(int id) {
		settings.orderId = id;
	}

	// window

	@Override
	public void attach(AppWindowContext context, int layoutId) {
		// The context is stored first because getContext, getIndex and the status-bar messages
		// depend on it; the path field shares the context's status bar.
		settings.context = context;
		pathField.setStatusBar(context.getStatusBar());

		ChangeEvent event = new ChangeEvent(this);
		for (ChangeListener listener : (Vector<ChangeListener>) changeListeners) {
			listener.stateChanged(event);
		}
	}

	@Override
	public void detach(AppWindowContext context, int layoutId) {
		// Clearing the context makes the copy and paste messages and getIndex behave as detached,
		// with getIndex returning -1.
		settings.context = null;

		ChangeEvent event = new ChangeEvent(this);
		for (ChangeListener listener : (Vector<ChangeListener>) changeListeners) {
			listener.stateChanged(event);
		}
	}

	@Override
	public void onCreate(int layoutId) {
	}

	@Override
	public void onSelect(int layoutId) {
		// Resets the search options and pushes their criteria to the result window, hiding that
		// window when it is locked. Any exception is ignored, including the one raised while
		// searchOptions is still null or when the result window isn't a SearchWindow.
		try {
			searchOptions.reset();

			SearchWindow searchable = (SearchWindow) searchOptions
					.getResultWindow();
			searchable.setCriteria(searchOptions.getCriteria());

			if (searchable.isLocked()) {
				searchable.getContext().hideWindow(
						(DeleteHost) searchable);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onDeselect(int layoutId) {
	}

	@Override
	public void onShow(int layoutId) {
		// Showing and hiding notify the same change listeners as attach and detach.
		ChangeEvent event = new ChangeEvent(this);
		for (ChangeListener listener : (Vector<ChangeListener>) changeListeners) {
			listener.stateChanged(event);
		}
	}

	@Override
	public void onHide(int layoutId) {
		ChangeEvent event = new ChangeEvent(this);
		for (ChangeListener listener : (Vector<ChangeListener>) changeListeners) {
			listener.stateChanged(event);
		}
	}

	@Override
	public void layoutSaved(int layoutId) {
	}

	@Override
	public void onClose(int layoutId) {
	}

	@Override
	public AppWindowContext getContext() {
		return settings.context;
	}

	@Override
	public void reload() {
		// Delegates to refresh and drops the returned thread.
		refresh();
	}

	/**
	 * Refreshes the table if it has the focus, otherwise the selected tree nodes.
	 */
	public Thread refresh() {
		// Scroll positions are saved before anything reloads.
		scrollY = tableScroll.getVerticalScrollBar().getValue();
		scrollX = tableScroll.getHorizontalScrollBar().getValue();

		// refresh only the table if it got the focus
		// and a directory is already shown
		if (table.hasFocus() && currentDirectory != null) {
			currentDirectory = null;
			currentFiles = null;
			loadDirectory(null, true);
			return null;
		}

		Thread thread = null;

		// Only the first selected tree file is looked up; childsLoaded is true only when its node
		// is found and currently expanded, and it is passed on to ShowFilesAfterLoad.
		File[] files = getSelectedTreeFiles();
		DefaultMutableTreeNode node = null;
		if (files.length >= 1) {
			node = findNode(files[0]);
		}
		boolean childsLoaded = node != null
				&& tree.isExpanded(new TreePath(node.getPath()));

		// In async mode the files are shown on a new thread. If the window was inactive it is
		// activated and the method returns early, because activate already asked the context to
		// update the window state.
		if (asyncEnabled) {
			boolean highlight = false;

			if (!isActive()) {
				activate();
				highlight = true;
			}

			thread = new Thread(new ShowFilesAfterLoad(this, files,
					childsLoaded), "[commons] File System Selector");
			thread.start();

			if (highlight) {
				return thread;
			}
		} else {
			// In sync mode an active window is deactivated, which also updates the window state,
			// and the still-null thread is returned.
			if (isActive()) {
				deactivate();
				return thread;
			}
		}

		// Reached otherwise; getContext() is dereferenced without a check, so this path needs an
		// attached context.
		getContext().updateWindowState(this);
		return thread;
	}

	/**
	 * Updates the UI state to be in sync with the current background activity state.
	 */
	protected void updateState() {
		// Same activation logic as refresh but without loading anything: activate or deactivate
		// according to asyncEnabled, or else just ask the context to update the window state.
		if (asyncEnabled) {
			if (!isActive()) {
				activate();
				return;
			}
		} else {
			if (isActive()) {
				deactivate();
				return;
			}
		}

		getContext().updateWindowState(this);
		return;
	}

	@Override
	public Window getActiveWindow() {
		return this;
	}

	@Override
	public int getIndex() {
		// Asks the context for this window's index, or returns -1 while detached.
		if (settings.context != null) {
			return settings.context.indexOf(this);
		} else {
			return -1;
		}
	}

	@Override
	public String[] getMenuNames() {
		return settings.menuNames;
	}

	@Override
	public void setMenuItems(MenuItem[] items) {
		// A null array is stored and nothing else happens. Otherwise Refresh and Hide Window are
		// always enabled and Help only with a help id, while updateButtons decides the rest from
		// selection and loading state.
		settings.menuItems = items;
		if (settings.menuItems == null) {
			return;
		}

		MenuItem item;
		item = MenuItem.find(items, "Refresh");
		if (item != null) {
			item.setEnabled(true);
		}
		item = MenuItem.find(items, "Hide Window");
		if (item != null) {
			item.setEnabled(true);
		}
		item = MenuItem.find(items, "Help");
		if (item != null && helpId != null) {
			item.setEnabled(true);
		}

		updateButtons();
	}

	@Override
	public void clearMenuItems() {
		// With no menu items stored, updateButtons skips all menu updates.
		settings.menuItems = null;
	}

	/**
	 * The window menu handler.
	 * 
	 * @param item
	 */
	@Override
	public void handleMenuItem(MenuItem item) {
		// Dispatches on the names from settings.menuNames. Find clicks the search button so the
		// controller handles it. Delete and Cut both delete the focused component's selection and
		// do nothing when neither tree nor table is focused. Paste always copies rather than moves
		// and shows any error for 3000 ms. Hide Window first closes a visible search panel and
		// hides the window only when the panel is already closed.
		if (item.getName().equals("Find")) {
			buttonSearch_I18N.doClick();
		} else if (item.getName().equals("Refresh")) {
			this.reload();
		} else if (item.getName().equals("Delete") || item.getName().equals("Cut")) {
			if (focusedComponent == tree) {
				controller.deleteFiles(getSelectedTreeFiles());
			} else if (focusedComponent == table) {
				controller.deleteFiles(getSelectedTableFiles());
			}
		} else if (item.getName().equals("Copy")) {
			copySelection();
		} else if (item.getName().equals("Paste")) {
			String message = pasteFiles(false);

			if (message != null && settings.context != null) {
				settings.context.getStatusBar().showMessage(message,
						StatusStyles.ERROR, 3000);
			}
		} else if (item.getName().equals("Rename")) {
			controller.renameEntry();
		} else if (item.getName().equals("Hide Window")) {
			if (searchPanel.isVisible()) {
				buttonClose_I18N.doClick();
			} else {
				if (settings.context != null) {
					settings.context.hideWindow((DeleteHost) this);
				}
			}
		} else if (item.getName().equals("Help")) {
			if (helpId != null) {
				ArrayUtils.showHelp(helpId);
			}
		}
	}

	/**
	 * @return the selected directories in the tree
	 */
	public File[] getSelectedTreeFiles() {
		// get paths
		TreePath[] paths = tree.getSelectionPaths();
		// No selection gives an empty array; otherwise each path's last node yields the File of
		// its FileNodeLabel, so two selected nodes give an array of two.
		if (paths == null) {
			return new File[0];
		}

		Vector v = new Vector(0);

		int paths_PP = paths.length;
		for (int count = 0; count < paths_PP; count++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[count]
					.getLastPathComponent();
			FileNodeLabel label = (FileNodeLabel) node.getUserObject();
			File file = (File) label.file;

			v.addElement(file);
		}

		int files_PP = v.size();
		File[] result = new File[files_PP];
		for (int count = 0; count < files_PP; count++) {
			result[count] = (File) v.elementAt(count);
		}

		v.removeAllElements();

		return result;
	}

	/**
	 * @return the selected files in the table
	 */
	public File[] getSelectedTableFiles() {
		// get rows
		int[] rows = table.getSelectedRows();
		// Rows at or past the current row count are skipped. The parent entry is dropped by its
		// trimmed name, since PARENT_DIR's "  .." trims to "..", so selecting the parent row plus
		// one file yields an array of one.
		if (rows == null) {
			return new File[0];
		}
		Vector v = new Vector(0);

		int rows_PP = rows.length;
		for (int count = 0; count < rows_PP; count++) {
			if (rows[count] >= table.getRowCount()) {
				continue;
			}

			FileNodeLabel value = (FileNodeLabel) table.getValueAt(rows[count],
					0);
			File file = (File) value.file;
			if (file.toString().trim().equals("..")) {
				continue;
			}
			v.addElement(file);
		}

		int files_PP = v.size();
		File[] result = new File[files_PP];
		for (int count = 0; count < files_PP; count++) {
			result[count] = (File) v.elementAt(count);
		}

		v.removeAllElements();

		return result;
	}

	/**
	 * @return the selected files of the focused component
	 */
	public File[] getSelectedFiles() {
		// Picks the tree or table selection by focus; with neither focused the result is empty.
		if (focusedComponent == table) {
			return getSelectedTableFiles();
		} else if (focusedComponent == tree) {
			return getSelectedTreeFiles();
		} else {
			return new File[0];
		}
	}

	/**
	 * Displays a folder in the tree.
	 * 
	 * @param folder the directory
	 * @param background background loading
	 * @param selectFolder selects the folder in the tree
	 * 
	 * @return the used thread or null if directly executed
	 */
	public Thread showFolder(File folder, boolean background,
			boolean selectFolder) {
		// A missing path or a non-directory returns null without logging.
		if (!folder.exists() || !folder.isDirectory()) {
			return null;
		}

		Messages.log(Level.CONFIG, "showFolder() " + folder);

		Runnable runnable = new TreeExpandRunnable(this, folder, background,
				selectFolder);
		// On the event thread the expansion runs on a new thread, which is returned, so the event
		// thread isn't held up; on any other thread it runs synchronously on the caller and null
		// is returned.
		if (SwingUtilities.isEventDispatchThread()) {
			Thread thread = new Thread(runnable,
					"[commons] File System Window Displayer");

			thread.start();
			return thread;
		} else {
			runnable.run();
			return null;
		}
	}

	/**
	 * Displays a file in the table.
	 * 
	 * @param file the file
	 * @param background background loading
	 */
	public void showFile(File file, boolean background) {
		// An exception while building the parent is printed and leaves parent null.
		File parent = null;
		try {
			parent = new File(file.getParent());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only existing regular files go further.
		if (file == null || !file.exists() || !file.isFile()) {
			return;
		}

		Messages.log(Level.CONFIG, "showFile() " + file);

		// The parent folder is shown and selected in the tree first; selecting the file in the
		// table is then handed to a DeferredInvoker on its own thread.
		showFolder(parent, true, true);

		TableSelectRunnable runnable = new TableSelectRunnable(this, file,
				background);
		new Thread(new DeferredInvoker(this, runnable),
				"[commons] File System Displayer").start();
	}

	/**
	 * Loads the contents of a directory for a node in a background task.
	 */
	protected BackgroundTask loadNodeChildren(DefaultMutableTreeNode node) {
		// The task chain shares one children Vector: ReadingStateRunnable reports progress for the
		// folder, DirectoryLister fills the Vector, and ChildNodesLoader turns it into child nodes
		// of the given node. A null node returns null without starting anything.
		Messages.log(Level.CONFIG, ArrayUtils.getMethodName(false) + ": node="
				+ (node != null));

		if (node == null) {
			return null;
		}

		ProgressPanel progressPanel = statusPanel.getProgressPanel();

		File folder = (File) ((FileNodeLabel) node.getUserObject()).file;

		ReadingStateRunnable state = new ReadingStateRunnable(this,
				progressPanel, folder);

		Vector children = new Vector<File>(0);
		DirectoryLister lister = new DirectoryLister(this, folder, children);

		ChildNodesLoader childFiller = new ChildNodesLoader(this, children,
				folder, node, progressPanel);

		// The flag is set before start, so the updateButtons call below already disables the
		// loading-sensitive buttons; a failure in start is ignored and the task is still returned.
		nodeLoading = true;

		BackgroundTask task = BackgroundTask.create(1, state, 250, lister,
				childFiller);
		try {
			task.start();
		} catch (Exception e) {
		}

		updateButtons();
		return task;
	}

	/**
	 * Returns information about a file as an HTML string.
	 */
	public static String getFileInfo(File file) {
		// Builds an HTML table of file facts and FileSystemView flags for the given file.
		FileSystemView fileSystemView = FileSystemView.getFileSystemView();
		StringBuilder b = new StringBuilder(0);

		b.append("<html><table>");

		b
				.append("<tr><td>Name:</td><td>" + file.toString()
						+ "</td></tr>");

		b.append("<tr><td colspan='2'><hr></td></tr>");

		boolean floppy = fileSystemView.isFloppyDrive(file);
		// For floppy drives the rows that read the file itself (type, length, modification time,
		// access) are left out; the FileSystemView rows are always added.
		if (!floppy) {
			b.append("<tr><td>File:</td><td>" + file.isFile()
					+ "</td></tr>");
			b.append("<tr><td>Directory:</td><td>" + file.isDirectory()
					+ "</td></tr>");
			b.append("<tr><td>Length:</td><td>" + file.length()
					+ "</td></tr>");
			b.append("<tr><td>Last Modified:</td><td>"
					+ new Date(file.lastModified()) + "</td></tr>");
			b.append("<tr><td>Access:</td><td>" + FileHelper.getAccessString(
					file) + "</td></tr>");

			b.append("<tr><td colspan='2'><hr></td></tr>");
		}

		b.append("<tr><td>Computer Node:</td><td>"
				+ fileSystemView.isComputerNode(file) + "</td></tr>");
		b.append("<tr><td>Drive:</td><td>" + fileSystemView.isDrive(file)
				+ "</td></tr>");
		b.append("<tr><td>File System:</td><td>"
				+ fileSystemView.isFileSystem(file) + "</td></tr>");
		b.append("<tr><td>File System Root:</td><td>"
				+ fileSystemView.isFileSystemRoot(file) + "</td></tr>");
		b.append("<tr><td>Floppy Drive:</td><td>"
				+ fileSystemView.isFloppyDrive(file) + "</td></tr>");
		b.append("<tr><td>Hidden:</td><td>"
				+ fileSystemView.isHiddenFile(file) + "</td></tr>");
		b.append("<tr><td>Root:</td><td>" + fileSystemView.isRoot(file)
				+ "</td></tr>");
		b.append("<tr><td>Traversable:</td><td>"
				+ fileSystemView.isTraversable(file) + "</td></tr>");

		b.append("</table></html>");

		return b.toString();
	}

	/**
	 * Adds a ChangeListener.
	 */
	public void addChangeListener(ChangeListener l) {
		// Duplicates are not filtered, so a listener added twice is notified twice.
		changeListeners.addElement(l);
	}

	/**
	 * Removes a ChangeListener.
	 */
	public void removeChangeListener(ChangeListener l) {
		changeListeners.removeElement(l);
	}

	/**
	 * Adds a file filter.
	 */
	public void addFileFilter(FileFilter2 filter) {
		fileFilters.addElement(filter);
	}

	/**
	 * Removes a file filter.
	 */
	public void removeFileFilter(FileFilter2 filter) {
		fileFilters.removeElement(filter);
	}

	/**
	 * Returns all file filters.
	 * 
	 * @return a list of {@link FileFilter2} objects
	 */
	public Vector getFileFilters() {
		// Returns the internal Vector itself, not a copy.
		return fileFilters;
	}

	/**
	 * Puts the current selection to the system clipboard.
	 */
	protected void copySelection() {
		// Copies the focused component's selection; with neither focused, null is handed to
		// copyToClipboard. The info message is shown for 3000 ms only when attached, and any
		// exception suppresses it.
		try {
			File[] files = null;
			if (focusedComponent == tree) {
				files = getSelectedTreeFiles();
			} else if (focusedComponent == table) {
				files = getSelectedTableFiles();
			}
			ComponentUtils.copyToClipboard(files);

			if (settings.context != null) {
				String message = Messages.getString(
						FileSystemWindow.class, "COPIED_SELECTION");
				settings.context.getStatusBar().showMessage(message,
						StatusStyles.INFO, 3000);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Checks the system clipboard for files and creates a PasteTaskDialog to paste them.
	 * 
	 * @param remove true to move the files instead of copying them
	 * 
	 * @return an error message or null
	 */
	protected String pasteFiles(boolean remove) {
		// Checks run in order, and the first failure returns its localized message: clipboard
		// empty, no file-list flavor, empty list, bad source entry, no target, more than one
		// target when moving, bad target. The custom FILE_LIST_FLAVOR is preferred over
		// javaFileListFlavor. Success returns null.
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

		if (!ComponentUtils.hasClipboardContents(clipboard)) {
			return Messages.getString(
					FileSystemWindow.class, "PASTE_EMPTY");
		}

		if (!clipboard.isDataFlavorAvailable(ComponentUtils.FILE_LIST_FLAVOR)
				&& !clipboard.isDataFlavorAvailable(DataFlavor.javaFileListFlavor)) {
			return Messages.getString(
					FileSystemWindow.class, "PASTE_NO_FILES");
		}

		try {
			Object data = null;
			if (clipboard.isDataFlavorAvailable(ComponentUtils.FILE_LIST_FLAVOR)) {
				data = clipboard
						.getData(ComponentUtils.FILE_LIST_FLAVOR);
			} else {
				data = new Vector((java.util.List) clipboard
						.getData(DataFlavor.javaFileListFlavor));
			}

			// Only a Vector payload is processed; the java.util.List that javaFileListFlavor
			// supplies is copied into a Vector above. Any other payload type falls through to the
			// unknown error message.
			if (data instanceof Vector) {
				Vector v = (Vector) data;
				if (v.isEmpty()) {
					return Messages.getString(
							FileSystemWindow.class,
							"PASTE_EMPTY_LIST");
				} else {
					// sources is filled in clipboard order; count is the next free slot.
					Object[] sources = new Object[v.size()];

					int count = 0;
					Iterator it = v.iterator();
					while (it.hasNext()) {
						Object o = it.next();
						// Local Files and VFS FileObjects must exist and be readable, and must
						// also be writable when moving; any other entry type aborts with
						// PASTE_INVALID_DATA.
						if (o instanceof File) {
							File file = (File) o;
							if (!file.exists() || !file.canRead()
									|| remove && !file.canWrite()) {
								return Messages
										.getString(
												FileSystemWindow.class,
												"PASTE_INVALID_FILE");
							}

							sources[count] = file;
						} else if (o instanceof FileObject) {
							FileObject fo = (FileObject) o;
							if (!VFSUtils.exists(fo, false)
									|| !VFSUtils.canRead(fo, false)
									|| remove && !VFSUtils.canWrite(fo, false)) {
								return Messages
										.getString(
												FileSystemWindow.class,
												"PASTE_INVALID_FILE");
							}

							sources[count] = fo;
						} else {
							return Messages
									.getString(
											FileSystemWindow.class,
											"PASTE_INVALID_DATA");
						}

						count++;
					}

					// Targets are the focused component's selection; with neither component
					// focused, files stays null and PASTE_NO_TARGETS is returned.
					File[] files = null;
					if (focusedComponent == tree) {
						files = getSelectedTreeFiles();
					} else if (focusedComponent == table) {
						files = getSelectedTableFiles();
					}

					if (files == null || files.length == 0) {
						return Messages.getString(
								FileSystemWindow.class, "PASTE_NO_TARGETS");
					} else if (remove && files.length >= 2) {
						return Messages.getString(
								FileSystemWindow.class,
								"MOVE_TOO_MANY_TARGETS");
					} else {
						for (File file : files) {
							if (!file.exists() || !file.isDirectory()
									|| !file.canWrite()) {
								return Messages
										.getString(
												FileSystemWindow.class,
												"PASTE_INVALID_TARGET");
							}
						}

						ImageIcon icon = getIcon();
						// The remove flag passed last selects moving instead of copying.
						ImportResult result = PasteTaskFactory.createPasteTask(sources,
								icon, files, this, 3, Messages
										.getProperty("COMMONS_HELP_ID_TASK_DIALOG_PASTE"),
								true, null, remove);
						// The completion listener gets the task, the targets and the remove flag.
						result.addTaskListener(new TaskCompletionListener(this, result, files,
								remove));

						// The dialog is shown through settings.context without a null check, so
						// pasting needs an attached window; an exception here ends in
						// PASTE_UNKNOWN_ERROR.
						settings.context.showTaskDialog(result, icon,
								"Commons_PasteTaskDialog", null);

						return null;
					}
				}
			}
		} catch (Exception e) {
		}

		return Messages.getString(
				FileSystemWindow.class, "PASTE_UNKNOWN_ERROR");
	}

	/**
	 * Sets the options generator for a search in a directory.
	 */
	public void setSearchOptions(SearchOptions g) {
		// A null value prints a Throwable's string form to standard output and leaves search
		// unavailable in updateButtons.
		searchOptions = g;
		if (searchOptions == null) {
			System.out
					.println(new Throwable(
							"Search options for FileSystemWindow is null!"));
			return;
		}

		SearchOptionsPanel uni = searchOptions
				.getPanel();
		// The apply button takes the search button's action command, so the controller treats a
		// click on it like the toolbar search button.
		uni.addApplyListener(new RefreshActionListener(this));

		JButton applyButton = uni.getApplyButton();
		applyButton.setActionCommand(buttonSearch_I18N.getActionCommand());
		applyButton.addActionListener(controller);
	}

	/**
	 * Sets the search handler.
	 */
	public void setSearchHandler(SearchHandler handler) {
		searchHandler = handler;
	}

	@Override
	public void configureUnit(String unitId, DataMessage input) {
		// Restores the docking state and then the split pane, table, path and search fields under
		// their names; storeUnit writes the same names.
		this.unitId = unitId;

		DockingConfig.configure(unitId, input, this);
		UnitConfigUtil.configure(unitId, input, splitPane,
				"splitPane");
		UnitConfigUtil
				.configure(unitId, input, table, "tableFiles");
		UnitConfigUtil.configure(unitId, input, pathField,
				"pathField");
		UnitConfigUtil.configure(unitId, input, searchField,
				"searchField");

		// The path field's document listener is added here rather than in the constructor, and the
		// tree fill starts asynchronously afterwards.
		pathField.addDocumentListener(new SearchDocumentListener(this));
		fillTree(true);
	}

	@Override
	public void storeUnit(String unitId, DataMessage output) {
		// Writes the same four component names that configureUnit reads, plus the docking state.
		DockingConfig.store(unitId, output, this);
		UnitConfigUtil.store(unitId, output, splitPane,
				"splitPane");
		UnitConfigUtil.store(unitId, output, table,
				"tableFiles");
		UnitConfigUtil.store(unitId, output, pathField,
				"pathField");
		UnitConfigUtil.store(unitId, output, searchField,
				"searchField");

		// The first selected tree folder's absolute path is stored under unitId + ":directory", so
		// unit "fs" writes key "fs:directory"; with no selection the value is the empty string.
		// Any failure is ignored.
		try {
			File[] files = getSelectedTreeFiles();
			String folder = "";

			if (files != null && files.length >= 1) {
				folder = files[0].getAbsolutePath();
			}

			output.setString(unitId + ":directory", folder);
		} catch (Exception e) {
		}
	}

	@Override
	public void unitRegistered(ConfigContext context, String unitId) {
	}

	@Override
	public void unitUnregistered(ConfigContext context, String unitId) {
	}

	/**
	 * Adds a selection listener.
	 */
	public void addItemListener(FileSelectionListener listener) {
		// Keeps each listener at most once, unlike addChangeListener.
		if (!itemListeners.contains(listener)) {
			itemListeners.addElement(listener);
		}
	}

	/**
	 * Removes a selection listener.
	 */
	public void removeItemListener(FileSelectionListener listener) {
		itemListeners.remove(listener);
	}

	/**
	 * Sets the help id of the view.
	 */
	public void setHelpId(String helpId) {
		this.helpId = helpId;
	}

	/**
	 * Searches a file in the first FileSystemWindow of an application context.
	 * 
	 * @param file the file
	 * @param context the context
	 */
	public static void startSearch(File file, AppWindowContext context) {
		// Uses the first FileSystemWindow the context returns and does nothing when there is none;
		// the file is selected by SelectFileTask on a new thread.
		DeleteHost[] delete = context.getWindows(FileSystemWindow.class);
		if (delete.length == 0) {
			return;
		}

		FileSystemWindow system = (FileSystemWindow) delete[0];

		new Thread(new SelectFileTask(context, system, file),
				"[commons] File System Window Searcher").start();
	}

	/**
	 * Enables/disables drag&drop.
	 */
	public void setDragEnabled(boolean dragEnabled) {
		// The flag and both components are updated together.
		this.dragEnabled = dragEnabled;

		tree.setDragEnabled(dragEnabled);
		table.setDragEnabled(dragEnabled);
	}

	/**
	 * Returns true if drag&drop is enabled.
	 */
	public boolean isDragEnabled() {
		return dragEnabled;
	}

	/**
	 * Deactivates all components to prevent any access.
	 */
	public void deactivate() {
		// A pending skipDeactivate consumes this call and leaves everything enabled.
		if (skipDeactivate) {
			skipDeactivate = false;
			return;
		}

		// Remembers which of tree or table had focus, so activate can restore it.
		if (tree.hasFocus()) {
			lastFocused = tree;
		} else if (table.hasFocus()) {
			lastFocused = table;
		}

		Messages.log(Level.CONFIG, "File system deactivated");

		active = false;

		Vector v = new Vector(0);

		// Every component gathered under each direct child is disabled. The status panel is then
		// re-enabled recursively, so status and progress output stay usable while the rest is
		// locked.
		int children = getComponentCount();
		for (int count = 0; count < children; count++) {
			ComponentUtils.collectComponents(getComponent(count), v, null);
		}

		for (Component c : (Vector<Component>) v) {
			c.setEnabled(false);
		}

		ComponentUtils.setEnabledRecursively(statusPanel, true);

		// The window state is updated only when attached.
		updateButtons();

		AppWindowContext context = getContext();
		if (context != null) {
			context.updateWindowState(this);
		}
	}

	/**
	 * Reactivates all components.
	 */
	public void activate() {
		Messages.log(Level.CONFIG, "File system activated");

		active = true;

		// Everything gathered is enabled wholesale, including buttons that shouldn't be.
		// updateButtons must therefore run afterwards to disable those again from selection and
		// loading state.
		Vector v = new Vector(0);

		int children = getComponentCount();
		for (int count = 0; count < children; count++) {
			ComponentUtils.collectComponents(getComponent(count), v, null);
		}

		for (Component c : (Vector<Component>) v) {
			c.setEnabled(true);
		}

		updateButtons();

		AppWindowContext context = getContext();
		if (context != null) {
			context.updateWindowState(this);
		}

		// Focus returns to whatever deactivate last recorded.
		if (lastFocused == tree) {
			tree.requestFocus();
		} else if (lastFocused == table) {
			table.requestFocus();
		}
	}

	/**
	 * Returns the activity state.
	 */
	public boolean isActive() {
		return active;
	}

	/**
	 * Finds a node which represents a file.
	 * 
	 * @param file the file
	 * 
	 * @return the node or null if not found
	 */
	protected DefaultMutableTreeNode findNode(File file) {
		// Collects every node under the root and compares each node's File with equals, returning
		// the first match in collection order, so the cost grows with the whole tree. Exceptions
		// are printed and give null, and the buffer is emptied in every case.
		Vector buffer = new Vector(0);

		try {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeModel
					.getRoot();
			if (node == null) {
				return null;
			}

			ComponentUtils.collectNodes(buffer, node);

			for (Iterator it = buffer.iterator(); it.hasNext();) {
				node = (DefaultMutableTreeNode) it.next();

				FileNodeLabel value = (FileNodeLabel) node.getUserObject();
				File nodeFile = (File) value.file;

				if (nodeFile.equals(file)) {
					return node;
				}
			}

			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			buffer.removeAllElements();
		}
	}

	/**
	 * Loads the files of the directory selected in the tree into the table.
	 */
	protected BackgroundTask loadDirectory(TreeMap cachedChilds,
			boolean entertainment) {
		Messages.log(Level.CONFIG, ArrayUtils.getMethodName(false)
				+ ": cachechilds=" + (cachedChilds != null) + ", entertainment="
				+ entertainment);
		// Busy guard: while a table load is flagged, a new one is not started.
		if (tableLoading) {
			return null;
		}

		TreePath[] paths = tree.getSelectionPaths();

		File directory = null;
		Object defaultNode = null;
		// A directory is taken only when exactly one node is selected; zero or several leave it
		// null, which clears the table below.
		if (paths != null && paths.length == 1) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[0]
					.getLastPathComponent();
			FileNodeLabel label = (FileNodeLabel) node.getUserObject();
			directory = (File) label.file;
		}

		// Reselecting the shown directory only clears the table selection; refresh nulls
		// currentDirectory first to get past this check.
		if (ArrayUtils.isEqual(directory, currentDirectory)) {
			table.clearSelection();
			return null;
		}

		if (ArrayUtils.isEqual(directory,
				READING_CONTENTS_DIR)) {
			return null;
		}
		// currentDirectory is set before loading starts, so a repeated call for the same folder
		// returns early above.
		currentDirectory = directory;
		currentFiles = null;

		// With no single selection, the table is refreshed on the event thread and nothing is
		// loaded.
		if (directory == null) {
			SwingUtilities.invokeLater(new TableRefreshTask(this));
			return null;
		}

		Vector children = new Vector(0);

		ProgressPanel progressPanel = statusPanel.getProgressPanel();

		// Three steps share the children Vector: UpdateTableTask shows progress, ListFilesTask
		// lists the directory (using cachedChilds when given), and FinishListingTask fills the
		// table.
		Runnable updater = new UpdateTableTask(this, entertainment,
				progressPanel, directory);
		ListFilesTask loader = new ListFilesTask(this, directory, cachedChilds,
				children);
		FinishListingTask filler = new FinishListingTask(this, children, directory,
				entertainment, progressPanel);

		tableLoading = true;
		// With entertainment the steps run as a BackgroundTask, which is returned; start failures
		// are ignored.
		if (entertainment) {
			BackgroundTask task = BackgroundTask.create(1, updater,
					250, loader, filler);
			try {
				task.start();
			} catch (Exception e) {
			}

			updateButtons();
			return task;
		} else {
			// Without it, on the event thread the updater runs immediately and listing plus
			// filling go to a new thread; off the event thread all three are queued on the event
			// thread as one chain. Either way null is returned.
			if (SwingUtilities.isEventDispatchThread()) {
				updater.run();
				new Thread(new RunThenLaterTask(this, loader, filler)).start();
			} else {
				SwingUtilities.invokeLater(new RunThenChainTask(this, updater,
						loader, filler));
			}
		}

		return null;
	}

	/**
	 * Fills the tree initially in a background thread.
	 * 
	 * @return the used thread
	 */
	protected Thread fillTree(boolean async) {
		// Each call starts a new named thread that fills the tree with LoadTreeTask, using a
		// transfer task from the controller and the async flag, and returns that thread.
		BackgroundTask task = controller.createTransferTask();

		Runnable filler = new LoadTreeTask(this, task, async);

		Thread thread = new Thread(filler, "[commons] File System Window Filler");
		thread.start();

		return thread;
	}

	/**
	 * Syncs the enable state of the buttons with actions that are also available in the window menu.
	 */
	protected void updateButtons() {
		// The four flags start true only when the focused selection is non-empty and are cleared
		// per file. For example, a focused table with one writable regular file leaves enableFile,
		// enableCreate and enableModify true and enableFolder false, enabling Delete, Rename and
		// the open/edit buttons but not New Directory.
		FileSystemView view = FileSystemView.getFileSystemView();

		File[] files = null;
		if (focusedComponent == tree) {
			files = getSelectedTreeFiles();
		} else if (focusedComponent == table) {
			files = getSelectedTableFiles();
		} else {
			files = new File[0];
		}

		boolean enableFolder = files.length != 0;
		boolean enableFile = files.length != 0;
		boolean enableCreate = files.length != 0;
		boolean enableModify = files.length != 0;
		boolean active = isActive();

		for (File file : files) {
			// The parent entry never counts as a folder to create in, a place to create or an
			// entry to modify.
			if (!file.isDirectory() || file.equals(PARENT_DIR)) {
				enableFolder = false;
			}

			if (file.isDirectory()) {
				enableFile = false;
			}

			if (!file.canWrite() || file.equals(PARENT_DIR)) {
				enableCreate = false;
			}

			// Drives, roots, computer nodes, system files and read-only files can't be deleted,
			// cut, copied or renamed.
			if (!file.canWrite() || view.isComputerNode(file)
					|| view.isDrive(file) || view.isFloppyDrive(file)
					|| view.isFileSystemRoot(file) || FileHelper.isSystemFile(
							file) || file.equals(PARENT_DIR)) {
				enableModify = false;
			}
		}

		File[] treeFiles = getSelectedTreeFiles();
		boolean loading = nodeLoading || tableLoading;

		// Up follows the tree selection, not the focused one: exactly one selected tree node that
		// is not a file-system root.
		buttonUp_I18N.setEnabled(active && !loading && treeFiles.length == 1
				&& !view.isRoot(treeFiles[0]));
		buttonReset_I18N.setEnabled(active && !loading);
		buttonHome_I18N.setEnabled(active && !loading);
		buttonNewDirectory_I18N.setEnabled(active && !loading && enableFolder
				&& enableCreate && focusedComponent == tree);
		// New File follows the New Directory state computed just before it.
		buttonNewFile_I18N.setEnabled(active
				&& buttonNewDirectory_I18N.isEnabled());
		buttonDelete_I18N.setEnabled(active && !loading && enableModify);

		MenuItem item = null;

		if (settings.menuItems != null) {
			item = MenuItem.find(settings.menuItems, "Delete");
			if (item != null) {
				item.setEnabled(active && !loading && enableModify);
			}

			item = MenuItem.find(settings.menuItems, "Cut");
			if (item != null) {
				item.setEnabled(active && !loading && enableModify);
			}

			item = MenuItem.find(settings.menuItems, "Copy");
			if (item != null) {
				item.setEnabled(active && !loading && enableModify);
			}

			item = MenuItem.find(settings.menuItems, "Paste");
			if (item != null) {
				item.setEnabled(active && !loading && controller.canPaste(false));
			}

			item = MenuItem.find(settings.menuItems, "Refresh");
			if (item != null) {
				item.setEnabled(active && !loading);
			}
		}

		buttonRename_I18N.setEnabled(active && !loading && enableModify
				&& files.length == 1);

		if (settings.menuItems != null) {
			item = MenuItem.find(settings.menuItems, "Rename");
			if (item != null) {
				item.setEnabled(active && !loading && enableModify && files.length == 1);
			}
		}

		// Open and Edit also depend on what java.awt.Desktop supports on this platform; Hex Edit
		// needs only a file selection.
		boolean openable = Desktop.isDesktopSupported()
				&& Desktop.getDesktop().isSupported(Desktop.Action.OPEN);
		buttonSystemOpen_I18N.setEnabled(active && !loading && openable
				&& enableFile && files.length >= 1);

		boolean editable = Desktop.isDesktopSupported()
				&& Desktop.getDesktop().isSupported(Desktop.Action.EDIT);
		buttonSystemEdit_I18N.setEnabled(active && !loading && editable
				&& enableFile && files.length >= 1);

		buttonSystemHexEdit_I18N.setEnabled(active && !loading && enableFile
				&& files.length >= 1);
		buttonClose_I18N.setEnabled(active && !loading
				&& searchPanel.isShowing());

		// Search needs a context, search options, a handler, a folder selection and, while the
		// search panel shows, a pattern the controller accepts.
		boolean searchAvailable = settings.context != null
				&& searchOptions != null && searchHandler != null;
		boolean patternValid = true;
		if (settings.context != null && searchPanel.isShowing()) {
			patternValid = controller.validatePattern(true);
		}

		buttonSearch_I18N.setEnabled(active && !loading && searchAvailable
				&& patternValid && enableFolder);

		// Without menu items or Find buttons the method returns here, so the apply button state
		// and validatePath are skipped as well.
		if (settings.menuItems == null) {
			return;
		}

		AbstractButton[] buttons = MenuItem.findButtons(
				settings.menuItems, "Find");
		if (buttons == null) {
			return;
		}

		boolean findEnabled = buttonSearch_I18N.isEnabled();
		for (AbstractButton b : buttons) {
			b.setEnabled(active && !loading && findEnabled);
		}

		if (searchOptions != null) {
			// The apply button also requires the search panel to be showing.
			boolean searchPanelVisible = searchPanel.isShowing();
			JButton button = searchOptions.getPanel()
					.getApplyButton();
			button.setEnabled(active && !loading && findEnabled
					&& searchPanelVisible);
		}

		controller.validatePath(false);
	}

	// <editor-fold defaultstate="collapsed"
	// desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {
		splitPane = new javax.swing.JSplitPane();
		javax.swing.JPanel jPanel1 = new javax.swing.JPanel();
		javax.swing.JPanel jPanel4 = new javax.swing.JPanel();
		javax.swing.JPanel jPanel6 = new javax.swing.JPanel();
		fileToolBar = new javax.swing.JToolBar();
		buttonHome_I18N = new javax.swing.JButton();
		buttonReset_I18N = new javax.swing.JButton();
		buttonSystemOpen_I18N = new javax.swing.JButton();
		buttonSystemEdit_I18N = new javax.swing.JButton();
		buttonSystemHexEdit_I18N = new javax.swing.JButton();
		buttonNewDirectory_I18N = new javax.swing.JButton();
		buttonNewFile_I18N = new javax.swing.JButton();
		buttonDelete_I18N = new javax.swing.JButton();
		buttonRename_I18N = new javax.swing.JButton();
		buttonSearch_I18N = new javax.swing.JButton();
		searchPanel = new javax.swing.JPanel();
		labelSearch_I18N = new javax.swing.JLabel();
		searchField = new ResultReceiver();
		searchToolBar = new javax.swing.JToolBar();
		buttonClose_I18N = new javax.swing.JButton();
		treeScroll = new javax.swing.JScrollPane();
		tree = new javax.swing.JTree();
		javax.swing.JPanel jPanel3 = new javax.swing.JPanel();
		javax.swing.JPanel jPanel5 = new javax.swing.JPanel();
		pathToolBar = new javax.swing.JToolBar();
		buttonUp_I18N = new javax.swing.JButton();
		labelPath_I18N = new javax.swing.JLabel();
		pathField = new ResultReceiver();
		goToolBar = new javax.swing.JToolBar();
		buttonGo_I18N = new javax.swing.JButton();
		tableScroll = new javax.swing.JScrollPane();
		table = new javax.swing.JTable();
		javax.swing.JPanel jPanel2 = new javax.swing.JPanel();
		statusPanel = new SplitPanel();
		statusCards = new javax.swing.JPanel();
		sizeLabel = new javax.swing.JLabel();

		// Layout: the split pane in the center and the status row at the bottom.
		setBorder(new javax.swing.border.EtchedBorder());
		setLayout(new java.awt.BorderLayout());

		splitPane.setContinuousLayout(true);
		// The tree side starts 260 pixels wide.
		splitPane.setDividerLocation(260);
		jPanel1.setLayout(new java.awt.BorderLayout());

		jPanel4.setLayout(new java.awt.BorderLayout());

		jPanel6.setMinimumSize(new java.awt.Dimension(0, 31));
		jPanel6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0,
				0));

		// Each toolbar button's action command is how the controller, registered in the
		// constructor, tells the buttons apart.
		fileToolBar.setFloatable(false);
		fileToolBar.setMinimumSize(new java.awt.Dimension(0, 31));
		buttonHome_I18N.setIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/com/lf/commons/resource/home_16.png"))); // NOI18N
		buttonHome_I18N.setToolTipText("Go to the user's home directory");
		buttonHome_I18N.setActionCommand("home");
		fileToolBar.add(buttonHome_I18N);

		buttonReset_I18N
				.setIcon(new javax.swing.ImageIcon(
						getClass()
								.getResource(
										"/com/lf/commons/resource/folder_closed_16.png"))); // NOI18N
		buttonReset_I18N
				.setToolTipText("Close all open directories and create initial view");
		buttonReset_I18N.setActionCommand("reset");
		fileToolBar.add(buttonReset_I18N);

		buttonSystemOpen_I18N
				.setIcon(new javax.swing.ImageIcon(
						getClass()
								.getResource(
										"/com/lf/commons/resource/media_play_green_16.png"))); // NOI18N
		buttonSystemOpen_I18N
				.setToolTipText("Let the system open/execute the file if an application is configured");
		buttonSystemOpen_I18N.setActionCommand("sysopen");
		fileToolBar.add(buttonSystemOpen_I18N);

		buttonSystemEdit_I18N.setIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/com/lf/commons/resource/pencil2_16.png"))); // NOI18N
		buttonSystemEdit_I18N
				.setToolTipText("Let the system start an editor for the file if configured");
		buttonSystemEdit_I18N.setActionCommand("sysedit");
		fileToolBar.add(buttonSystemEdit_I18N);

		buttonSystemHexEdit_I18N
				.setIcon(new javax.swing.ImageIcon(
						getClass()
								.getResource(
										"/com/lf/commons/resource/text_binary_16.png"))); 
		buttonSystemHexEdit_I18N
				.setToolTipText("Let the system start an hexeditor for the file if configured");
		buttonSystemHexEdit_I18N.setActionCommand("syshexedit");
		fileToolBar.add(buttonSystemHexEdit_I18N);

		buttonNewDirectory_I18N
				.setIcon(new javax.swing.ImageIcon(
						getClass()
								.getResource(
										"/com/lf/commons/resource/folder_add_16.png"))); 
		buttonNewDirectory_I18N
				.setToolTipText("Create new directories in the selected folders");
		buttonNewDirectory_I18N.setActionCommand("newdirectory");
		fileToolBar.add(buttonNewDirectory_I18N);

		buttonNewFile_I18N.setIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/com/lf/commons/resource/document_add_16.png"))); 
		buttonNewFile_I18N.setToolTipText("Create new files in the selected folders");
		buttonNewFile_I18N.setActionCommand("newfile");
		fileToolBar.add(buttonNewFile_I18N);

		buttonDelete_I18N.setIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/com/lf/commons/resource/delete2_16.png"))); 
		buttonDelete_I18N.setToolTipText("Delete the selected entries");
		buttonDelete_I18N.setActionCommand("delete");
		fileToolBar.add(buttonDelete_I18N);

		buttonRename_I18N.setToolTipText("Renames the selected entry");
		buttonRename_I18N
				.setIcon(new javax.swing.ImageIcon(
						getClass()
								.getResource(
										"/com/lf/commons/resource/folder_edit_16.png"))); 
		buttonRename_I18N.setActionCommand("rename");
		fileToolBar.add(buttonRename_I18N);

		buttonSearch_I18N.setIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/com/lf/commons/resource/view_16.png"))); 
		buttonSearch_I18N
				.setToolTipText("Shows the search panel or starts searching after a valid pattern was entered");
		buttonSearch_I18N.setActionCommand("search");
		fileToolBar.add(buttonSearch_I18N);

		jPanel6.add(fileToolBar);

		jPanel4.add(jPanel6, java.awt.BorderLayout.NORTH);

		searchPanel.setBorder(new javax.swing.border.EmptyBorder(3, 3, 5, 3));
		searchPanel.setMinimumSize(new java.awt.Dimension(0, 28));
		// Search row columns: the label at preferred width, the field filling the rest, and the
		// close toolbar at preferred width.
		searchPanel.setLayout(new info.clearthought.layout.TableLayout(
				new double[][] { { info.clearthought.layout.TableLayout.PREFERRED,
						info.clearthought.layout.TableLayout.FILL,
						info.clearthought.layout.TableLayout.PREFERRED },
						{ info.clearthought.layout.TableLayout.PREFERRED } }));

		labelSearch_I18N.setText("Search:  ");
		searchPanel.add(labelSearch_I18N, new info.clearthought.layout.TableLayoutConstraints(
				0, 0, 0, 0, info.clearthought.layout.TableLayout.FULL,
				info.clearthought.layout.TableLayout.CENTER));
		searchPanel.add(searchField, new info.clearthought.layout.TableLayoutConstraints(
				1, 0, 1, 0, info.clearthought.layout.TableLayout.FULL,
				info.clearthought.layout.TableLayout.CENTER));

		searchToolBar.setFloatable(false);
		buttonClose_I18N.setIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/com/lf/commons/resource/close_14.png"))); 
		buttonClose_I18N.setToolTipText("Close the search panel");
		buttonClose_I18N.setActionCommand("close");
		searchToolBar.add(buttonClose_I18N);

		searchPanel.add(searchToolBar, new info.clearthought.layout.TableLayoutConstraints(
				2, 0, 2, 0, info.clearthought.layout.TableLayout.FULL,
				info.clearthought.layout.TableLayout.CENTER));

		jPanel4.add(searchPanel, java.awt.BorderLayout.SOUTH);

		jPanel1.add(jPanel4, java.awt.BorderLayout.NORTH);

		treeScroll.setViewportView(tree);

		jPanel1.add(treeScroll, java.awt.BorderLayout.CENTER);

		splitPane.setLeftComponent(jPanel1);

		jPanel3.setLayout(new java.awt.BorderLayout());

		jPanel5.setBorder(new javax.swing.border.EmptyBorder(0, 3, 0, 1));
		// Path row columns: the up toolbar, the label, a fixed 5-pixel spacer, the field filling
		// the rest, and the go toolbar, with 5-pixel gaps between them.
		jPanel5.setLayout(new info.clearthought.layout.TableLayout(
				new double[][] { { info.clearthought.layout.TableLayout.PREFERRED,
						info.clearthought.layout.TableLayout.PREFERRED, 5,
						info.clearthought.layout.TableLayout.FILL,
						info.clearthought.layout.TableLayout.PREFERRED },
						{ info.clearthought.layout.TableLayout.PREFERRED } }));
		((info.clearthought.layout.TableLayout)jPanel5.getLayout()).setHGap(5);

		pathToolBar.setFloatable(false);
		buttonUp_I18N.setIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/com/lf/commons/resource/nav_up_blue_16.png"))); // NOI18N
		buttonUp_I18N.setToolTipText("Go one directory level up");
		buttonUp_I18N.setActionCommand("up");
		pathToolBar.add(buttonUp_I18N);

		jPanel5.add(pathToolBar, new info.clearthought.layout.TableLayoutConstraints(0, 0, 0, 0, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.CENTER)); 

		labelPath_I18N.setText("Path:");
		jPanel5.add(labelPath_I18N, new info.clearthought.layout.TableLayoutConstraints(1, 0, 1, 0, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.CENTER)); 
		jPanel5.add(pathField, new info.clearthought.layout.TableLayoutConstraints(3, 0, 3, 0, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.CENTER)); 

		goToolBar.setFloatable(false);
		buttonGo_I18N.setIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/com/lf/commons/resource/folder_goto_16.png"))); // NOI18N
		buttonGo_I18N.setToolTipText("Show path in tree or table");
		buttonGo_I18N.setActionCommand("go");
		goToolBar.add(buttonGo_I18N);

		jPanel5.add(goToolBar, new info.clearthought.layout.TableLayoutConstraints(4, 0, 4, 0, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.CENTER)); 

		jPanel3.add(jPanel5, java.awt.BorderLayout.NORTH);

		// One empty row with fixed English headers; the constructor replaces this model with
		// FileTableModel and localized names.
		table.setModel(new InitialTableModel(
				this,
				new Object[][] { { null, null, null, null, null } }, new String[] {
						"Name", "drwx", "Size", "Type", "Modified" }));
		table.setShowHorizontalLines(false);
		table.setShowVerticalLines(false);
		table.setFocusTraversalPolicyProvider(true);
		// With auto-resize off, the constructor's scaled widths stay as set and the table scrolls
		// horizontally, which refresh records as scrollX.
		table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
		tableScroll.setViewportView(table);

		jPanel3.add(tableScroll, java.awt.BorderLayout.CENTER);

		splitPane.setRightComponent(jPanel3);

		add(splitPane, java.awt.BorderLayout.CENTER);

		jPanel2.setBorder(new javax.swing.border.EmptyBorder(0, 5, 0, 5));
		// Status row: the status panel fills the width and statusCards takes its preferred width,
		// 10 pixels away.
		jPanel2.setLayout(new info.clearthought.layout.TableLayout(
				new double[][] { {info.clearthought.layout.TableLayout.FILL, info.clearthought.layout.TableLayout.PREFERRED},
						{info.clearthought.layout.TableLayout.PREFERRED} }));
		((info.clearthought.layout.TableLayout) jPanel2.getLayout())
				.setHGap(10);

		statusPanel.setIconVisible(false);
		statusPanel.setProgressVisible(false);
		statusPanel.setBorder(null);
		jPanel2.add(statusPanel, new info.clearthought.layout.TableLayoutConstraints(0, 0, 0, 0,
				info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.CENTER));

		// CardLayout shows the first card added, so sizeLabel is visible until something switches
		// to the "progress" card added in the constructor.
		statusCards.setLayout(new java.awt.CardLayout());

		sizeLabel.setText("203 KB");
		sizeLabel.setBorder(new javax.swing.border.EmptyBorder(0, 0, 0, 10));
		sizeLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		statusCards.add(sizeLabel, "label");

		jPanel2.add(statusCards, new info.clearthought.layout.TableLayoutConstraints(1, 0, 1, 0,
				info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.CENTER));

		add(jPanel2, java.awt.BorderLayout.SOUTH);
	}// </editor-fold>//GEN-END:initComponents

	// Variables declaration - do not modify//GEN-BEGIN:variables
	protected javax.swing.JButton buttonClose_I18N;

	protected javax.swing.JButton buttonDelete_I18N;

	protected javax.swing.JButton buttonGo_I18N;

	protected javax.swing.JButton buttonHome_I18N;

	protected javax.swing.JButton buttonNewDirectory_I18N;

	protected javax.swing.JButton buttonNewFile_I18N;

	protected javax.swing.JButton buttonRename_I18N;

	protected javax.swing.JButton buttonReset_I18N;

	protected javax.swing.JButton buttonSearch_I18N;

	protected javax.swing.JButton buttonSystemEdit_I18N;

	protected javax.swing.JButton buttonSystemHexEdit_I18N;

	protected javax.swing.JButton buttonSystemOpen_I18N;

	protected javax.swing.JButton buttonUp_I18N;

	protected javax.swing.JToolBar fileToolBar;

	private javax.swing.JToolBar goToolBar;

	private javax.swing.JLabel labelPath_I18N;

	private javax.swing.JLabel labelSearch_I18N;

	protected ResultReceiver pathField;

	private javax.swing.JToolBar pathToolBar;

	protected ResultReceiver searchField;

	protected javax.swing.JPanel searchPanel;

	private javax.swing.JToolBar searchToolBar;

	private javax.swing.JSplitPane splitPane;

	protected javax.swing.JLabel sizeLabel;

	/**
	 * Holds the "label" and "progress" cards.
	 */
	protected javax.swing.JPanel statusCards;

	protected SplitPanel statusPanel;

	/**
	 * Its model is FileTableModel once the constructor has run; its selection feeds
	 * getSelectedTableFiles.
	 */
	protected javax.swing.JTable table;

	protected javax.swing.JScrollPane tableScroll;

	/**
	 * Its model is treeModel; its selection feeds getSelectedTreeFiles and loadDirectory.
	 */
	protected javax.swing.JTree tree;

	protected javax.swing.JScrollPane treeScroll;

	// End of variables declaration//GEN-END:variables
}
