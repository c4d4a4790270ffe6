package com.lf.commons.task;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemManager;

import com.lf.commons.core.Messages;
import com.lf.vfslib.net.VFSConnection;
import com.lf.vfslib.net.VFSFileSystemManager;

/**
 * Keeps connections alive: creates the keep-alive jobs (a ping of the host or a resolve of the
 * connection's root) and, as an instance, schedules one {@link ScheduledTask} per connection ID.
 */
public class KeepAliveTasks
{
	/**
	 * At most one task per connection ID, guarded by this object's lock.
	 */
	private final Map<String, ScheduledTask> tasks = new HashMap<String, ScheduledTask>();

	/**
	 * Creates a job that checks whether a host answers, as a keep-alive ping.
	 * @param host The host name or address
	 * @param timeout The time to wait for the answer in milliseconds
	 * @return The job; a host that does not answer is logged as a warning
	 */
	public static Runnable createPing(String host, int timeout)
	{
		return () -> {
			boolean reachable = false;
			try {
				reachable = InetAddress.getByName(host).isReachable(timeout);
			} catch(Exception e) {
				// an unknown host does not answer either
			}
			Messages.log(reachable ? Level.FINE : Level.WARNING, "Keep alive ping " + host + (reachable ? ": OK" : ": no answer"));
		};
	}

	/**
	 * Creates a job that resolves a connection's root and reads whether it exists, which keeps
	 * the session of the file system open. The root is resolved with the options of the saved
	 * connection that covers the URI, so the job uses the session the browser uses.
	 * @param manager The manager of the connection
	 * @param uri The URI of the connection's root, with credentials
	 * @param displayUri The URI to log, without credentials
	 * @return The job; a failure is logged as a warning
	 */
	public static Runnable createResolve(FileSystemManager manager, String uri, String displayUri)
	{
		return () -> {
			try {
				// Without a VFSFileSystemManager or a saved connection covering the URI, the root
				// is resolved with default options.
				VFSConnection connection = manager instanceof VFSFileSystemManager ? ((VFSFileSystemManager)manager).getBestConnection(uri) : null;
				FileObject root = connection != null ? manager.resolveFile(uri, connection.getFileSystemOptions()) : manager.resolveFile(uri);
				// refresh drops the cached state, so exists() asks the server and the session
				// carries traffic.
				root.refresh();
				// Only displayUri is logged, which keeps the credentials in uri out of the log.
				Messages.log(Level.FINE, "Keep alive " + displayUri + ": " + (root.exists() ? "OK" : "missing"));
			} catch(Exception e) {
				Messages.log(Level.WARNING, "Keep alive " + displayUri + " failed: " + e);
			}
		};
	}

	/**
	 * Starts a task for a connection in place of the one it had.
	 * @param id The ID of the connection
	 * @param task The task, started here
	 */
	public synchronized void schedule(String id, ScheduledTask task)
	{
		// Cancelling first shuts the old executor down. A put alone would drop it from the map but
		// leave it running.
		cancel(id);
		tasks.put(id, task);
		task.start();
	}

	/**
	 * Stops the task of a connection, if it has one.
	 * @param id The ID of the connection
	 */
	public synchronized void cancel(String id)
	{
		ScheduledTask task = tasks.remove(id);
		if(task != null) task.cancel();
	}

	/**
	 * @param id The ID of a connection
	 * @return Whether a task runs for the connection
	 */
	public synchronized boolean isScheduled(String id)
	{
		return tasks.containsKey(id);
	}

	/** Stops the tasks of all connections. */
	public synchronized void cancelAll()
	{
		// Every executor is stopped before the map is cleared; isScheduled then reports false for
		// all IDs.
		for(ScheduledTask task : tasks.values()) task.cancel();
		tasks.clear();
	}
}
