/*
 * Drives FileSearchTask over a temporary folder and checks which files its result panels list.
 * search builds the options from the radio choice, starts the task, can cancel it at once, and
 * waits for a non-zero status. The handler collects each results panel the task hands over, and
 * found reads the names in the first one. The tests cover wildcard versus regular-expression
 * patterns, a symbolic link back to the root, and a cancelled walk over 3000 files.
 */
package com.lf.commons.filesystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lf.commons.core.Messages;
import com.lf.commons.data.DataMessage;
import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.gui.DeleteHost;
import com.lf.commons.gui.TestDesktop;
import com.lf.commons.gui.handler.ResultHandler;
import com.lf.commons.task.ImportResult;

/**
 * The rules of the file search: a simple pattern has wildcards only, a regular expression is
 * checked before the walk; a search cancelled while it runs reports it and shows no results.
 */
class FileSearchTaskTest
{
	@TempDir
	File root;

	/**
	 * Result panels handed to the handler; cleared before each search so that only that search's
	 * panels are counted.
	 */
	final List<SearchResultsPanel> shown = new Vector<SearchResultsPanel>();
	final ResultHandler handler = new ResultHandler()
	{
		public void addResult(DeleteHost result) { shown.add((SearchResultsPanel)result); }
		public void update() { }
		public AppWindowContext getContainer() { return null; }
	};

	ImportResult search(String pattern, boolean regex, boolean cancel) throws Exception
	{
		DataMessage options = new DataMessage();
		// Every option but the pattern type and file matching is off, so case is ignored and
		// hidden files and directories are not matched.
		for(String key : new String[] {"checkBoxCase", "checkBoxWords", "checkBoxOnTheFly", "checkBoxHidden", "checkBoxDirectories"}) options.setBoolean(key, false);
		options.setBoolean("radioButtonSimple", !regex);
		options.setBoolean("radioButtonRegex", regex);
		options.setBoolean("checkBoxFiles", true);
		ImportResult result = FileSearchTask.createTask(pattern, null, new File[] {root}, options, handler, "test", cancel);
		shown.clear();
		result.start(null);
		// Cancelled straight after start, while the walk over the 30 folders is still running.
		if(cancel) result.cancel();
		TestDesktop.waitFor(() -> result.getStatus() != 0);
		return result;
	}

	Set<String> found()
	{
		// An empty set when the search produced no results panel, as after an invalid pattern or a
		// cancel.
		return shown.isEmpty() ? Set.of() : shown.get(0).getResults().stream().map(File::getName).collect(Collectors.toSet());
	}

	@Test
	void wildcardsAreNotRegularExpressions() throws Exception
	{
		for(String name : new String[] {"a1.txt", "ab.txt", "x.txt", "[ax].doc"}) new File(root, name).createNewFile();
		// "a?.TXT" matches a1.txt and ab.txt: "?" takes one character and case is ignored; x.txt
		// is too short and "[ax].doc" has the wrong extension.
		search("a?.TXT", false, false);
		assertEquals(Set.of("a1.txt", "ab.txt"), found(), "? is one character, case ignored");
		search("[ax]*", false, false);
		assertEquals(Set.of("[ax].doc"), found(), "brackets are literal in a simple pattern");
		// As a regular expression, "[ax].*" matches names starting with a or x, so "[ax].doc" is
		// left out.
		ImportResult result = search("[ax].*", true, false);
		assertEquals(Set.of("a1.txt", "ab.txt", "x.txt"), found());
		assertEquals("3 entries found, 5 checked", result.getMessages().lastElement()[0].trim(), "the count replaces its placeholder");
		result = search("*.txt", true, false);
		// The test expects status 4 and the PATTERN_INVALID message for a pattern that does not
		// compile.
		assertEquals(4, result.getStatus(), "a dangling * is no regular expression");
		assertEquals(Messages.getString(FileSearchTask.class, "PATTERN_INVALID"), result.getMessages().lastElement()[0].trim());
		assertTrue(shown.isEmpty());
	}

	@Test
	void aLinkBackToAnAncestorIsNotFollowed() throws Exception
	{
		new File(root, "sub").mkdir();
		new File(root, "sub/a.txt").createNewFile();
		// sub/up points back to the root, so following it would walk the same folders again.
		Files.createSymbolicLink(new File(root, "sub/up").toPath(), root.toPath());
		search("*.txt", false, false);
		// Only sub/a.txt is found, once.
		assertEquals(1, shown.get(0).getResults().size());
	}

	@Test
	void cancelledSearchShowsNoResults() throws Exception
	{
		// Folders are made first, then files: i / 100 gives 30 folders of 100 files each, so i =
		// 250 goes to dir2/a250.txt.
		for(int i = 0; i < 3000; i++) new File(root, "dir" + i / 100 + "/a" + i + ".txt").getParentFile().mkdirs();
		for(int i = 0; i < 3000; i++) new File(root, "dir" + i / 100 + "/a" + i + ".txt").createNewFile();
		ImportResult result = search("*.txt", false, true);
		// The test expects status 6 for the cancelled search, and no results panel.
		assertEquals(6, result.getStatus());
		assertTrue(shown.isEmpty());
	}
}
