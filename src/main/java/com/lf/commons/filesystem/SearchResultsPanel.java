package com.lf.commons.filesystem;

import com.lf.commons.app.hosts.SearchHost;
import com.lf.commons.core.Messages;
import com.lf.commons.dialogs.InputDialog;
import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.gui.DeleteHost;
import com.lf.commons.gui.WindowInfoPanel;
import com.lf.commons.gui.handler.ExplorerListener;
import com.lf.commons.io.FileHelper;
import com.lf.commons.status.ChoiceDialog;
import com.lf.commons.swing.format.DateCellRenderer;
import com.lf.commons.task.ImportResult;
import com.lf.commons.tasks.TaskListener;
import com.lf.commons.ui.ComponentUtils;
import com.lf.commons.ui.SplitPanel;
import com.lf.commons.ui.StatusMessage;
import com.lf.commons.ui.status.StatusStyles;
import com.lf.commons.ui.tree.FileNodeLabel;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The results tab of a file search ({@link FileSearchTask}): a table of the entries found (name,
 * folder, size, type, date) that can be sorted and filtered by name; the selected entries can be
 * shown in the file browser, opened, edited, renamed, copied and deleted. The host docks it as a
 * window (it is a {@link DeleteHost}).
 */
public class SearchResultsPanel extends WindowInfoPanel implements SearchHost
{
	/** The keys of the columns, in the order of {@link #columnNames}; a sort spec is one of them */
	public static final String[] SORT_KEYS = {"name", "folder", "size", "type", "modified"};

	/** The entries found, in the order found */
	private final Vector<File> results;
	private final Vector<ExplorerListener> listeners = new Vector<ExplorerListener>(0);
	private final SplitPanel statusPanel = new SplitPanel();
	private final JTextField filterField = new JTextField(12);
	private String sortSpec = null;
	private String filterSpec = null;

	String[] columnNames;
	Class[] columnClasses = {FileNodeLabel.class, FileNodeLabel.class, Long.class, String.class, Date.class};
	Object[][] rows = new Object[0][5];
	JScrollPane scrollPane;
	JTable resultTable;
	JPopupMenu popupMenu;
	JToggleButton toggleButtonSort_I18N;
	JButton buttonShow_I18N;
	JButton buttonOpen_I18N;
	JButton buttonEdit_I18N;
	JButton buttonHexEdit_I18N;
	JButton buttonRename_I18N;
	JButton buttonDelete_I18N;

	/**
	 * @param results The entries found ({@link File}s), in the order found
	 * @param title The title of the tab, e.g. the search
	 * @param context The window context of the search
	 * @param status The message shown in the tab's status bar, e.g. the number of entries found
	 */
	public SearchResultsPanel(Vector results, String title, AppWindowContext context, StatusMessage status)
	{
		super(new BorderLayout());
		// A copy of the given vector: deleting or renaming here doesn't change the caller's
		// vector, nor does the caller's change the results.
		this.results = new Vector<File>(results);
		// The id comes from this object's identity hash, not from the title, so tabs of searches
		// with equal titles are told apart.
		settings.id = "SearchResultsPanel" + System.identityHashCode(this);
		settings.title = title;
		settings.toolTip = title;
		settings.iconUrl = SearchResultsPanel.class.getResource("/com/lf/commons/resource/view_16.png");
		settings.context = context;
		settings.x = settings.y = -1;
		setName(title);
		columnNames = new String[SORT_KEYS.length];
		// Each name's text key comes from its sort key, e.g. "modified" gives "COLUMN_MODIFIED".
		for(int i = 0; i < SORT_KEYS.length; i++) columnNames[i] = Messages.getString(SearchResultsPanel.class, "COLUMN_" + SORT_KEYS[i].toUpperCase());

		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		buttonShow_I18N = button(toolBar, "show", "view_16.png");
		buttonOpen_I18N = button(toolBar, "open", "media_play_green_16.png");
		buttonEdit_I18N = button(toolBar, "edit", "pencil2_16.png");
		buttonHexEdit_I18N = button(toolBar, "hexedit", "text_binary_16.png");
		buttonRename_I18N = button(toolBar, "rename", "folder_edit_16.png");
		buttonDelete_I18N = button(toolBar, "delete", "delete2_16.png");
		toggleButtonSort_I18N = new JToggleButton();
		toggleButtonSort_I18N.setActionCommand("sort");
		// The action is queued with invokeLater, so it runs after the current event has been
		// handled; the buttons do the same.
		toggleButtonSort_I18N.addActionListener(e -> SwingUtilities.invokeLater(new ToolbarActionHandler(this, e)));
		toolBar.add(toggleButtonSort_I18N);
		toolBar.addSeparator();
		toolBar.add(new JLabel(Messages.getString(SearchResultsPanel.class, "FILTER") + ' '));
		toolBar.add(filterField);
		// Every insert or remove in the field reloads the table with the new filter.
		filterField.getDocument().addDocumentListener(new DocumentListener()
		{
			@Override
			public void insertUpdate(DocumentEvent e) { setFilterSpec(filterField.getText()); }
			@Override
			public void removeUpdate(DocumentEvent e) { setFilterSpec(filterField.getText()); }
			// Plain text fields fire this only for attribute changes, which don't change the
			// filter.
			@Override
			public void changedUpdate(DocumentEvent e) { }
		});
		Messages.localize(this, SearchResultsPanel.class);

		// The table starts empty; reloadTable at the end of the constructor fills it.
		resultTable = new JTable(new EditableTableModel(this, new Object[0][5], columnNames));
		resultTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		resultTable.setShowGrid(false);
		FileTableCellRenderer renderer = new FileTableCellRenderer();
		// The file renderer serves every column class but Date, so the size and type columns use
		// it too.
		for(Class type : columnClasses) if(type != Date.class) resultTable.setDefaultRenderer(type, renderer);
		resultTable.setDefaultRenderer(Date.class, new DateCellRenderer(new SimpleDateFormat("yyyy-MM-dd  HH:mm"), DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL)));
		resultTable.getTableHeader().setReorderingAllowed(false);
		resultTable.getSelectionModel().addListSelectionListener(e -> {
			// Adjusting events are skipped, so buttons and listeners are updated once per finished
			// selection.
			if(e.getValueIsAdjusting()) return;
			updateButtonStates();
			File[] files = getSelectedFiles();
			// The listeners are copied first, so a listener may add or remove listeners while
			// being told.
			for(ExplorerListener listener : new Vector<ExplorerListener>(listeners)) listener.filesSelected(this, files);
		});
		resultTable.addMouseListener(new FileOpenMouseListener(this));
		CopyAction copyAction = new CopyAction(this, Messages.getString(SearchResultsPanel.class, "ITEM_COPY"));
		DeleteAction deleteAction = new DeleteAction(this, Messages.getString(SearchResultsPanel.class, "ITEM_DELETE"));
		// Replacing the table's "copy" action makes the copy keystroke put the files on the
		// clipboard instead of the table's own copy.
		resultTable.getActionMap().put("copy", copyAction);
		// Delete is bound only in the table's own input map, so it acts while the table has the
		// focus.
		resultTable.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "delete");
		resultTable.getActionMap().put("delete", deleteAction);
		popupMenu = new JPopupMenu();
		popupMenu.add(copyAction);
		popupMenu.add(deleteAction);
		scrollPane = new JScrollPane(resultTable);

		statusPanel.setIconVisible(false);
		statusPanel.setProgressVisible(false);
		if(status != null) statusPanel.setStatus(status);
		add(toolBar, BorderLayout.NORTH);
		add(scrollPane, BorderLayout.CENTER);
		add(statusPanel, BorderLayout.SOUTH);
		// reloadTable reads scrollPane's scroll bars, so it must run after scrollPane is set.
		reloadTable();
	}

	private JButton button(JToolBar toolBar, String command, String icon)
	{
		JButton button = new JButton(new ImageIcon(SearchResultsPanel.class.getResource("/com/lf/commons/resource/" + icon)));
		button.setActionCommand(command);
		button.setToolTipText(Messages.getString(SearchResultsPanel.class, "TIP_" + command.toUpperCase()));
		button.addActionListener(e -> SwingUtilities.invokeLater(new ToolbarActionHandler(this, e)));
		toolBar.add(button);
		return button;
	}

	/**
	 * @param spec The key of the column to sort by ({@link #SORT_KEYS}); <code>null</code> shows the entries in the order found
	 */
	public void setSortSpec(String spec)
	{
		sortSpec = spec;
		// setSelected fires no action event, so applySort doesn't run and the spec given stays.
		toggleButtonSort_I18N.setSelected(spec != null);
		reloadTable();
	}

	/**
	 * @param spec A name pattern with the wildcards <code>*</code> and <code>?</code> (ignoring case) that the
	 * entries shown must match; <code>null</code> or empty shows all
	 */
	public void setFilterSpec(String spec)
	{
		// Blank specs show all; others are trimmed, e.g. " *.txt " filters by "*.txt".
		filterSpec = spec != null && spec.trim().length() > 0 ? spec.trim() : null;
		// When called from the field's own listener the texts are equal, so no setText runs inside
		// the document notification, where Swing refuses changes.
		if(!filterField.getText().equals(spec != null ? spec : "")) filterField.setText(spec != null ? spec : "");
		reloadTable();
	}

	/** @param listener Told when the user selects entries */
	public void addListener(ExplorerListener listener)
	{
		// A listener is added only once, however often it is passed.
		if(!listeners.contains(listener)) listeners.addElement(listener);
	}

	/** Sorts by the sort spec (by name if none is set) while the sort button is down, else in the order found. */
	void applySort()
	{
		// Only sets the spec; the rows change with the next reloadTable.
		sortSpec = toggleButtonSort_I18N.isSelected() ? (sortSpec != null ? sortSpec : SORT_KEYS[0]) : null;
	}

	/** Rebuilds the rows from the results with the filter and the sort applied, keeping the scroll position. */
	void reloadTable()
	{
		Vector<Object[]> shown = new Vector<Object[]>();
		for(File file : results)
		{
			// The filter matches the entry's name only, not its folder.
			if(filterSpec != null && !StringUtils.matchesIgnoreCase(file.getName(), filterSpec)) continue;
			// A root has no parent; the folder column then shows the entry itself.
			File folder = file.getAbsoluteFile().getParentFile();
			// Size, type and date are read from disk on every reload; an entry gone since then
			// shows size 0 and date 0, as File gives for missing files.
			shown.add(new Object[] {FileNodeLabel.create(file), folder != null ? FileNodeLabel.create(folder) : FileNodeLabel.create(file),
				Long.valueOf(file.length()), FileSystemController.getTypeDescription(file), new Date(file.lastModified())});
		}
		// A spec that isn't one of the keys leaves the order found.
		int column = sortSpec != null ? java.util.Arrays.asList(SORT_KEYS).indexOf(sortSpec) : -1;
		if(column >= 0)
		{
			// Name and folder compare their texts ignoring case; the other columns compare Long,
			// String and Date naturally. The sort is stable, so equal keys keep the order found.
			Comparator<Object[]> order = column <= 1 ? Comparator.comparing(r -> ((FileNodeLabel)r[column]).text.toLowerCase())
				: Comparator.comparing(r -> (Comparable)r[column]);
			shown.sort(order);
		}
		// The rows are replaced before the new model is built from them.
		rows = shown.toArray(new Object[0][]);
		// The scroll position is read before the model changes, then restored by the queued
		// ScrollPositioner after the update and the button states.
		int vertical = scrollPane.getVerticalScrollBar().getValue();
		int horizontal = scrollPane.getHorizontalScrollBar().getValue();
		Runnable update = new ModelUpdater(this, new EntryTableModel(this));
		// On the event thread the model is replaced at once, otherwise it is queued there.
		if(SwingUtilities.isEventDispatchThread()) update.run();
		else SwingUtilities.invokeLater(update);
		SwingUtilities.invokeLater(this::updateButtonStates);
		SwingUtilities.invokeLater(new ScrollPositioner(this, vertical, horizontal));
	}

	/** @return The entries of the selected rows */
	File[] getSelectedFiles()
	{
		int[] selected = resultTable.getSelectedRows();
		File[] files = new File[0];
		for(int row : selected)
		{
			// Selected rows past the current rows are skipped: off the event thread, rows may be
			// replaced while the table still shows the old model.
			if(row < rows.length) files = (File[])ArrayUtils.append(files, ((FileNodeLabel)rows[row][0]).file);
		}
		return files;
	}

	/** Enables the buttons that fit the selection. */
	void updateButtonStates()
	{
		File[] files = getSelectedFiles();
		// An empty selection counts as not only files; a folder or a missing entry disables
		// opening and editing too.
		boolean onlyFiles = files.length > 0;
		for(File file : files) onlyFiles &= file.isFile();
		buttonShow_I18N.setEnabled(files.length == 1 && files[0].exists());
		buttonOpen_I18N.setEnabled(onlyFiles);
		buttonEdit_I18N.setEnabled(onlyFiles);
		buttonHexEdit_I18N.setEnabled(onlyFiles);
		buttonRename_I18N.setEnabled(files.length == 1 && files[0].exists());
		buttonDelete_I18N.setEnabled(files.length > 0);
	}

	/** Opens the selected files: with the file handlers of the file browser first, the rest with the system. */
	void openSelectedFiles()
	{
		for(File file : handle(getSelectedFiles(), 1)) ComponentUtils.openFile(file, this, getStatusBar());
	}

	/** Edits the selected files: with the file handlers of the file browser first, the rest with the system. */
	void editSelectedFiles()
	{
		for(File file : handle(getSelectedFiles(), 2)) ComponentUtils.moveEntry(file, this, getStatusBar());
	}

	/** Opens the selected files with the file handlers' own default action (e.g. a binary editor). */
	void hexEditSelectedFiles()
	{
		// The files no handler takes are not opened at all.
		handle(getSelectedFiles(), 3);
	}

	/**
	 * @param action 1 open, 2 edit, 3 the handlers' default action
	 * @return The files no handler of the first file browser took
	 */
	private File[] handle(File[] files, int action)
	{
		// Only the first file browser's handlers are asked; without a context or browser all files
		// go to the system.
		DeleteHost[] browsers = getContext() != null ? getContext().findWindows(FileSystemWindow.class) : new DeleteHost[0];
		if(browsers.length == 0) return files;
		for(FileFilter2 filter : (Vector<FileFilter2>)((FileSystemWindow)browsers[0]).getFileFilters())
		{
			// Each handler gets only the files earlier handlers didn't take, e.g. of 3 files, when
			// the first takes one, the next sees 2.
			File[] taken = action == 1 ? filter.filter(files, false) : action == 2 ? filter.filterMove(files, false) : filter.filterCustom(files);
			File[] rest = new File[0];
			for(File file : files) if(!ArrayUtils.contains(file, taken)) rest = (File[])ArrayUtils.append(rest, file);
			files = rest;
		}
		return files;
	}

	/** Puts the selected entries on the clipboard, to be pasted in a file browser. */
	void copySelectedFiles()
	{
		File[] files = getSelectedFiles();
		if(files.length == 0) return;
		ComponentUtils.copyToClipboard(files);
		getStatusBar().showMessage(Messages.getString(SearchResultsPanel.class, "COPIED"), StatusStyles.INFO, 3000);
	}

	/** Deletes the selected entries after asking; deleted entries leave the results. */
	void deleteSelectedFiles()
	{
		File[] files = getSelectedFiles();
		if(files.length == 0) return;
		ChoiceDialog dialog = ChoiceDialog.createDelete(this);
		dialog.setHelpId(Messages.getHelpId("COMMONS_HELP_ID_CHOICE_DIALOG_DELETE"));
		dialog.setMessage(Messages.getString(SearchResultsPanel.class, "ASK_DELETE", new String[] {"(%count%)"}, new String[] {String.valueOf(files.length)}));
		dialog.setCloseKey(KeyEvent.VK_ESCAPE);
		dialog.addButton(Messages.getString(SearchResultsPanel.class, "BUTTON_DELETE"));
		dialog.addButton(ChoiceDialog.CANCEL);
		dialog.setDefaultButton(1);
		// Only the delete button, added first as 0, deletes; Cancel is the default button, so
		// Enter alone doesn't delete.
		if(dialog.getResult() != 0) return;
		ImageIcon icon = getIcon();
		ImportResult result = DeleteTask.createDeleteTask(files, icon, this, Messages.getHelpId("COMMONS_HELP_ID_TASK_DIALOG_DELETE"), true, null);
		result.addTaskListener((TaskListener)r -> {
			// Deleted entries leave the results here; the reload is queued on the event thread.
			for(Object deleted : ((DeleteTask)r.getTask()).getDeletedEntries()) results.remove(deleted);
			SwingUtilities.invokeLater(this::reloadTable);
		});
		// Without a context the task is started directly, with no task window.
		if(getContext() != null) getContext().showTask(result, icon, "Commons_DeleteTaskDialog", this);
		else result.start(null);
	}

	/** Renames the selected entry in its folder after asking for the new name. */
	void renameSelectedFile()
	{
		File[] files = getSelectedFiles();
		if(files.length != 1) return;
		InputDialog dialog = InputDialog.create(this, buttonRename_I18N.getIcon(), Messages.getString(FileSystemController.class, "ASK_ENTER_ENTRY"),
			Messages.getString(FileSystemController.class, "UNALLOWED_CHARS"));
		dialog.setHelpId(Messages.getHelpId("COMMONS_HELP_ID_INPUT_DIALOG_RENAME_ENTRY"));
		dialog.setCloseKey(KeyEvent.VK_ESCAPE);
		dialog.setValue(files[0].getName(), true);
		if(dialog.getResult() != InputDialog.OK) return;
		// The new name is refused when an entry of that name exists, and so is a failed renameTo.
		File target = new File(files[0].getParentFile(), dialog.getValue());
		if(!target.exists() && files[0].renameTo(target))
		{
			// The new entry takes the old one's place, so the order found is kept.
			results.set(results.indexOf(files[0]), target);
			getStatusBar().showMessage(Messages.getString(FileSystemController.class, "RENAME_SUCCESS"), StatusStyles.INFO, 5000);
			reloadTable();
		}
		else getStatusBar().showMessage(Messages.getString(FileSystemController.class, "ERROR_RENAME_ENTRY", new String[] {"(%entry%)", "(%newentry%)"},
			new String[] {FileHelper.getDisplayPath(files[0]), dialog.getValue()}), StatusStyles.ERROR, 5000);
	}

	/** @return The status bar messages go to: the tab's own */
	private SplitPanel getStatusBar()
	{
		return statusPanel;
	}

	/** @return The entries found, in the order found */
	public Vector<File> getResults()
	{
		// The live vector, not a copy: deletes and renames here change it.
		return results;
	}
}
