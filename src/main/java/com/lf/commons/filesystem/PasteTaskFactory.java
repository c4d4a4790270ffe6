package com.lf.commons.filesystem;

import com.lf.commons.core.Messages;
import com.lf.commons.gui.DeleteHost;
import com.lf.commons.io.FileHelper;
import com.lf.commons.task.ImportResult;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.StringUtils;
import com.lf.vfslib.net.VFSConnection;
import com.lf.vfslib.net.VFSUtils;

import java.io.File;

import javax.swing.Icon;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.Selectors;

/**
 * Pastes local files and VFS entries (with their contents) into local directories: copies them,
 * or moves them when they were cut. An entry whose name exists in a target already is not
 * replaced; it counts as failed.
 */
public class PasteTaskFactory implements Runnable
{
	private ImportResult window;
	private Object[] sources;
	private File[] targets;
	private VFSConnection connection;
	private boolean move;

	private PasteTaskFactory()
	{
	}

	/**
	 * Creates the task; the host starts it.
	 * @param sources The entries: {@link File}s and {@link FileObject}s
	 * @param icon The icon of the task
	 * @param targets The directories to paste into
	 * @param host The window that pastes
	 * @param kind The kind of task dialog
	 * @param helpId The help ID of the task dialog
	 * @param async <code>true</code> to run the task in its own thread
	 * @param connection The connection of the VFS entries, <code>null</code> if unknown
	 * @param move <code>true</code> to move the entries, <code>false</code> to copy them
	 * @return The handle of the task
	 */
	public static ImportResult createPasteTask(Object[] sources, Icon icon, File[] targets, DeleteHost host, int kind, String helpId,
		boolean async, VFSConnection connection, boolean move)
	{
		PasteTaskFactory task = new PasteTaskFactory();
		String title = Messages.get(PasteTaskFactory.class, move ? "MOVE_ENTRIES" : "COPY_ENTRIES");
		ImportResult window = new ImportResult(task, title, title, "[commons] File System Paster", kind, true, true, 0, false, icon, false,
			true, true, false, helpId, async);
		task.window = window;
		task.sources = sources;
		task.targets = targets;
		task.connection = connection;
		task.move = move;
		Messages.register("Commons_PasteTask", window);
		return window;
	}

	@Override
	public void run()
	{
		// Invalid paths stop the task before anything is pasted; only the status is set.
		if(!validateEntries())
		{
			window.setStatus(4, Messages.get(PasteTaskFactory.class, "PATHS_INVALID") + ArrayUtils.LINE_BREAK);
			return;
		}
		try
		{
			String format = Messages.get(PasteTaskFactory.class, "PROCESSING");
			int pasted = 0;
			int steps = 0;
			// Every source is pasted into every target, with targets in the outer loop; steps runs
			// up to targets × sources, e.g. 2 targets and 3 sources give 6 steps.
			for(File target : targets)
			{
				for(Object source : sources)
				{
					// Cancelling is checked before each entry; entries pasted until then stay
					// pasted, and the catch sets the cancelled status.
					if(window.isCancelled()) throw new InterruptedException();
					String name = source instanceof File ? ((File)source).getName() : ((FileObject)source).getName().getBaseName();
					String display = source instanceof File ? FileHelper.displayPath(((File)source).getAbsolutePath()) : VFSUtils.getDisplayURIWithoutCredentials((FileObject)source, connection);
					File dest = new File(target, name);
					window.setMessage(StringUtils.replace(StringUtils.replace(format, "(%entry%)", display), "(%target%)", FileHelper.displayPath(dest.getAbsolutePath())));
					String error = paste(source, dest);
					window.setMessage(error == null ? Messages.get(PasteTaskFactory.class, "SUCCESS") : Messages.get(PasteTaskFactory.class, error));
					if(error == null) pasted++;
					window.setProgress(ImportResult.computeProgress(0, targets.length * sources.length, ++steps));
				}
			}
			String message = Messages.get(PasteTaskFactory.class, pasted == 1 ? "PASTED_SINGLE" : "PASTED_MULTI").replaceAll("(%count%)", String.valueOf(pasted));
			// Every step that didn't paste counts as failed, e.g. 6 steps with 4 pasted appends ",
			// 2" and the failed text.
			if(pasted < steps) message += ", " + (steps - pasted) + ' ' + Messages.get(PasteTaskFactory.class, "FAILED");
			window.setStatus(2, message + ArrayUtils.LINE_BREAK);
		}
		catch(InterruptedException ex)
		{
			window.setStatus(6, Messages.get(PasteTaskFactory.class, "CANCELLED") + ArrayUtils.LINE_BREAK);
		}
	}

	/** @return Whether every target is a directory and every source a file or file object */
	private boolean validateEntries()
	{
		if(sources == null || targets == null) return false;
		for(File target : targets) if(!target.isDirectory()) return false;
		for(Object source : sources) if(!(source instanceof File || source instanceof FileObject)) return false;
		return true;
	}

	/**
	 * @return <code>null</code> on success, else the key of the reason
	 */
	private String paste(Object source, File dest)
	{
		// An existing destination is never overwritten.
		if(dest.exists()) return "EXISTS";
		File local = source instanceof File ? (File)source : null;
		// Both paths end in a separator so a sibling with a longer name isn't taken as inside:
		// /a/bc is not inside /a/b, but /a/b/c and /a/b itself are.
		if(local != null && (dest.getAbsolutePath() + File.separator).startsWith(local.getAbsolutePath() + File.separator)) return "INSIDE_SOURCE";
		// A local move tries a rename first; when the rename fails, the entry is copied and the
		// source deleted.
		if(move && local != null && local.renameTo(dest)) return null;
		try
		{
			FileObject from = local != null ? Messages.getFileSystemManager().toFileObject(local) : (FileObject)source;
			FileObject to = Messages.getFileSystemManager().toFileObject(dest);
			to.copyFrom(from, Selectors.SELECT_ALL);
			// deleteAll returning 0 means the source stayed, so this move counts as failed
			// although the copy is in place.
			if(move && from.deleteAll() == 0) return "NOT_REMOVED";
			return null;
		}
		catch(Exception e)
		{
			// Any exception while copying or deleting fails only this entry; it is logged and the
			// loop goes on.
			Messages.log(java.util.logging.Level.WARNING, "Paste to " + dest + " failed: " + e);
			return "FAILED";
		}
	}
}
