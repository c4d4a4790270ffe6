/*
 * Drives the file explorer of a TestHost through one search, from typing a pattern to a results
 * tab, and then works in that tab. The tab is sorted and filtered, a file is opened into the
 * host's editor through a text file type, copied to the clipboard, renamed through an InputDialog
 * and deleted after a ChoiceDialog. Each step is checked through names, which reads the tab's rows
 * in display order, and the host is disposed even when a step fails.
 */
package com.lf.commons.filesystem;

import static com.lf.commons.filesystem.FileSystemWindowTest.click;
import static com.lf.commons.filesystem.FileSystemWindowTest.answer;
import static com.lf.commons.gui.TestDesktop.showing;
import static com.lf.commons.gui.TestDesktop.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Toolkit;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.lf.commons.core.Messages;
import com.lf.commons.dialogs.InputDialog;
import com.lf.commons.files.types.FileType;
import com.lf.commons.files.types.FileTypesUnit;
import com.lf.commons.io.FileExtensionFilter;
import com.lf.commons.status.ChoiceDialog;
import com.lf.commons.ui.ComponentUtils;
import com.lf.commons.ui.tree.FileNodeLabel;

/**
 * A search by pattern from the explorer into a results tab, and the results tab's sort, filter,
 * open, rename, copy and delete.
 */
class SearchResultsPanelTest
{
	@TempDir
	File root;

	@Test
	@Timeout(120)
	void searchesIntoAResultsTabThatSortsFiltersOpensRenamesCopiesAndDeletes() throws Exception
	{
		File dir = new File(root, "search");
		new File(dir, "sub").mkdirs();
		// Each file holds its own name; three of them end in .txt, one of these in the subfolder,
		// and d.log does not match.
		for(String name : new String[] {"b.txt", "a.txt", "sub/c.txt", "d.log"}) Files.writeString(new File(dir, name).toPath(), name);
		TestHost host = new TestHost(new File(root, "settings.xml"));
		try {
			FileSystemWindow window = host.explorer;
			// The FileSystemWindowTest helpers used below are given this window.
			FileSystemWindowTest.window = window;
			FileSystemWindowTest.showInTree(dir);
			click(window.buttonSearch_I18N);
			waitFor(window.searchPanel::isShowing);
			SwingUtilities.invokeAndWait(() -> window.searchField.getTextField().setText("*.txt"));
			// The search button is enabled once the pattern has been taken up.
			waitFor(window.buttonSearch_I18N::isEnabled);
			click(window.buttonSearch_I18N);
			waitFor(() -> host.findWindows(SearchResultsPanel.class).length == 1);
			SearchResultsPanel results = (SearchResultsPanel)host.findWindows(SearchResultsPanel.class)[0];
			// Waits until the last task the host started reaches status 2, then reads its last
			// message.
			waitFor(() -> host.tasks.lastElement().getStatus() == 2);
			String[] status = host.tasks.lastElement().getMessages().lastElement();
			// a.txt, b.txt and sub/c.txt; d.log is not counted.
			assertTrue(status[0].startsWith("3 entries found"), status[0]);

			click(results.toggleButtonSort_I18N);
			waitFor(() -> names(results).equals(List.of("a.txt", "b.txt", "c.txt")));
			// "B*" keeps b.txt, so the filter ignores case.
			SwingUtilities.invokeAndWait(() -> results.setFilterSpec("B*"));
			waitFor(() -> names(results).equals(List.of("b.txt")));
			// An empty filter shows all three again.
			SwingUtilities.invokeAndWait(() -> results.setFilterSpec(""));
			waitFor(() -> names(results).size() == 3);

			FileTypesUnit unit = new FileTypesUnit();
			// A txt type with FileType.OPEN, so that opening a.txt from the results sends it to
			// the host's editor.
			unit.setFileTypes(host.config.getSettings(), "FileTypes", new FileType[] {
				new FileType("txt", FileExtensionFilter.CASE_INSENSITIVE_SUFFIX, "TEXT", "text/plain", FileType.OPEN)});
			window.addFileFilter(new FileTypeHandler(host.config, "FileTypes", unit, host.editor, null, null, null));
			select(results, "a.txt");
			click(results.buttonOpen_I18N);
			JTabbedPane tabs = (JTabbedPane)host.editor.getComponent(0);
			// The editor's first component is a tabbed pane that gains one tab for the opened
			// file.
			waitFor(() -> tabs.getTabCount() == 1);

			select(results, "a.txt");
			SwingUtilities.invokeAndWait(results::copySelectedFiles);
			Object copied = Toolkit.getDefaultToolkit().getSystemClipboard().getData(ComponentUtils.FILE_LIST_FLAVOR);
			// The clipboard holds a file list with just the selected file, at its full path.
			assertEquals(List.of(new File(dir, "a.txt")), copied);

			select(results, "b.txt");
			click(results.buttonRename_I18N);
			answer(showing(InputDialog.class), "e.txt");
			// The renamed file keeps its sorted place, a.txt, c.txt, e.txt, and exists on disk
			// under its new name.
			waitFor(() -> names(results).equals(List.of("a.txt", "c.txt", "e.txt")) && new File(dir, "e.txt").isFile());

			select(results, "c.txt");
			click(results.buttonDelete_I18N);
			// The confirmation is answered with the results panel's own delete label.
			click(showing(ChoiceDialog.class), Messages.getString(SearchResultsPanel.class, "BUTTON_DELETE"));
			waitFor(() -> names(results).equals(List.of("a.txt", "e.txt")));
			assertTrue(!new File(dir, "sub/c.txt").exists());
		} finally {
			// Runs on the event dispatch thread, because disposing touches Swing state.
			SwingUtilities.invokeAndWait(host::dispose);
		}
	}

	static List<String> names(SearchResultsPanel results)
	{
		// The first column of each row is a FileNodeLabel whose text is the file name.
		return Arrays.stream(results.rows).map(r -> ((FileNodeLabel)r[0]).text).collect(Collectors.toList());
	}

	static void select(SearchResultsPanel results, String name) throws Exception
	{
		// The index comes from the rows as shown, so it follows the current sort and filter.
		int row = names(results).indexOf(name);
		SwingUtilities.invokeAndWait(() -> results.resultTable.setRowSelectionInterval(row, row));
		// The selection change reaches the panel before the caller clicks a button.
		waitFor(() -> results.getSelectedFiles().length == 1);
	}
}
