package com.lf.commons.filesystem;

import static com.lf.commons.gui.TestDesktop.showing;
import static com.lf.commons.gui.TestDesktop.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.lf.commons.core.Application;
import com.lf.commons.core.Messages;
import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.status.ChoiceDialog;
import com.lf.commons.task.ImportResult;

/**
 * Deleting a path that is missing fails: the task asks whether to retry, and cancelling ends it
 * with nothing else deleted; a folder goes with its content.
 */
class DeleteTaskTest
{
	@TempDir
	File root;

	@Test
	@Timeout(60)
	void missingPathAsksAndCancels() throws Exception
	{
		// The task runs with no application window: its window context is null.
		Messages.install(new Application()
		{
			public AppWindowContext getAppWindowContext() { return null; }
			public String getCopyright() { return "test"; }
		});
		File missing = new File(root, "missing.txt");
		// a folder with content, whose name has characters special to regular expressions
		File present = new File(root, "present$1\\");
		new File(present, "sub").mkdirs();
		new File(present, "sub/inner.txt").createNewFile();
		SearchResultsPanel owner = new SearchResultsPanel(new Vector<File>(), "owner", null, null);
		// The present folder comes first, so it is deleted before the missing path fails.
		ImportResult result = DeleteTask.createDeleteTask(new File[] {present, missing}, null, owner, "help", true, null);
		result.start(null);
		ChoiceDialog ask = showing(ChoiceDialog.class);
		// The second option cancels the task instead of retrying the missing path.
		FileSystemWindowTest.click(ask, Messages.getString(ChoiceDialog.class, "OPTION_2"));
		waitFor(() -> result.getStatus() != 0);
		// Status 6 is what a cancelled task ends with, as for the cancelled search.
		assertEquals(6, result.getStatus());
		assertTrue(!present.exists());
		// The folder counts as one deleted entry, even though its sub folder and file went with
		// it.
		assertEquals(1, ((DeleteTask)result.getTask()).getDeletedEntries().length, "only the present folder");
	}
}
