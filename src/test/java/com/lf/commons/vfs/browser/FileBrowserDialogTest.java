package com.lf.commons.vfs.browser;

import static com.lf.commons.gui.TestDesktop.answer;
import static com.lf.commons.gui.TestDesktop.buttons;
import static com.lf.commons.gui.TestDesktop.find;
import static com.lf.commons.gui.TestDesktop.onEdt;
import static com.lf.commons.gui.TestDesktop.waitFor;
import static com.lf.commons.vfs.browser.BrowserTestHost.connection;
import static com.lf.commons.vfs.browser.BrowserTestHost.idle;
import static com.lf.commons.vfs.browser.BrowserTestHost.rows;
import static com.lf.commons.vfs.browser.BrowserTestHost.select;
import static com.lf.commons.vfs.browser.BrowserTestHost.selectRows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;

import org.apache.commons.vfs2.FileObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.lf.commons.app.search.SearchListener;
import com.lf.commons.core.Messages;
import com.lf.commons.dialogs.InputDialog;
import com.lf.commons.status.ChoiceDialog;
import com.lf.commons.ui.tree.FileNodeLabel;
import com.lf.commons.window.searchoptions.SearchOptions;
import com.lf.vfslib.core.VFSLibSettings;
import com.lf.vfslib.net.VFSConnection;

class FileBrowserDialogTest
{
	@Test
	@Timeout(90)
	void createsRenamesAndDeletesEntriesAfterConfirmation(@TempDir Path dir) throws Exception
	{
		Files.writeString(dir.resolve("a.txt"), "a");
		BrowserTestHost host = BrowserTestHost.create();
		VFSSessionTab tab = host.open(connection(dir.toUri().toString(), "edit"));

		onEdt(() -> {
			tab.eventHandler.onPathFocus();
			return null;
		});
		answer(InputDialog.class, d -> {
			((InputDialog)d).getField().setText("made");
			buttons(d).get(0).doClick();
		});
		perform(tab, "newdirectory");
		waitFor(() -> Files.isDirectory(dir.resolve("made")) && rows(tab).contains("made"), "the new folder");

		selectRows(tab, "a.txt");
		answer(InputDialog.class, d -> {
			((InputDialog)d).getField().setText("b.txt");
			buttons(d).get(0).doClick();
		});
		perform(tab, "rename");
		waitFor(() -> Files.exists(dir.resolve("b.txt")) && rows(tab).contains("b.txt"), "the renamed file");
		assertFalse(Files.exists(dir.resolve("a.txt")));

		// Keep leaves the entry, Delete removes it
		selectRows(tab, "b.txt");
		answer(ChoiceDialog.class, d -> buttons(d).get(2).doClick());
		perform(tab, "delete");
		Thread.sleep(1000);
		idle(tab);
		assertTrue(Files.exists(dir.resolve("b.txt")));
		answer(ChoiceDialog.class, d -> buttons(d).get(0).doClick());
		perform(tab, "delete");
		waitFor(() -> !Files.exists(dir.resolve("b.txt")) && !rows(tab).contains("b.txt"), "the deleted file");
		host.dispose();
	}

	@Test
	@Timeout(90)
	void searchesBelowTheSelectedFolderWithWildcardsOrARegularExpression(@TempDir Path dir) throws Exception
	{
		Files.createDirectories(dir.resolve("sub"));
		Files.writeString(dir.resolve("x1.log"), "");
		Files.writeString(dir.resolve("sub/x2.log"), "");
		Files.writeString(dir.resolve("sub/y.txt"), "");
		BrowserTestHost host = BrowserTestHost.create();
		VFSSessionTab tab = host.open(connection(dir.toUri().toString(), "search"));
		SearchOptions options = new SearchOptions(null);
		List<File> told = new Vector<File>();
		onEdt(() -> {
			tab.setSearchOptions(options);
			tab.setSessionListener((SearchListener)(source, files) -> told.addAll(List.of(files)));
			return null;
		});
		perform(tab, "search");
		waitFor(() -> tab.searchPanel.isShowing(), "the search panel");

		search(tab, "*.log");
		assertEquals(List.of("x1.log", "x2.log"), rows(tab));
		assertEquals(2, told.size());

		find(options.getPanel(), AbstractButton.class, r -> "radioButtonRegex".equals(r.getName())).doClick();
		onEdt(() -> {
			tab.searchField.getTextField().setText("*.log");
			assertFalse(tab.eventHandler.isSearchReady(true), "a wildcard is no regular expression");
			assertEquals(Color.PINK, tab.searchField.getTextField().getBackground());
			return null;
		});
		search(tab, "x\\d\\.log|y.*");
		assertEquals(List.of("x1.log", "x2.log", "y.txt"), rows(tab));
		host.dispose();
	}

	@Test
	@Timeout(90)
	void refreshesAfterOutsideChangesAndGoesToATypedPath(@TempDir Path dir) throws Exception
	{
		Files.createDirectories(dir.resolve("sub/deep"));
		BrowserTestHost host = BrowserTestHost.create();
		VFSSessionTab tab = host.open(connection(dir.toUri().toString(), "refresh"));
		assertEquals(List.of("sub"), rows(tab));

		Files.writeString(dir.resolve("late.txt"), "");
		onEdt(() -> tab.refreshView());
		waitFor(() -> rows(tab).contains("late.txt"), "the file made outside");

		onEdt(() -> {
			tab.pathField.getTextField().setText(dir.resolve("sub").toString());
			return null;
		});
		perform(tab, "go");
		waitFor(() -> rows(tab).equals(List.of("deep")), "the folder typed");
		host.dispose();
	}

	@Test
	@Timeout(90)
	void copiesCutsAndPastesBetweenFoldersButNotIntoAFile(@TempDir Path dir) throws Exception
	{
		Files.createDirectories(dir.resolve("src"));
		Files.createDirectories(dir.resolve("dst"));
		Files.writeString(dir.resolve("src/f.txt"), "data");
		BrowserTestHost host = BrowserTestHost.create();
		VFSSessionTab tab = host.open(connection(dir.toUri().toString(), "paste"));

		select(tab, "src");
		selectRows(tab, "f.txt");
		keystroke(tab, "copy");
		select(tab, "dst");
		keystroke(tab, "paste");
		waitFor(() -> Files.exists(dir.resolve("dst/f.txt")) && rows(tab).contains("f.txt"), "the copy");
		assertTrue(Files.exists(dir.resolve("src/f.txt")));

		// cut and paste moves; the file in the target is replaced after the question
		select(tab, "src");
		selectRows(tab, "f.txt");
		keystroke(tab, "cut");
		select(tab, "dst");
		answer(ChoiceDialog.class, d -> buttons(d).get(0).doClick());
		keystroke(tab, "paste");
		waitFor(() -> !Files.exists(dir.resolve("src/f.txt")), "the move");
		assertEquals("data", Files.readString(dir.resolve("dst/f.txt")));

		// a file is no folder to paste into
		selectRows(tab, "f.txt");
		onEdt(() -> {
			tab.copySelection();
			assertEquals(Messages.getString(VFSSessionTab.class, "PASTE_INVALID_TARGET"), tab.pasteFromClipboard(false));
			return null;
		});
		host.dispose();
	}

	@Test
	@Timeout(90)
	void listsSearchesRenamesPastesAndDeletesOverSftp() throws Exception
	{
		FileObject remote = VFSLibSettings.getManagerNetwork().resolveFile(VFSSessionTabTest.SFTP + "2222/home/signer/h11-browse", VFSConnection.getDefaultFileSystemOptions("sftp", null));
		remote.deleteAll();
		remote.resolveFile("sub").createFolder();
		remote.resolveFile("a.txt").createFile();
		remote.resolveFile("sub/c.txt").createFile();
		BrowserTestHost host = BrowserTestHost.create();
		VFSSessionTab tab = host.open(connection(remote.getName().getURI(), "sftp-edit"));
		assertEquals(List.of("sub", "a.txt"), rows(tab));
		assertEquals("sftp://127.0.0.1:2222/home/signer/h11-browse/sub", onEdt(() -> {
			for(int r = 0; r < tab.table.getRowCount(); r++)
				if(tab.table.getValueAt(r, 0).toString().equals("sub")) return ((FileNodeLabel)tab.table.getValueAt(r, 0)).toolTip;
			return null;
		}), "the row's tool tip without the password");
		onEdt(() -> {
			tab.setSearchOptions(new SearchOptions(null));
			return null;
		});
		perform(tab, "search");
		waitFor(() -> tab.searchPanel.isShowing(), "the search panel");
		search(tab, "*.txt");
		assertEquals(List.of("a.txt", "c.txt"), rows(tab));
		perform(tab, "search");

		select(tab, "h11-browse");
		selectRows(tab, "a.txt");
		answer(InputDialog.class, d -> {
			((InputDialog)d).getField().setText("b.txt");
			buttons(d).get(0).doClick();
		});
		perform(tab, "rename");
		waitFor(() -> rows(tab).contains("b.txt"), "the renamed file");

		selectRows(tab, "b.txt");
		keystroke(tab, "copy");
		select(tab, "sub");
		keystroke(tab, "paste");
		waitFor(() -> rows(tab).contains("b.txt"), "the copy");
		selectRows(tab, "b.txt");
		answer(ChoiceDialog.class, d -> buttons(d).get(0).doClick());
		perform(tab, "delete");
		waitFor(() -> !rows(tab).contains("b.txt"), "the deleted file");
		assertEquals(List.of("b.txt", "sub"), List.of(remote.getChildren()).stream().map(f -> f.getName().getBaseName()).sorted().toList());
		assertEquals(List.of("c.txt"), List.of(remote.resolveFile("sub").getChildren()).stream().map(f -> f.getName().getBaseName()).toList());
		remote.deleteAll();
		host.dispose();
	}

	private static void perform(VFSSessionTab tab, String command) throws Exception
	{
		onEdt(() -> {
			tab.eventHandler.actionPerformed(new ActionEvent(tab, ActionEvent.ACTION_PERFORMED, command));
			return null;
		});
	}

	/** Uses the cut, copy or paste keystroke action of the focused view (the tree after a folder was selected). */
	private static void keystroke(VFSSessionTab tab, String action) throws Exception
	{
		onEdt(() -> {
			if(action.equals("paste")) tab.eventHandler.onPathFocus();
			tab.table.getActionMap().get(action).actionPerformed(new ActionEvent(tab.table, ActionEvent.ACTION_PERFORMED, action));
			return null;
		});
		idle(tab);
	}

	private static void search(VFSSessionTab tab, String pattern) throws Exception
	{
		String before = onEdt(() -> tab.statusBar.getStatusLabel().getText());
		onEdt(() -> {
			tab.searchField.getTextField().setText(pattern);
			return null;
		});
		perform(tab, "search");
		waitFor(() -> tab.eventHandler.searchResults && !tab.searching && !before.equals(tab.statusBar.getStatusLabel().getText()), "the search for " + pattern);
		idle(tab);
	}
}
