/*
 * Drives the local file explorer window of a test host as a user would, through buttons,
 * controller commands, dialogs and the clipboard. Every test works in its own subfolder of one
 * shared temporary tree, so the tests do not depend on one another. The helpers show a folder in
 * the tree, select table rows, and poll until background listings finish. They also record whether
 * tree model events arrive on the event thread.
 */
package com.lf.commons.filesystem;

import static com.lf.commons.gui.TestDesktop.button;
import static com.lf.commons.gui.TestDesktop.find;
import static com.lf.commons.gui.TestDesktop.onEdt;
import static com.lf.commons.gui.TestDesktop.showing;
import static com.lf.commons.gui.TestDesktop.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.lf.commons.core.Messages;
import com.lf.commons.dialogs.InputDialog;
import com.lf.commons.files.types.FileType;
import com.lf.commons.files.types.FileTypesUnit;
import com.lf.commons.io.FileExtensionFilter;
import com.lf.commons.status.ChoiceDialog;
import com.lf.commons.ui.tree.FileNodeLabel;

/**
 * The jobs of the local explorer on a temporary folder tree, driven as a user would through the
 * window's buttons, actions and dialogs.
 */
@Timeout(120)
class FileSystemWindowTest
{
	/**
	 * Static so that the one window built in showExplorer can list the same tree for all tests.
	 */
	@TempDir
	static File root;
	static TestHost host;
	static FileSystemWindow window;

	@BeforeAll
	static void showExplorer() throws Exception
	{
		// Creates one folder per test, plus the files each test acts on, each holding "text of "
		// and its path.
		for(String dir : new String[] {"browse/sub", "home", "create", "rename/olddir", "delete", "paste/from", "paste/to", "open"}) new File(root, dir).mkdirs();
		for(String file : new String[] {"browse/one.txt", "browse/two.log", "rename/old.txt", "delete/doomed.txt", "paste/from/copied.txt", "paste/from/moved.txt", "open/notes.txt"})
			Files.writeString(new File(root, file).toPath(), "text of " + file);
		// The host builds the explorer, editor, status bar and configuration, with settings stored
		// in the temporary tree.
		host = new TestHost(new File(root, "settings.xml"));
		window = host.explorer;
	}

	@AfterAll
	static void close() throws Exception
	{
		// Disposes on the event thread, since the host's components are Swing components.
		SwingUtilities.invokeAndWait(host::dispose);
	}

	/** Shows a folder in the tree and makes the tree the active view. */
	static void showInTree(File dir) throws Exception
	{
		// Waits until the tree selects the folder and both the table and node listings have
		// finished.
		window.showFolder(dir, true, true);
		waitFor(() -> dir.equals(selectedTreeFile()) && !window.tableLoading && !window.nodeLoading);
		// Clearing the table selection and notifying the controller makes the tree folder the
		// target of the next action.
		SwingUtilities.invokeAndWait(() -> { window.table.clearSelection(); window.controller.notifySelectionChanged(); });
	}

	static File selectedTreeFile()
	{
		File[] files = window.getSelectedTreeFiles();
		// Null unless exactly one tree entry is selected, so waitFor keeps polling.
		return files.length == 1 ? files[0] : null;
	}

	/** Selects the table row of a file, which makes the table the active view. */
	static void selectInTable(File file) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			// Selects the row whose label refers to the file; a missing row leaves the selection
			// unchanged and the assertion below fails.
			for(int row = 0; row < window.table.getRowCount(); row++)
				if(file.equals(((FileNodeLabel)window.table.getValueAt(row, 0)).file)) window.table.setRowSelectionInterval(row, row);
		});
		assertEquals(file, window.getSelectedTableFiles()[0]);
	}

	/** @return Whether the table shows a file, after a listing has finished */
	static boolean tableShows(File file)
	{
		// Returns false while a listing is running, so callers wait for a finished table.
		if(window.tableLoading || window.nodeLoading) return false;
		for(Object[] row : window.tableData) if(file.equals(((FileNodeLabel)row[0]).file)) return true;
		return false;
	}

	/** @return Whether each change of the tree from now on ran on the event thread */
	static List<Boolean> treeChanges()
	{
		// A Vector, because listeners may fire on threads other than the test thread.
		List<Boolean> onEventThread = new Vector<Boolean>();
		window.treeModel.addTreeModelListener(new TreeModelListener() {
			public void treeStructureChanged(TreeModelEvent e) { onEventThread.add(SwingUtilities.isEventDispatchThread()); }
			public void treeNodesChanged(TreeModelEvent e) { treeStructureChanged(e); }
			public void treeNodesInserted(TreeModelEvent e) { treeStructureChanged(e); }
			public void treeNodesRemoved(TreeModelEvent e) { treeStructureChanged(e); }
		});
		return onEventThread;
	}

	static void click(AbstractButton button) throws Exception
	{
		SwingUtilities.invokeAndWait(button::doClick);
	}

	static void command(String command) throws Exception
	{
		// Sends the command straight to the controller, as a menu or key binding would, without
		// needing a button.
		SwingUtilities.invokeAndWait(() -> window.controller.actionPerformed(new ActionEvent(window, ActionEvent.ACTION_PERFORMED, command)));
	}

	static void answer(InputDialog dialog, String value) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			dialog.getField().setText(value);
			// The default button confirms the dialog with the typed value.
			dialog.getRootPane().getDefaultButton().doClick();
		});
	}

	/** Clicks the button of a dialog that has a text and waits until the dialog has closed. */
	static void click(ChoiceDialog dialog, String text) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> button(dialog, text).doClick());
		// Waits for the dialog to close, so that the next step sees the result of the choice.
		waitFor(() -> !dialog.isShowing());
	}

	@Test
	void browsesTreeAndTableGoesToTypedPathAndHome() throws Exception
	{
		File browse = new File(root, "browse");
		showInTree(browse);
		java.util.Set<Object> shown = new java.util.HashSet<Object>();
		java.util.Map<String, String> drwx = new java.util.HashMap<String, String>();
		for(Object[] row : window.tableData) {
			shown.add(((FileNodeLabel)row[0]).file);
			drwx.put(row[0].toString(), row[1].toString());
		}
		// The listing holds the parent-directory row and the three entries of "browse".
		assertEquals(java.util.Set.of(FileSystemWindow.PARENT_DIR, new File(browse, "sub"), new File(browse, "one.txt"), new File(browse, "two.log")), shown);
		// The second column shows permission flags, with "d" marking a folder.
		assertEquals("drwx", drwx.get("sub"));
		assertEquals("-rw-", drwx.get("one.txt"));

		File typed = new File(browse, "sub");
		// Typing a path enables the Go button once the field has taken the text.
		SwingUtilities.invokeAndWait(() -> window.pathField.getTextField().setText(typed.getPath()));
		waitFor(window.buttonGo_I18N::isEnabled);
		click(window.buttonGo_I18N);
		waitFor(() -> typed.equals(selectedTreeFile()));

		String home = System.getProperty("user.home");
		// Home is read from "user.home", which is changed only for this click and restored in
		// finally because it is JVM-wide.
		System.setProperty("user.home", new File(root, "home").getPath());
		try {
			click(window.buttonHome_I18N);
			waitFor(() -> new File(root, "home").equals(selectedTreeFile()));
		} finally {
			System.setProperty("user.home", home);
		}
	}

	@Test
	void createsFolderAndFileInTheSelectedFolder() throws Exception
	{
		File dir = new File(root, "create");
		showInTree(dir);
		waitFor(window.buttonNewDirectory_I18N::isEnabled);
		List<Boolean> onEventThread = treeChanges();
		click(window.buttonNewDirectory_I18N);
		answer(showing(InputDialog.class), "made");
		waitFor(() -> new File(dir, "made").isDirectory());
		// Waits for at least one tree event, so the check below is not passed by an empty list.
		waitFor(() -> !onEventThread.isEmpty());
		assertFalse(onEventThread.contains(false), "tree changed off the event thread");

		// Shows the folder again so that the new file goes into it rather than into the folder
		// just made.
		showInTree(dir);
		waitFor(window.buttonNewFile_I18N::isEnabled);
		click(window.buttonNewFile_I18N);
		answer(showing(InputDialog.class), "new.txt");
		waitFor(() -> new File(dir, "new.txt").isFile());
	}

	@Test
	void renamesTheSelectedEntry() throws Exception
	{
		File dir = new File(root, "rename");
		showInTree(dir);
		selectInTable(new File(dir, "old.txt"));
		click(window.buttonRename_I18N);
		InputDialog dialog = showing(InputDialog.class);
		// The rename dialog opens prefilled with the current name.
		assertEquals("old.txt", onEdt(() -> dialog.getField().getText()));
		answer(dialog, "new.txt");
		waitFor(() -> new File(dir, "new.txt").isFile() && !new File(dir, "old.txt").exists());

		// Waits for the listing refreshed after the first rename before selecting the folder.
		waitFor(() -> tableShows(new File(dir, "olddir")));
		selectInTable(new File(dir, "olddir"));
		List<Boolean> onEventThread = treeChanges();
		click(window.buttonRename_I18N);
		answer(showing(InputDialog.class), "newdir");
		waitFor(() -> new File(dir, "newdir").isDirectory());
		waitFor(() -> !onEventThread.isEmpty());
		assertFalse(onEventThread.contains(false), "tree changed off the event thread");
	}

	@Test
	void deletesOnlyAfterConfirmation() throws Exception
	{
		File dir = new File(root, "delete");
		File doomed = new File(dir, "doomed.txt");
		showInTree(dir);
		selectInTable(doomed);
		click(window.buttonDelete_I18N);
		click(showing(ChoiceDialog.class), Messages.getString(FileSystemController.class, "BUTTON_KEEP"));
		// Keeping the file sends no event to wait on, so a short pause gives a wrongful delete
		// time to happen.
		Thread.sleep(300);
		assertTrue(doomed.exists(), "kept");

		click(window.buttonDelete_I18N);
		click(showing(ChoiceDialog.class), Messages.getString(FileSystemController.class, "BUTTON_DELETE"));
		waitFor(() -> !doomed.exists());
	}

	@Test
	void copiesCutsAndPastesButNotIntoAFile() throws Exception
	{
		File from = new File(root, "paste/from");
		File to = new File(root, "paste/to");
		showInTree(from);
		selectInTable(new File(from, "copied.txt"));
		command("copy");
		showInTree(to);
		command("paste");
		waitFor(() -> tableShows(new File(to, "copied.txt")));
		assertTrue(new File(from, "copied.txt").isFile(), "a copy leaves the source");

		showInTree(from);
		selectInTable(new File(from, "moved.txt"));
		command("copy");
		// With a file selected in the table, pasting returns the invalid-target message instead of
		// pasting into the file.
		assertEquals(Messages.getString(FileSystemWindow.class, "PASTE_INVALID_TARGET"), onEdt(() -> window.pasteFiles(false)), "the selected file is no target");
		showInTree(to);
		// After a copy, "move" pastes and removes the source.
		command("move");
		waitFor(() -> tableShows(new File(to, "moved.txt")) && !new File(from, "moved.txt").exists());

		// a file that another program put on the clipboard as a plain file list
		File outside = new File(root, "browse/one.txt");
		// Puts a plain file list on the system clipboard to check that pasting accepts files that
		// did not come from this window's copy.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new Transferable()
		{
			public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] { DataFlavor.javaFileListFlavor }; }
			public boolean isDataFlavorSupported(DataFlavor flavor) { return DataFlavor.javaFileListFlavor.equals(flavor); }
			public Object getTransferData(DataFlavor flavor) { return List.of(outside); }
		}, null);
		showInTree(to);
		command("paste");
		waitFor(() -> tableShows(new File(to, "one.txt")));
	}

	@Test
	void copyPathShowsThePathOfTheSelection() throws Exception
	{
		File dir = new File(root, "browse");
		File file = new File(dir, "one.txt");
		showInTree(dir);
		selectInTable(file);
		// Runs the table's "paste" action-map entry; the status bar then holds the absolute path
		// of the selected row.
		SwingUtilities.invokeAndWait(() -> window.table.getActionMap().get("paste").actionPerformed(new ActionEvent(window.table, 0, "paste")));
		assertEquals(file.getAbsolutePath(), host.statusBar.getMessageLabel().getText());
	}

	@Test
	void opensAndEditsThroughTheFileTypeHandler() throws Exception
	{
		FileTypesUnit unit = new FileTypesUnit();
		// Registers txt files as openable and editable.
		unit.setFileTypes(host.config.getSettings(), "FileTypes", new FileType[] {
			new FileType("txt", FileExtensionFilter.CASE_INSENSITIVE_SUFFIX, "TEXT", "text/plain", FileType.OPEN | FileType.EDIT)});
		FileTypeHandler handler = new FileTypeHandler(host.config, "FileTypes", unit, host.editor, null, null, null);
		// The handler is removed in finally so that it does not change later tests.
		window.addFileFilter(handler);
		try {
			File dir = new File(root, "open");
			showInTree(dir);
			selectInTable(new File(dir, "notes.txt"));
			JTabbedPane tabs = (JTabbedPane)host.editor.getComponent(0);
			command(window.buttonSystemOpen_I18N.getActionCommand());
			// Open adds one editor tab, and edit adds a second, titled with the file name.
			waitFor(() -> tabs.getTabCount() == 1);
			command(window.buttonSystemEdit_I18N.getActionCommand());
			waitFor(() -> tabs.getTabCount() == 2);
			assertEquals("notes.txt", onEdt(() -> tabs.getTitleAt(1)));

			// the edited text is saved by the window's Save action, on Ctrl+S too
			JTextArea area = onEdt(() -> find(tabs.getComponentAt(1), JTextArea.class));
			waitFor(() -> area.getText().startsWith("text of") && button(host.editor, "Save").isEnabled());
			onEdt(() -> {
				area.setText("edited");
				// Ctrl+S on the text area runs the editor's Save action.
				area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_S, KeyEvent.CHAR_UNDEFINED));
				return null;
			});
			// Six bytes is the length of "edited", so the save has reached the disk.
			waitFor(() -> new File(dir, "notes.txt").length() == 6);
			assertEquals("edited", Files.readString(new File(dir, "notes.txt").toPath()));
			// No type is registered for png, so the filter keeps no file.
			assertFalse(handler.filter(new File[] {new File(dir, "x.png")}, true).length > 0, "no type for png");
		} finally {
			window.removeFileFilter(handler);
		}
	}
}
