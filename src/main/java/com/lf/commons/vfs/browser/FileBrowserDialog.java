package com.lf.commons.vfs.browser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSelectInfo;
import org.apache.commons.vfs2.FileSelector;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.NameScope;
import org.apache.commons.vfs2.Selectors;

import com.lf.commons.core.Messages;
import com.lf.commons.data.DataMessage;
import com.lf.commons.dialogs.FileChooserDialog;
import com.lf.commons.dialogs.InputDialog;
import com.lf.commons.filesystem.DeleteTask;
import com.lf.commons.filesystem.FileFilter2;
import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.gui.DockingConfig;
import com.lf.commons.io.FileHelper;
import com.lf.commons.status.ChoiceDialog;
import com.lf.commons.task.ImportResult;
import com.lf.commons.ui.ComponentUtils;
import com.lf.commons.ui.IconCache;
import com.lf.commons.ui.SplitPanel;
import com.lf.commons.ui.status.StatusStyles;
import com.lf.commons.ui.tree.FileNodeLabel;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.StringUtils;
import com.lf.commons.window.searchoptions.SearchOptions;
import com.lf.vfslib.net.VFSUtils;

/**
 * The event handler of a session tab of the remote file browser ({@link VFSSessionTab}): it
 * reacts on the tab's buttons (action commands home, reset, sysopen, sysedit, syshexedit,
 * newdirectory, newfile, delete, rename, search, close, up, go, and copy, cut, paste, refresh of
 * the context menu), on the tree (selection, expansion), the table selection and the focus, and
 * checks the path and search fields. It creates, renames, deletes and searches remote entries.
 * It owns the texts of the session tabs' messages (<code>FileBrowserDialog.KEY</code>).<br>
 * Work that shows dialogs or reads the server runs off the event dispatch thread.
 */
public class FileBrowserDialog implements TreeSelectionListener, TreeExpansionListener, ListSelectionListener, ActionListener
{
	/** The session tab handled */
	final VFSSessionTab session;

	/** The entries of the folder listed in the table, <code>null</code> if none is listed */
	protected FileObject[] files = null;

	/** The tree node whose entries are being loaded, <code>null</code> if none */
	protected DefaultMutableTreeNode loadingNode = null;

	/** The tree nodes expanded while the tab was busy, loaded by {@link #flush()} */
	protected final Vector<DefaultMutableTreeNode> queuedNodes = new Vector<DefaultMutableTreeNode>();

	/** Whether the entries on the clipboard were cut, so the next paste moves them */
	protected boolean cutPending = false;

	/** Whether the table shows the results of a search instead of a folder */
	protected boolean searchResults = false;

	/**
	 * @param session The session tab handled
	 */
	public FileBrowserDialog(VFSSessionTab session)
	{
		this.session = session;
	}

	/**
	 * @param file A remote entry
	 * @return Its type for the table: "Directory", "File", or the upper case extension and "File"
	 * (e.g. "TXT File"); empty for an entry that cannot be read
	 */
	public static String getTypeName(FileObject file)
	{
		// An entry that is neither folder nor file (e.g. unreadable) gets an empty type.
		if(VFSUtils.isDirectory(file, false)) return Messages.getString(FileBrowserDialog.class, "DIRECTORY");
		if(!VFSUtils.isFile(file, false)) return "";
		String extension = file.getName().getExtension();
		String type = Messages.getString(FileBrowserDialog.class, "FILE");
		// An entry without extension gets the plain file type.
		return extension.isEmpty() ? type : extension.toUpperCase() + ' ' + type;
	}

	/* ============================== Tree and table events ============================== */

	/**
	 * A new tree selection lists the selected folder in the table and shows its path. A selection
	 * that a load drops (a loaded node's structure changes) is put back.
	 */
	@Override
	public void valueChanged(TreeSelectionEvent e)
	{
		// During a load a structure change can clear the selection. The old path is restored with
		// this listener removed, so the restore does not list the folder again.
		if(session.busy && session.tree.getSelectionCount() == 0 && e.getOldLeadSelectionPath() != null) {
			session.tree.removeTreeSelectionListener(this);
			session.tree.setSelectionPath(e.getOldLeadSelectionPath());
			session.tree.addTreeSelectionListener(this);
			return;
		}
		FileObject[] folders = session.getSelectedTreeFiles();
		// The path field follows only a single selected folder; several folders leave it as it is.
		if(folders.length == 1) session.pathField.getTextField().setText(folders[0].getName().getPath());
		// A new tree selection always ends a shown search result.
		searchResults = false;
		session.refreshChildren((TreeMap)null, true);
		updateStatus();
		session.updateButtons();
	}

	/** A finished table selection updates the status and the buttons. */
	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		// Intermediate events while the selection is dragged are ignored; only the final one
		// updates the status.
		if(e.getValueIsAdjusting()) return;
		notifyListeners(session.getSelectedTableFiles());
	}

	/** An expanded folder whose entries were not read yet is loaded, later if the tab is busy. */
	@Override
	public void treeExpanded(TreeExpansionEvent e)
	{
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.getPath().getLastPathComponent();
		// Only a node that still holds the lone reading-contents placeholder needs loading; a
		// loaded node expands as it is.
		if(!hasPlaceholder(node)) return;
		if(session.busy) {
			// Queued once even if expanded again; flush loads it when the tab is idle.
			if(!queuedNodes.contains(node)) queuedNodes.add(node);
			return;
		}
		// Remembered until reset clears it at the end of the load.
		loadingNode = node;
		session.loadNode(node);
	}

	@Override
	public void treeCollapsed(TreeExpansionEvent e)
	{
	}

	/** Called when the tab's table gets the focus. */
	public void onTreeFocus()
	{
		setFocus(session.table);
	}

	/** Called when the tab's tree gets the focus. */
	public void onPathFocus()
	{
		setFocus(session.tree);
	}

	private void setFocus(Component component)
	{
		// Only the focused view shows the selection in the theme's color; the other shows light
		// gray.
		session.focusedComponent = component;
		// only the focused view shows the selection in the theme's color
		boolean tree = component == session.tree;
		// Another kind of renderer keeps its own colors.
		if(session.tree.getCellRenderer() instanceof DefaultTreeCellRenderer)
			((DefaultTreeCellRenderer)session.tree.getCellRenderer()).setBackgroundSelectionColor(tree ? UIManager.getColor("Tree.selectionBackground") : Color.LIGHT_GRAY);
		session.table.setSelectionBackground(tree ? Color.LIGHT_GRAY : UIManager.getColor("Table.selectionBackground"));
		session.tree.repaint();
		session.table.repaint();
		updateStatus();
		session.updateButtons();
	}

	/* ============================== Loading ============================== */

	/**
	 * Loads a tree node's entries and expands it; an expanded node is read again. Off the event
	 * dispatch thread the call returns when the node is loaded.
	 * @param node The node
	 */
	public void expandNode(DefaultMutableTreeNode node)
	{
		// Off the event dispatch thread the expansion runs on it synchronously, then the caller
		// polls every 10 ms until the tab is no longer busy.
		if(!SwingUtilities.isEventDispatchThread()) {
			try {
				SwingUtilities.invokeAndWait(new NodeExpandRunnable(this, node));
				while(session.busy) Thread.sleep(10);
			} catch(Exception e) {
				// the node stays as it is
			}
			return;
		}
		// On the event dispatch thread the expansion is queued, so the call returns at once.
		SwingUtilities.invokeLater(new NodeExpandRunnable(this, node));
	}

	/**
	 * @param node A tree node whose entries were read
	 * @return The first child that the new entries replace (the "reading contents" placeholder of
	 * a node not loaded yet, else the old first child), <code>null</code> if the node has none
	 */
	public Object getPendingNode(DefaultMutableTreeNode node)
	{
		return node.getChildCount() > 0 ? node.getFirstChild() : null;
	}

	private boolean hasPlaceholder(DefaultMutableTreeNode node)
	{
		// A placeholder node has exactly one child whose label holds readingContentsObject; a node
		// with zero or several children counts as loaded.
		if(node.getChildCount() != 1) return false;
		Object label = ((DefaultMutableTreeNode)node.getFirstChild()).getUserObject();
		return label instanceof FileNodeLabel && VFSSessionTab.readingContentsObject.equals(((FileNodeLabel)label).object);
	}

	/** Ends the load of the node being loaded (called when a load of the tab ends). */
	public void reset()
	{
		loadingNode = null;
	}

	/** Loads the next node that was expanded while the tab was busy. */
	public void flush()
	{
		// Busy is checked each round, so a load that makes the tab busy stops the loop and the
		// rest stays queued for the next flush.
		while(!session.busy && !queuedNodes.isEmpty()) {
			DefaultMutableTreeNode node = queuedNodes.remove(0);
			// Nodes that left the tree (another root) or were loaded in the meantime are skipped.
			if(node.getRoot() != session.treeModel.getRoot() || !hasPlaceholder(node)) continue;
			loadingNode = node;
			session.loadNode(node);
		}
	}

	/**
	 * @param files The entries of the folder listed in the table (off the event dispatch thread),
	 * <code>null</code> if none is listed
	 */
	public void setFiles(FileObject[] files)
	{
		this.files = files;
	}

	/**
	 * Refreshes the information on the entries shown: the folder is listed again with
	 * <code>force</code>, then the status is updated on the event dispatch thread.
	 * @param force <code>true</code> to read the folder again
	 */
	public void reloadFiles(boolean force)
	{
		// Both are queued in this order, so the status update runs after the reload.
		if(force) SwingUtilities.invokeLater(new ReloadRunnable(this));
		SwingUtilities.invokeLater(new UpdateRunnable(this));
	}

	/** Lists the folder of the table again from the server, keeping the scroll position. */
	public void reloadContent()
	{
		if(session.currentFolder == null) return;
		// The scroll positions are saved before the folder is cleared, so the listing can keep
		// them.
		session.verticalScrollPos = session.tableScrollPane.getVerticalScrollBar().getValue();
		session.horizontalScrollPos = session.tableScrollPane.getHorizontalScrollBar().getValue();
		// Both are cleared before refreshChildren, which then lists the folder anew.
		session.currentFolder = null;
		session.pendingFiles = null;
		session.refreshChildren((TreeMap)null, true);
	}

	/** Reads the selected folders and their tree nodes again, see {@link VFSSessionTab#refreshView()}. */
	public void reload()
	{
		session.refreshView();
	}

	/* ============================== Status ============================== */

	/**
	 * Informs the tab's status, buttons and holder about the entries shown or selected.
	 * @param files The entries selected, <code>null</code> for the current selection
	 */
	public void notifyListeners(FileObject[] files)
	{
		updateStatus();
		session.updateButtons();
		refreshTitle();
	}

	/**
	 * Shows the selection of the focused view in the status bar: the entry and its size, the
	 * number of entries and their total size, or the folder listed and its number of entries.
	 */
	public void updateStatus()
	{
		String text = " ";
		String size = " ";
		String sizeTip = null;
		// Only the table's selection counts, and only while the table has the focus.
		FileObject[] selection = session.focusedComponent == session.table ? session.getSelectedTableFiles() : new FileObject[0];
		if(selection.length == 1) {
			boolean file = VFSUtils.isFile(selection[0], false);
			text = Messages.getString(FileBrowserDialog.class, file ? "FILE" : "DIRECTORY") + ' ' + VFSUtils.getDisplayURIWithoutCredentials(selection[0], session.connection);
			if(file) {
				size = ArrayUtils.formatSize(VFSUtils.getLength(selection[0], 0));
				sizeTip = ArrayUtils.formatBytes(VFSUtils.getLength(selection[0], 0)) + ' ' + Messages.getString(FileBrowserDialog.class, "BYTES");
			}
		}
		else if(selection.length > 1) {
			long total = 0;
			// The total turns -1 at the first entry that is not a file and stays there, so a
			// selection with a folder shows no size; e.g. files of 100 and 50 bytes give 150.
			for(FileObject entry : selection) total = total < 0 || !VFSUtils.isFile(entry, false) ? -1 : total + VFSUtils.getLength(entry, 0);
			text = selection.length + " " + Messages.getString(FileBrowserDialog.class, "ENTRIES_SELECTED");
			if(total >= 0) {
				size = Messages.getString(FileBrowserDialog.class, "TOTALLY") + ' ' + ArrayUtils.formatSize(total);
				sizeTip = ArrayUtils.formatBytes(total) + ' ' + Messages.getString(FileBrowserDialog.class, "BYTES");
			}
		}
		else if(session.currentFolder != null && files != null && !searchResults) {
			text = Messages.getString(FileBrowserDialog.class, "DIRECTORY") + ' ' + VFSUtils.getDisplayURIWithoutCredentials(session.currentFolder, session.connection) + "  ("
				+ files.length + ' ' + Messages.getString(FileBrowserDialog.class, files.length == 1 ? "ENTRY" : "ENTRIES") + ')';
		}
		else if(!searchResults) {
			int count = session.getSelectedTreeFiles().length;
			// A single selected tree folder leaves the blank text.
			if(count > 1) text = count + " " + Messages.getString(FileBrowserDialog.class, "DIRS_SELECTED");
		}
		else return;
		session.statusBar.setMessage(text);
		session.sizeLabel.setText(size);
		session.sizeLabel.setToolTipText(sizeTip);
	}

	/** Same as {@link #updateStatus()} */
	public void refreshStatus() { updateStatus(); }

	/** Lets the window context update what it shows of the tab's holder. */
	public void refreshTitle()
	{
		// Without a holder or context nothing is updated.
		AppWindowContext context = session.holder != null ? session.holder.getContext() : null;
		if(context != null) context.updateHolder(session.holder);
	}

	/** Same as {@link VFSSessionTab#updateButtons()} */
	public void refreshButtons() { session.updateButtons(); }

	/* ============================== Fields ============================== */

	/**
	 * Checks the path field: an empty path is valid and disables Go; another path is valid if it
	 * names an existing entry (a path in the connection or a URI), which enables Go. An invalid
	 * path marks the field.
	 * @param performChecks Not used: the path is always looked up
	 * @return Whether the path is valid
	 */
	public boolean applyFilter(boolean performChecks)
	{
		String text = session.pathField.getText().trim();
		// An empty path counts as valid, so an untyped field is not marked.
		boolean valid = text.isEmpty();
		if(!valid) {
			try {
				// Any error while resolving counts as an invalid path.
				valid = resolvePath(text).exists();
			} catch(Exception e) {
				valid = false;
			}
		}
		// The controls are changed on the event dispatch thread, since this may run on another
		// thread.
		boolean ok = valid;
		SwingUtilities.invokeLater(() -> {
			session.buttonGo_I18N.setEnabled(ok && !text.isEmpty());
			mark(session.pathField.getTextField(), ok ? null : Messages.getString(FileBrowserDialog.class, "PATH_INVALID"));
		});
		return valid;
	}

	/**
	 * Checks the search field: a pattern is ready if it is not empty; with checks (or with the
	 * option to check while typing), a regular expression must also compile, else the field is marked.
	 * @param performChecks Whether to check the pattern
	 * @return Whether a search can start with the pattern
	 */
	public boolean isSearchReady(boolean performChecks)
	{
		String pattern = session.searchField.getText();
		SearchOptions options = session.searchOptions;
		// Without search options the pattern is plain text and never compiled.
		boolean regex = options != null && options.getDataMessage().getBoolean("radioButtonRegex", false);
		boolean check = performChecks || options != null && options.getDataMessage().getBoolean("checkBoxOnTheFly", false);
		// An empty pattern is never marked, but it is not ready either.
		boolean valid = !(regex && check && !pattern.isEmpty() && !StringUtils.isValidPattern(pattern));
		mark(session.searchField.getTextField(), valid ? null : Messages.getString(FileBrowserDialog.class, "PATTERN_INVALID"));
		return valid && !pattern.isEmpty();
	}

	/** Same as {@link #isSearchReady(boolean)} without the result */
	public void updateSearch(boolean performChecks) { isSearchReady(performChecks); }

	private static void mark(javax.swing.JTextField field, String error)
	{
		field.setOpaque(true);
		// An error tints the field pink and sets the tip; null restores the default background and
		// removes the tip.
		field.setBackground(error == null ? UIManager.getDefaults().getColor("TextField.background") : Color.PINK);
		field.setToolTipText(error);
	}

	/** Resolves a typed path: a URI, or a path in the file system of the tab's tree. */
	private FileObject resolvePath(String text) throws FileSystemException
	{
		// A URI is resolved with the connection; any other text is resolved against the tree's top
		// folder.
		if(text.contains("://")) return session.connection.getFileSystemManager().resolveFile(text, session.connection);
		return getRoot().resolveFile(text);
	}

	/** @return The folder at the top of the tree, else the connection's base folder */
	private FileObject getRoot() throws FileSystemException
	{
		DefaultMutableTreeNode top = (DefaultMutableTreeNode)session.treeModel.getRoot();
		// The root node must hold a FileNodeLabel.
		if(top != null) return ((FileNodeLabel)top.getUserObject()).object;
		return session.connection.getFileSystemManager().resolveFile(session.connection.getURI(), session.connection);
	}

	/* ============================== Actions ============================== */

	/** Runs the action of a button or menu item, after the current event. */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		// The command is read now and run after the current event has been handled.
		SwingUtilities.invokeLater(() -> perform(command));
	}

	private void perform(String command)
	{
		switch(command) {
		case "home":
			// Reading the server runs on its own thread; an error goes to the status bar.
			inThread("Home", () -> {
				try {
					session.loadFolder(session.connection.getFileSystemManager().resolveFile(session.connection.getURI(), session.connection), true, true);
				} catch(FileSystemException e) {
					session.statusBar.setMessage(e.getMessage(), StatusStyles.ERROR);
				}
			});
			break;
		case "reset":
			inThread("Resetter", () -> {
				try {
					session.loadFolder(getRoot(), true, false);
				} catch(FileSystemException e) {
					session.statusBar.setMessage(e.getMessage(), StatusStyles.ERROR);
				}
			});
			break;
		case "sysopen":
			openFiles(false);
			break;
		case "sysedit":
			openFiles(true);
			break;
		case "syshexedit":
			inThread("Custom", this::runCustomActions);
			break;
		case "newdirectory":
			inThread("Creator", () -> create(true));
			break;
		case "newfile":
			inThread("Creator", () -> create(false));
			break;
		case "delete":
			// The selection is taken before the thread starts, so a later selection change does
			// not alter what is deleted.
			FileObject[] selection = session.getFocusedFiles();
			inThread("Deleter", () -> deleteFiles(selection));
			break;
		case "rename":
			rename();
			break;
		case "up":
			showRoot();
			break;
		case "go":
			inThread("Go", this::goToPath);
			break;
		case "search":
			if(!session.searchPanel.isVisible()) {
				session.searchPanel.setVisible(true);
				session.searchPanel.revalidate();
				session.searchField.requestFocus();
			}
			else if(isSearchReady(true)) inThread("Searcher", this::search);
			break;
		case "close":
			SwingUtilities.invokeLater(new RefreshRunnable(this));
			break;
		case "copy":
			// As in CopyAction and CutAction: cleared before a copy, set after a cut.
			cutPending = false;
			session.copySelection();
			break;
		case "cut":
			session.copySelection();
			cutPending = true;
			break;
		case "paste":
			String error = session.pasteFromClipboard(cutPending);
			// A failed paste keeps the flag, so a retried paste still moves; a success ends the
			// cut.
			if(error == null) cutPending = false;
			else if(session.holder != null && session.holder.getContext() != null) session.holder.getContext().getStatusBar().showMessage(error, StatusStyles.ERROR, 3000);
			break;
		case "refresh":
			session.refresh();
			break;
		default:
		}
		// Every command, known or not, updates the buttons once its work is started or queued.
		session.updateButtons();
	}

	private static void inThread(String name, Runnable work)
	{
		// Each call starts its own thread, so two commands can run at the same time.
		new Thread(work, "[commons] VFS Session " + name).start();
	}

	/** Hides the search panel; a table that shows search results lists its folder again. */
	public void closeDialog()
	{
		session.searchPanel.setVisible(false);
		session.searchPanel.revalidate();
		// Only a shown search result needs the folder listed again; clearing currentFolder makes
		// it read anew.
		if(searchResults) {
			searchResults = false;
			session.currentFolder = null;
			session.refreshChildren((TreeMap)null, true);
		}
		session.updateButtons();
	}

	/**
	 * Shows the parent of the folder listed: selects the parent tree node, or, at the top of the
	 * tree, loads the parent folder as the new top.
	 */
	public void showRoot()
	{
		TreePath[] paths = session.tree.getSelectionPaths();
		// Works only with exactly one selected tree node.
		if(paths == null || paths.length != 1) return;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[0].getLastPathComponent();
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
		// Below the top, selecting the parent node lets the selection listener list it.
		if(parent != null) {
			TreePath path = new TreePath(parent.getPath());
			session.tree.setSelectionPath(path);
			session.tree.scrollPathToVisible(path);
			return;
		}
		// At the top of the tree the parent folder is read on another thread and loaded as the new
		// top.
		FileObject folder = ((FileNodeLabel)node.getUserObject()).object;
		inThread("Parent", () -> {
			try {
				// A null parent at the file system root leaves the view as it is.
				if(folder.getParent() != null) session.loadFolder(folder.getParent(), true, true);
			} catch(FileSystemException e) {
				// the root has no parent
			}
		});
	}

	/** Shows the entry typed into the path field: a folder is loaded, a file is selected. */
	private void goToPath()
	{
		String text = session.pathField.getText().trim();
		if(text.isEmpty()) return;
		try {
			FileObject entry = resolvePath(text);
			// Folders are checked first; an entry that is neither, or a failed lookup, falls
			// through to be marked.
			if(VFSUtils.isDirectory(entry, false)) {
				session.loadFolder(entry, true, true);
				return;
			}
			if(VFSUtils.isFile(entry, false)) {
				session.showFile2(entry, true);
				return;
			}
		} catch(Exception e) {
			// shown as invalid below
		}
		// Marked on the event dispatch thread, since this runs on another thread.
		SwingUtilities.invokeLater(() -> mark(session.pathField.getTextField(), Messages.getString(FileBrowserDialog.class, "PATH_INVALID")));
	}

	/**
	 * Opens the selected files of the table: each file listener takes the files it handles
	 * ({@link FileFilter2#filter(FileObject[], boolean)}); the rest is opened (or edited) by the
	 * system from a local copy.
	 */
	private void openFiles(boolean edit)
	{
		// Only the table's selection is opened; with the tree focused nothing happens.
		if(session.focusedComponent != session.table) return;
		FileObject[] selection = session.getSelectedTableFiles();
		inThread("Opener", () -> {
			FileObject[] rest = selection;
			// Only opening, not editing, offers the files to the listeners; each listener sees
			// only what the earlier ones left.
			if(!edit) for(Object listener : session.fileListeners) rest = without(rest, ((FileFilter2)listener).filter(rest, false));
			AppWindowContext context = DockingConfig.getWindowContext(session);
			SplitPanel status = context != null ? context.getSplitPanel() : null;
			for(FileObject file : rest) {
				// Folders are skipped.
				if(!VFSUtils.isFile(file, false)) continue;
				if(!edit) ComponentUtils.showFile(file, session, status);
				else {
					try {
						// For editing, a local copy made by replicateFile is handed on; a failure
						// shows for 5 seconds.
						ComponentUtils.moveEntry(file.getFileSystem().replicateFile(file, Selectors.SELECT_SELF), session, status);
					} catch(FileSystemException e) {
						if(status != null) status.showMessage(e.getMessage(), StatusStyles.ERROR, 5000);
					}
				}
			}
		});
	}

	/** Hands local copies of the selected files of the table to the file listeners' own action. */
	private void runCustomActions()
	{
		FileObject[] selection = session.getSelectedTableFiles();
		File[] copies = new File[0];
		for(FileObject file : selection) {
			try {
				// Only files are copied; one that fails to copy is left out and the others still
				// go on.
				if(VFSUtils.isFile(file, false)) copies = (File[])ArrayUtils.append(copies, file.getFileSystem().replicateFile(file, Selectors.SELECT_SELF));
			} catch(FileSystemException e) {
				// not handed on
			}
		}
		// Each listener sees only the copies the earlier ones did not take.
		for(Object listener : session.fileListeners) copies = without(copies, ((FileFilter2)listener).filterCustom(copies));
	}

	/** @return The files that a file listener did not take */
	private static <T> T[] without(T[] files, T[] taken)
	{
		// A listener that returns null takes nothing.
		if(taken == null) return files;
		// An empty array of the same component type, so the appended result can be cast back.
		T[] rest = Arrays.copyOf(files, 0);
		// Order is kept; e.g. a, b, c with b taken give a, c.
		for(T file : files) if(!ArrayUtils.contains(file, taken)) rest = (T[])ArrayUtils.append(rest, file);
		return rest;
	}

	/**
	 * Asks for a name and creates a folder (or an empty file) of that name in each selected tree
	 * folder; a failure offers to retry, skip or cancel. The tree and table are read again.
	 */
	private void create(boolean folder)
	{
		FileObject[] parents = session.getSelectedTreeFiles();
		// Nothing is created without a selected tree folder.
		if(parents.length == 0) return;
		InputDialog input = InputDialog.create(session, (folder ? session.buttonNewDirectory_I18N : session.buttonNewFile_I18N).getIcon(),
			Messages.getString(FileBrowserDialog.class, folder ? "ASK_ENTER_DIR" : "ASK_ENTER_FILE"), Messages.getString(FileBrowserDialog.class, "UNALLOWED_CHARS"));
		input.setHelpId(Messages.getHelpId(folder ? "COMMONS_HELP_ID_INPUT_DIALOG_CREATE_FOLDER" : "COMMONS_HELP_ID_INPUT_DIALOG_CREATE_FILE"));
		input.setCloseKey(KeyEvent.VK_ESCAPE);
		if(input.getResult() != InputDialog.OK) return;
		int created = 0;
		for(int i = 0; i < parents.length; i++) {
			FileObject entry = null;
			try {
				// The child scope rejects a name that would leave the parent folder; that failure
				// is offered for retry.
				entry = parents[i].resolveFile(input.getValue(), NameScope.CHILD);
				// An existing entry is never overwritten; it is treated like a failure.
				if(!entry.exists()) {
					if(folder) entry.createFolder();
					else entry.createFile();
					created++;
					continue;
				}
			} catch(FileSystemException e) {
				// offered to retry below
			}
			// Skip is only enabled while another folder follows.
			int answer = askRetry(folder ? "DIR_ERROR" : "FILE_ERROR", entry != null ? VFSUtils.getDisplayURIWithoutCredentials(entry, session.connection) : input.getValue(), i + 1 < parents.length);
			// Retry repeats the same folder by stepping the index back; skip goes on; cancel or
			// closing stops and keeps what was created.
			if(answer == 0) i--;
			else if(answer == 2 || answer == -1) break;
		}
		// With nothing created there is no message and no reload, even if folders were skipped.
		if(created == 0) return;
		String message = StringUtils.replace(Messages.getString(FileBrowserDialog.class, (folder ? "DIR" : "FILE") + (created == 1 ? "_CREATED_SINGLE" : "_CREATED_MULTI")),
			"(%count%)", String.valueOf(created));
		// E.g. 3 folders with 2 created report 1 failed.
		showResult(message, created < parents.length ? parents.length - created : 0);
		if(folder) SwingUtilities.invokeLater(new ReloadTask(this));
		else SwingUtilities.invokeLater(new ReloadRunnable(this));
	}

	/** @return The button chosen in a retry question: 0 retry, 1 skip, 2 cancel, -1 closed */
	private int askRetry(String key, String entry, boolean canSkip)
	{
		ChoiceDialog dialog = ChoiceDialog.create(session);
		dialog.setMessage(StringUtils.replace(Messages.getString(FileBrowserDialog.class, key), "(%dir%)", entry));
		dialog.setCloseKey(KeyEvent.VK_ESCAPE);
		dialog.addButton(ChoiceDialog.RETRY);
		dialog.addButton(ChoiceDialog.SKIP).setEnabled(canSkip);
		dialog.addButton(ChoiceDialog.CANCEL);
		dialog.setDefaultButton(0);
		return dialog.getResult();
	}

	private void showResult(String message, int failed)
	{
		URL icon = StatusStyles.INFO;
		if(failed > 0) {
			message += ", " + failed + ' ' + Messages.getString(FileBrowserDialog.class, "FAILED");
			icon = StatusStyles.WARNING_ICON;
		}
		AppWindowContext context = session.holder != null ? session.holder.getContext() : null;
		// Without a window context the tab's own status bar shows the message.
		if(context != null) context.getStatusBar().showMessage(message, icon, 5000);
		else session.statusBar.showMessage(message, icon, 5000);
	}

	/**
	 * Asks for each entry whether to delete it (delete, delete all, keep, cancel), then deletes
	 * the confirmed entries in a delete task; the tree and table then drop them. Cancel deletes
	 * nothing.
	 * @param files The entries
	 */
	public void deleteFiles(FileObject[] files)
	{
		// On the event dispatch thread the call restarts on a new thread, since the dialogs below
		// wait for an answer.
		if(SwingUtilities.isEventDispatchThread()) {
			inThread("Deleter", () -> deleteFiles(files));
			return;
		}
		FileObject[] confirmed = new FileObject[0];
		boolean all = false;
		for(int i = 0; i < files.length; i++) {
			// Once delete all is chosen, the remaining entries are confirmed without asking.
			if(!all) {
				ChoiceDialog dialog = ChoiceDialog.createDelete(session);
				dialog.setHelpId(Messages.getHelpId("COMMONS_HELP_ID_CHOICE_DIALOG_DELETE"));
				dialog.setMessage(StringUtils.replace(Messages.getString(FileBrowserDialog.class, "ASK_DELETE_ENTRY"), "(%entry%)",
					VFSUtils.getDisplayURIWithoutCredentials(files[i], session.connection)));
				dialog.setCloseKey(KeyEvent.VK_ESCAPE);
				dialog.setSize(new Dimension(440, 220));
				dialog.addButton(Messages.getString(FileBrowserDialog.class, "BUTTON_DELETE"));
				// Delete all is only enabled while later entries remain.
				dialog.addButton(Messages.getString(FileBrowserDialog.class, "BUTTON_DELETE_ALL")).setEnabled(i + 1 < files.length);
				dialog.addButton(Messages.getString(FileBrowserDialog.class, "BUTTON_KEEP"));
				dialog.addButton(ChoiceDialog.CANCEL);
				// Keep is the default button, so accepting the default deletes nothing.
				dialog.setDefaultButton(2);
				int answer = dialog.getResult();
				// Cancel or closing drops even the entries confirmed so far.
				if(answer == 3 || answer == -1) return;
				if(answer == 2) continue;
				all = answer == 1;
			}
			confirmed = (FileObject[])ArrayUtils.append(confirmed, files[i]);
		}
		// If every entry was kept, no task starts.
		if(confirmed.length == 0) return;
		ImageIcon icon = (ImageIcon)IconCache.getInstance().request(VFSSessionTab.clientNetworkIcon.toString());
		ImportResult result = DeleteTask.createDeleteTask(confirmed, icon, session.holder, Messages.getHelpId("COMMONS_HELP_ID_TASK_DIALOG_DELETE"), true, session.connection);
		DeleteCompletionListener listener = new DeleteCompletionListener(this, result, confirmed);
		// The listener always runs on the event dispatch thread, whichever thread finishes the
		// task.
		result.setCompletionHandler(r -> SwingUtilities.invokeLater(() -> listener.onFinished(r)));
		// Requires the tab's holder and its context to be set.
		session.holder.getContext().showTask(result, icon, "Commons_DeleteTaskDialog", null);
	}

	/**
	 * Asks for a new name of the one selected entry and renames it in its folder; a failure
	 * offers to retry. The tree and table show the new name.
	 */
	public void rename()
	{
		// On the event dispatch thread the call restarts on a new thread, since the dialogs wait
		// for an answer.
		if(SwingUtilities.isEventDispatchThread()) {
			inThread("Renamer", this::rename);
			return;
		}
		FileObject[] selection = session.getFocusedFiles();
		// Only a single focused entry can be renamed.
		if(selection.length != 1) return;
		FileObject entry = selection[0];
		// Taken now, since the focus may change while the dialogs are open.
		boolean inTree = session.focusedComponent == session.tree;
		InputDialog input = InputDialog.create(session, session.buttonRename_I18N.getIcon(), Messages.getString(FileBrowserDialog.class, "ASK_ENTER_ENTRY"),
			Messages.getString(FileBrowserDialog.class, "UNALLOWED_CHARS"));
		input.setHelpId(Messages.getHelpId("COMMONS_HELP_ID_INPUT_DIALOG_RENAME_ENTRY"));
		input.setCloseKey(KeyEvent.VK_ESCAPE);
		// Starts from the current base name.
		input.setValue(entry.getName().getBaseName(), true);
		if(input.getResult() != InputDialog.OK) return;
		FileObject target = null;
		while(true) {
			try {
				// The child scope keeps the new name in the same folder.
				target = entry.getParent().resolveFile(input.getValue(), NameScope.CHILD);
				// An existing target is never overwritten; it leads to the retry question like a
				// failure.
				if(!target.exists() && entry.canRenameTo(target)) {
					entry.moveTo(target);
					break;
				}
			} catch(FileSystemException e) {
				// offered to retry
			}
			ChoiceDialog dialog = ChoiceDialog.create(session);
			dialog.setMessage(StringUtils.replace(StringUtils.replace(Messages.getString(FileBrowserDialog.class, "ERROR_RENAME_ENTRY"), "(%entry%)",
				VFSUtils.getDisplayURIWithoutCredentials(entry, session.connection)), "(%newentry%)", input.getValue()));
			dialog.setCloseKey(KeyEvent.VK_ESCAPE);
			dialog.addButton(ChoiceDialog.RETRY);
			dialog.addButton(ChoiceDialog.CANCEL);
			dialog.setDefaultButton(0);
			// Retry tries the same name again; anything else ends without renaming.
			if(dialog.getResult() != 0) return;
		}
		FileObject renamed = target;
		showResult(Messages.getString(FileBrowserDialog.class, "RENAME_SUCCESS"), 0);
		SwingUtilities.invokeLater(() -> {
			// Looked up by the old entry before its label is replaced.
			DefaultMutableTreeNode node = session.findNode(entry);
			if(inTree && node != null) {
				node.setUserObject(FileNodeLabel.createForConnection(renamed, session.connection));
				session.treeModel.nodeStructureChanged(node);
				// A renamed root node keeps the selection as it is.
				if(node.getParent() == null) return;
				session.tree.setSelectionPath(new TreePath(node.getPath()));
				session.currentFolder = null;
				session.refreshChildren((TreeMap)null, true);
			}
			else new ReloadTask(this).run();
		});
	}

	/**
	 * @param move Whether the entries are to be moved
	 * @return Whether the clipboard holds readable entries (writable for a move) and the focused
	 * view selects writable folders to paste into (one for a move)
	 */
	public boolean canPaste(boolean move)
	{
		try {
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			if(!ComponentUtils.hasContents(clipboard)) return false;
			Object data = clipboard.isDataFlavorAvailable(ComponentUtils.FILE_OBJECT_FLAVOR) ? clipboard.getData(ComponentUtils.FILE_OBJECT_FLAVOR)
				: clipboard.isDataFlavorAvailable(DataFlavor.javaFileListFlavor) ? clipboard.getData(DataFlavor.javaFileListFlavor) : null;
			// Only a non-empty list of files or file objects can be pasted.
			if(!(data instanceof java.util.List) || ((java.util.List)data).isEmpty()) return false;
			for(Object entry : (java.util.List)data) {
				if(entry instanceof File) {
					File file = (File)entry;
					// A local file must exist and be readable, writable too for a move.
					if(!file.exists() || !file.canRead() || move && !file.canWrite()) return false;
				}
				else if(!(entry instanceof FileObject) || !VFSUtils.exists((FileObject)entry, false) || !VFSUtils.canRead((FileObject)entry, false)
					|| move && !VFSUtils.canWrite((FileObject)entry, false)) return false;
			}
			FileObject[] targets = session.getFocusedFiles();
			// A move needs exactly one target folder; a copy may go into several.
			if(targets.length == 0 || move && targets.length > 1) return false;
			for(FileObject target : targets) if(!VFSUtils.isDirectory(target, false) || !VFSUtils.canWrite(target, false)) return false;
			return true;
		} catch(Exception e) {
			return false;
		}
	}

	/* ============================== Search ============================== */

	/**
	 * Searches the selected tree folders (chosen in a dialog if none is selected) and everything
	 * below them for entries whose names match the search field, as the search options say; the
	 * table then shows the entries found, and the session listener is told the local ones.
	 */
	private void search()
	{
		String pattern = session.searchField.getText();
		DataMessage options = session.searchOptions.getDataMessage();
		FileObject[] folders = new FileObject[0];
		// Only folders among the selected tree entries are searched.
		for(FileObject folder : session.getSelectedTreeFiles()) if(VFSUtils.isDirectory(folder, false)) folders = (FileObject[])ArrayUtils.append(folders, folder);
		if(folders.length == 0) {
			// With none, the user picks local folders, which become file objects; cancelling ends
			// the search.
			File[] dirs = FileChooserDialog.showDialog(session, Messages.getString(FileBrowserDialog.class, "SPECIFY_DIRS"), Messages.getHelpId("COMMONS_HELP_ID_FILE_SYSTEM_DIALOG_NOSELECT"),
				null, true, null, FileChooserDialog.TYPE_SELECT, true, null, null, "Commons_VFSSearchDirs", JFileChooser.DIRECTORIES_ONLY, null, null, null,
				new SearchButtonLabeler(this));
			if(dirs == null) return;
			for(File dir : dirs) {
				try {
					folders = (FileObject[])ArrayUtils.append(folders, session.connection.getFileSystemManager().toFileObject(dir));
				} catch(FileSystemException e) {
					// not searched
				}
			}
		}
		// The tab's controls change on the event dispatch thread while the search runs on this
		// thread.
		SwingUtilities.invokeLater(() -> {
			session.searching = true;
			session.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			session.statusBar.setMessage(StringUtils.replace(Messages.getString(FileBrowserDialog.class, "SEARCHING"), "(%pattern%)", pattern), StatusStyles.WORKING);
			session.updateButtons();
		});
		Vector<FileObject> found = new Vector<FileObject>();
		// An array, so the selector can count; it counts every entry below the folders, matched or
		// not.
		int[] checked = {0};
		// Compiled once; isSearchReady(true) checked beforehand that it compiles. Case is ignored
		// unless the case option is set.
		Pattern regex = options.getBoolean("radioButtonRegex", false)
			? Pattern.compile(pattern, options.getBoolean("checkBoxCase", false) ? 0 : Pattern.CASE_INSENSITIVE) : null;
		// With the words option each space-separated word is its own pattern; e.g. "a b" gives "a"
		// and "b", and a name matching either is found.
		String[] words = options.getBoolean("checkBoxWords", false) ? pattern.trim().split(" +") : new String[] {pattern};
		FileSelector selector = new FileSelector()
		{
			@Override
			public boolean includeFile(FileSelectInfo info) throws Exception
			{
				FileObject entry = info.getFile();
				// Depth 0 is the searched folder itself, which is never a result.
				if(info.getDepth() == 0) return false;
				checked[0]++;
				return matchesKind(entry, options) && matchesName(entry.getName().getBaseName(), regex, words, options.getBoolean("checkBoxCase", false));
			}

			@Override
			public boolean traverseDescendents(FileSelectInfo info)
			{
				// Descends into every folder at any depth.
				return true;
			}
		};
		for(FileObject folder : folders) {
			try {
				// Refreshed first, so entries changed since they were cached are found.
				folder.refresh();
				// An entry reached from two searched folders is added once.
				for(FileObject entry : folder.findFiles(selector)) if(!found.contains(entry)) found.add(entry);
			} catch(FileSystemException e) {
				// the other folders are still searched
			}
		}
		FileObject[] results = FileHelper.sortFiles(found.toArray(new FileObject[0]), false);
		Object[][] rows = new Object[results.length][session.columnNames.length];
		for(int i = 0; i < results.length; i++) {
			FileNodeLabel label = FileNodeLabel.createForConnection(results[i], session.connection);
			// The row order must match columnNames: label, permissions, size, type, date; an
			// unreadable size or date becomes 0.
			rows[i] = new Object[] {label, VFSUtils.getDRWX(results[i]), VFSUtils.getLength(results[i], 0), getTypeName(results[i]), new Date(VFSUtils.lastModified(results[i], 0))};
		}
		String message = StringUtils.replace(StringUtils.replace(Messages.getString(FileBrowserDialog.class, results.length == 1 ? "FOUND_SINGLE" : "FOUND_MULTI"),
			"(%count%)", String.valueOf(results.length)), "(%checked%)", String.valueOf(checked[0]));
		SwingUtilities.invokeLater(() -> {
			searchResults = true;
			session.table.clearSelection();
			session.tableData = rows;
			((AbstractTableModel)session.table.getModel()).fireTableDataChanged();
			session.searching = false;
			session.setCursor(Cursor.getDefaultCursor());
			session.statusBar.setMessage(message, StatusStyles.INFO);
			session.updateButtons();
		});
		File[] local = new File[0];
		// Only entries of the file scheme are reported, as local File paths.
		for(FileObject entry : results) if("file".equals(entry.getName().getScheme())) local = (File[])ArrayUtils.append(local, new File(entry.getName().getPath()));
		if(session.sessionListener != null) session.sessionListener.filesSelected(session, local);
	}

	private static boolean matchesKind(FileObject entry, DataMessage options) throws FileSystemException
	{
		// The hidden option adds hidden entries even if their kind is off; with both kinds off
		// only hidden entries match.
		return options.getBoolean("checkBoxFiles", true) && entry.isFile() || options.getBoolean("checkBoxDirectories", true) && entry.isFolder()
			|| options.getBoolean("checkBoxHidden", false) && entry.isHidden();
	}

	private static boolean matchesName(String name, Pattern regex, String[] words, boolean caseSensitive)
	{
		// A regular expression must match the whole name; an empty name never matches.
		if(regex != null) return !name.isEmpty() && regex.matcher(name).matches();
		// Without a regular expression a name matches if any word matches.
		for(String word : words) if(caseSensitive ? StringUtils.matches(name, word) : StringUtils.matchesIgnoreCase(name, word)) return true;
		return false;
	}
}
