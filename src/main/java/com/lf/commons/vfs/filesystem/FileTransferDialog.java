package com.lf.commons.vfs.filesystem;

import java.io.File;

import javax.swing.Icon;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemManager;
import org.apache.commons.vfs2.NameScope;
import org.apache.commons.vfs2.Selectors;

import com.lf.commons.core.Messages;
import com.lf.commons.status.ChoiceDialog;
import com.lf.commons.task.ImportResult;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.StringUtils;
import com.lf.commons.vfs.unit.UnitHolder;
import com.lf.vfslib.core.VFSLibSettings;
import com.lf.vfslib.net.VFSConnection;
import com.lf.vfslib.net.VFSUtils;

/**
 * The task that pastes local files and remote file objects into remote folders: each entry (a
 * folder with everything in it) is copied into each target folder, or moved into the one target
 * folder. An entry that exists in the target is replaced only if the user confirms it; an entry
 * pasted onto itself or into itself is refused. The task runs through the {@link ImportResult}
 * that {@link #create} returns, which a host shows as a task dialog.
 */
public class FileTransferDialog implements Runnable
{
	private ImportResult result = null;
	private Object[] sources = null;
	private FileObject[] targets = null;
	private UnitHolder holder = null;
	private String helpTopic = null;
	private VFSConnection connection = null;
	private boolean move = false;

	/**
	 * Instances are made only by create, which fills the fields.
	 */
	private FileTransferDialog()
	{
	}

	/**
	 * Creates the paste task; it starts when a host shows it ({@link ImportResult#start}).
	 * @param sources The entries: {@link File}s and {@link FileObject}s
	 * @param icon The icon of the task
	 * @param targets The folders to paste into; a move takes one
	 * @param holder The window the task belongs to, owner of the overwrite questions
	 * @param kind The kind of task dialog
	 * @param helpTopic The help ID of the task dialog and its questions
	 * @param async <code>true</code> to run the task in its own thread
	 * @param connection The connection of the targets, for the URIs shown (may be <code>null</code>)
	 * @param move <code>true</code> to move the entries, removing the sources
	 * @return The handle of the task
	 */
	public static ImportResult create(Object[] sources, Icon icon, FileObject[] targets, UnitHolder holder, int kind, String helpTopic, boolean async,
		VFSConnection connection, boolean move)
	{
		String title = Messages.getString(FileTransferDialog.class, move ? "MOVE_ENTRIES" : "COPY_ENTRIES");
		FileTransferDialog task = new FileTransferDialog();
		// The result needs the task and the task needs the result. The task is handed over first
		// and its fields set afterwards, which is fine since it runs only once started.
		ImportResult result = new ImportResult(task, title, title, "[commons] VFS File Transfer", kind, true, true, 0, false, icon, false, true, true, false,
			helpTopic, async);
		task.result = result;
		task.sources = sources;
		task.targets = targets;
		task.holder = holder;
		task.helpTopic = helpTopic;
		task.connection = connection;
		task.move = move;
		return result;
	}

	@Override
	public void run()
	{
		int pasted = 0;
		int failed = 0;
		try
		{
			// Without a connection the network manager is used. The manager only turns local Files
			// into file objects.
			FileSystemManager manager = connection != null ? connection.getFileSystemManager() : VFSLibSettings.getManagerNetwork();
			for(int i = 0; i < sources.length; i++)
			{
				// Any source that is not a File is cast to a FileObject. Another type fails the
				// cast and ends the whole task with the unexpected error status.
				FileObject source = sources[i] instanceof File ? manager.toFileObject((File)sources[i]) : (FileObject)sources[i];
				for(FileObject folder : targets)
				{
					// Cancelling is checked before each source and target pair. A pair in progress
					// is finished first.
					if(result.isCancelled()) throw new InterruptedException();
					// The target is the child of the folder with the source's base name. With
					// CHILD scope, a name that does not resolve to a direct child is refused.
					FileObject target = folder.resolveFile(source.getName().getBaseName(), NameScope.CHILD);
					// The source is shown without the connection and the target with it.
					result.addMessage(StringUtils.replace(StringUtils.replace(Messages.getString(FileTransferDialog.class, "PROCESSING"), "(%entry%)",
						VFSUtils.getDisplayURIWithoutCredentials(source, null)), "(%target%)", VFSUtils.getDisplayURIWithoutCredentials(target, connection)));
					if(paste(source, target)) pasted++;
					else failed++;
				}
				// Progress advances once per source, after all its target folders.
				result.setProgress(ImportResult.computeProgress(0, sources.length, i + 1));
			}
			// Exactly one pasted entry takes the singular text. Zero takes the plural.
			String message = StringUtils.replace(Messages.getString(FileTransferDialog.class, pasted == 1 ? "PASTED_SINGLE" : "PASTED_MULTI"), "(%count%)", String.valueOf(pasted));
			// Skipped and refused entries count as failed too. For example, 2 pasted and 1 skipped
			// gives "…, 1" plus the FAILED text.
			if(failed > 0) message += ", " + failed + ' ' + Messages.getString(FileTransferDialog.class, "FAILED");
			// Status 5 is used only when nothing was pasted and at least one entry failed.
			// Otherwise it is 2, also for an empty source list.
			result.setStatus(pasted == 0 && failed > 0 ? 5 : 2, message + ArrayUtils.LINE_BREAK);
		}
		catch(InterruptedException e)
		{
			// Entries pasted before the cancel stay where they were pasted.
			result.setStatus(6, Messages.getString(FileTransferDialog.class, "CANCELLED") + ArrayUtils.LINE_BREAK);
		}
		catch(Exception e)
		{
			// Any other failure ends the loop, and the remaining entries are not tried.
			result.setStatus(5, Messages.getString(FileTransferDialog.class, "UNEXPECTED_ERROR") + ' ' + e.getMessage() + ArrayUtils.LINE_BREAK);
		}
	}

	/** @return Whether the entry was pasted; a skipped or failed entry is reported in the log */
	private boolean paste(FileObject source, FileObject target)
	{
		try
		{
			// This refuses pasting an entry onto itself or into its own subtree. For example, /a
			// pasted into /a/b would give /a/b/a, inside /a.
			if(target.equals(source) || VFSUtils.isChildOf(target, source))
			{
				result.addMessage(Messages.getString(FileTransferDialog.class, "SAME_ENTRY") + ArrayUtils.LINE_BREAK);
				return false;
			}
			// If the user declines the overwrite, the entry is counted as failed.
			if(target.exists() && !ChoiceDialog.confirmVfsOverwrite(holder != null ? holder.getComponent() : null, target, connection, helpTopic))
			{
				result.addMessage(Messages.getString(FileTransferDialog.class, "SKIPPED") + ArrayUtils.LINE_BREAK);
				return false;
			}
			// a move within one file system is a rename; else the entry is copied and then removed
			if(move && source.canRenameTo(target)) source.moveTo(target);
			else
			{
				// The copy finishes before the delete. A copy that throws leaves the source in
				// place.
				target.copyFrom(source, Selectors.SELECT_ALL);
				if(move) source.deleteAll();
			}
			result.addMessage(Messages.getString(FileTransferDialog.class, "SUCCESS") + ArrayUtils.LINE_BREAK);
			return true;
		}
		catch(Exception e)
		{
			result.addMessage(Messages.getString(FileTransferDialog.class, "FAILED") + ": " + e.getMessage() + ArrayUtils.LINE_BREAK);
			return false;
		}
	}
}
