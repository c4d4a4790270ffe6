/*
 * Deletes a list of local files and VFS entries one at a time as a Runnable, reporting each step
 * to an ImportResult progress window. createDeleteTask builds the task and its window together and
 * sets the fields that run needs. run checks the entry types, empties each directory before
 * deleting it and verifies every deletion. On failure it offers a retry dialog, and it ends with a
 * cancelled, error or success status that states how many entries were deleted.
 */
package com.lf.commons.filesystem;

import com.lf.commons.core.Messages;
import com.lf.commons.gui.DeleteHost;
import com.lf.commons.io.FileHelper;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.StringUtils;
import com.lf.commons.status.ChoiceDialog;
import com.lf.commons.task.ImportResult;
import com.lf.vfslib.net.VFSConnection;
import com.lf.vfslib.net.VFSUtils;

import java.awt.Dimension;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JDialog;

import org.apache.commons.vfs2.FileObject;

public class DeleteTask implements Runnable
{
	/**
	 * The progress window, which run also checks for cancellation after every entry.
	 */
	private ImportResult window = null;
	private Object[] entries = null;
	private VFSConnection connection = null;
	private DeleteHost host = null;
	private String failureMessage = null;
	/**
	 * Grows by one for each verified deletion and can be read through getDeletedEntries after the
	 * run.
	 */
	private Object[] deletedEntries = new Object[0];

	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
	}

	public DeleteTask()
	{
	}

	@Override
	public void run()
	{
		// A null entries array, or any element that is neither a File nor a FileObject, stops the
		// task before anything is deleted.
		if (!validateEntries())
			return;

		try
		{
			// Start the process
			int status = 2;

			// Iterate the entries
			for (int i = 0; i < entries.length; i++)
			{
				// Delete the file
				boolean isOK = false;
				String format = Messages.get(DeleteTask.class, "PROCESSING");
				// A directory is emptied first and then deleted. A deletion counts only if delete
				// reports success and the entry no longer exists afterwards.
				if (entries[i] instanceof File)
				{
					File file = (File)entries[i];
					showProgress(StringUtils.replace(format, "(%entry%)", FileHelper.displayPath(file.getAbsolutePath())));

					// Handle directories
					if (file.isDirectory())
						FileHelper.clearDirectory(file, false);

					// Delete the file
					isOK = file.delete();
					if (isOK)
						isOK = !file.exists();
				}
				else
				{
					FileObject fsEntry = (FileObject)entries[i];
					showProgress(StringUtils.replace(format, "(%entry%)", VFSUtils.getDisplayURIWithoutCredentials(fsEntry, connection)));

					// Handle directories
					if (VFSUtils.isDirectory(fsEntry, false))
						VFSUtils.clearDirectory(fsEntry);

					// Delete the file
					isOK = VFSUtils.delete(fsEntry);
					if (isOK)
						isOK = !VFSUtils.exists(fsEntry, false);
				}

				if (!isOK)
				{
					reportMessage(Messages.get(DeleteTask.class, "FAILED"));
					// Retry decrements i, so the loop increment revisits the same entry, while a
					// skip answer leaves the entry undeleted and moves on. Progress then uses i +
					// 1; for example, retrying the third entry (i goes from 2 to 1) reports 2
					// entries done.
					int option = askRetry(entries[i]);
					// Handle file retry (0 = retry, 2 = cancel, -1 = dialog closed)
					if (option == 0)
						i--;
					else if (option == 2 || option == -1)
					{
						status = 6;
						break;
					}
				}
				else
				{
					reportMessage(Messages.get(DeleteTask.class, "SUCCESS"));
					deletedEntries = (Object[])ArrayUtils.append(deletedEntries, entries[i]);
				}

				// Check abort
				if (window.isCancelled())
				{
					status = 6;
					break;
				}

				// Update progress
				float progressValue = ImportResult.computeProgress(0, entries.length, i + 1);
				window.setProgress(progressValue);
			}

			// Check failure (6 = cancelled, 5 = failed)
			if (status == 6)
				throw new InterruptedException();
			else if (status == 5)
			{
				reportStatus(5, failureMessage);
				return;
			}

			// Task is completed
			window.setProgress(100.0F);

			// Update status
			String message = "";
			// replaceAll takes a regular expression, so the parentheses form a group and only
			// %count% is replaced. An empty entries array reaches this point with a count of 0 and
			// uses the multi message.
			if (deletedEntries.length == 1)
			        message = Messages.get(DeleteTask.class, "DELETED_SINGLE").replaceAll("(%count%)", String.valueOf(deletedEntries.length));
			else
			        message = Messages.get(DeleteTask.class, "DELETED_MULTI").replaceAll("(%count%)", String.valueOf(deletedEntries.length));

			reportStatus(2, message);
		}
		catch (Exception ex)
		{
			// Matches InterruptedException by exact class name only. Every other exception is
			// reported as an unexpected error and printed.
			if (ex.getClass().getName().equals("java.lang.InterruptedException"))
				reportStatus(6, Messages.get(DeleteTask.class, "CANCELLED"));
			else
			{
				reportStatus(5, Messages.get(DeleteTask.class, "UNEXPECTED_ERROR"));
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Status and message lines get a line break appended, while showProgress sends its text
	 * unchanged. All three helpers do nothing when no window is set.
	 */
	private void reportStatus(int status, String message)
	{
		if (window != null)
			window.setStatus(status, message + ArrayUtils.LINE_BREAK);
	}

	private void reportMessage(String message)
	{
		if (window != null)
			window.setMessage(message + ArrayUtils.LINE_BREAK);
	}

	private void showProgress(String progressCurrent)
	{
		if (window != null)
			window.setMessage(progressCurrent);
	}

	private int askRetry(Object entry)
	{
		// Ask for retry
		ChoiceDialog dialog = ChoiceDialog.create(host.getComponent());
		dialog.setHelpId(Messages.getHelpId("COMMONS_HELP_ID_CHOICE_DIALOG_DELETE_RETRY"));

		String message = Messages.get(FileSystemController.class, "ERROR_DELETE_ENTRY");
		if (entry instanceof File)
		        dialog.setMessage(StringUtils.replace(message, "(%entry%)", FileHelper.displayPath(((File)entry).getAbsolutePath())));
		else
		        dialog.setMessage(StringUtils.replace(message, "(%entry%)", VFSUtils.getDisplayURIWithoutCredentials(((FileObject)entry), connection)));

		// Configure the dialog
		dialog.setButtons(27);
		Messages.getFrame().attachDialog((JDialog)dialog);
		dialog.setSize(new Dimension(550, 220));
		dialog.getButton(ChoiceDialog.RETRY);
		// Skip is disabled when entry is the last element of entries, compared by identity.
		dialog.getButton(ChoiceDialog.SKIP).setEnabled(entry != entries[entries.length - 1]);
		dialog.getButton(ChoiceDialog.CANCEL);
		dialog.setCloseOption(0);

		// Show the dialog
		String helpKey = "Commons_FileSystemFileDeleteError";
		Messages.register(helpKey, dialog);
		// The dialog stays registered under the help key only for the duration of the getResult
		// call.
		int option = dialog.getResult();
		Messages.unregister(helpKey);

		return option;
	}

	public Object[] getDeletedEntries()
	{
        	return deletedEntries;
	}

	private boolean validateEntries()
	{
		boolean ok = false;
		String message = null;

		try
		{
			for (int i = 0; i < entries.length; i++)
			{
				if (!(entries[i] instanceof File || entries[i] instanceof FileObject))
					throw new IllegalArgumentException();
			}

			ok = true;
		}
		catch (Exception e)
		{
			ok = false;
			message = Messages.get(DeleteTask.class, "PATHS_INVALID");
		}

		if (!ok)
			reportStatus(4, message);

		return ok;
	}

	/**
	* Creates a delete task for the specified entries and returns its progress window.
	*/
	public static ImportResult createDeleteTask(Object[] entries, Icon icon, DeleteHost host, String helpId, boolean isSynchronous, VFSConnection connection)
	{
		// Builds the window with this task as its Runnable and then sets the fields that run
		// reads, so run must not start before these assignments.
		int type = 1;
		String title = Messages.get(DeleteTask.class, "DELETE_ENTRIES");
		String frameTitle = "[commons] File System Deleter";
		boolean allowStop = true;
		boolean allowPause = true;
		int delay = 0;
		boolean showInTaskBar = false;
		boolean disposeOnClose = false;
		boolean captureWindow = false;
		boolean log = true;

		DeleteTask deleteTask = new DeleteTask();
		ImportResult window = new ImportResult(deleteTask, title, title, frameTitle, type, allowStop, allowPause, delay, showInTaskBar, icon, disposeOnClose, captureWindow, log, false, helpId, isSynchronous);
		deleteTask.window = window;
		deleteTask.entries = entries;
		deleteTask.host = host;
		deleteTask.connection = connection;

		// The window is also registered under a fixed name before it is returned to the caller.
		Messages.register("Commons_DeleterTask", window);

		return window;
	}
}
