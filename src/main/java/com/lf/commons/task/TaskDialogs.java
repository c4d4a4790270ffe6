package com.lf.commons.task;

import com.lf.commons.core.Messages;
import com.lf.commons.database.AbstractDatabaseConnector;
import com.lf.commons.database.ConnectionProperties;
import com.lf.commons.database.DatabaseConnectionManager;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.Icon;

/**
 * Creates the tasks that task dialogs show.
 */
public final class TaskDialogs
{
	private TaskDialogs()
	{
	}

	/**
	 * Creates the check of a database connection: the task opens a connector of the connection
	 * (also one its manager does not hold yet), connects and disconnects, and reports status 2 if
	 * it could connect, 5 if not or if the database did not answer in time, 6 if cancelled.
	 * @param icon The icon of the task (<code>null</code> for none)
	 * @param helpId The help ID, also the key a host docks the task under
	 * @param connection The connection to check
	 * @param timeout The seconds to wait for the database
	 * @param hidden Whether the task dialog starts hidden
	 * @param priority The thread priority, 0 or less for normal
	 * @param async Whether {@link ImportResult#start} runs the task in its own thread
	 * @return The handle of the task, not started
	 */
	public static ImportResult showTaskDialog(Icon icon, String helpId, ConnectionProperties connection, int timeout, boolean hidden, int priority, boolean async)
	{
		ConnectionCheck task = new ConnectionCheck(connection, timeout);
		String title = text("TITLE", connection);
		// The title is also used as the description. result is set before returning because run
		// reads it.
		task.result = new ImportResult(task, title, title, "[commons] Connection check", 0, true, false, priority, hidden, icon, true, false, true, false, helpId, async);
		return task.result;
	}

	private static String text(String key, ConnectionProperties connection)
	{
		return Messages.getFormattedMessage(TaskDialogs.class, key, new String[] {"(%name%)"}, new String[] {connection.getConnectionName("")});
	}

	/** Connects in a daemon thread and waits for it, so that a database that does not answer only costs the timeout. */
	private static final class ConnectionCheck implements Runnable
	{
		private final ConnectionProperties connection;
		private final int timeout;
		private ImportResult result;

		ConnectionCheck(ConnectionProperties connection, int timeout)
		{
			this.connection = connection;
			this.timeout = timeout;
		}

		@Override
		public void run()
		{
			DatabaseConnectionManager manager = connection.getRegistry();
			FutureTask<Integer> check = new FutureTask<Integer>(() -> {
				AbstractDatabaseConnector con = manager.openConnector(connection, true);
				try {
					return con.getTypeCode(con.getUrl());
				} finally {
					// Runs even when getTypeCode throws, so the connector is always disconnected
					// and closed.
					con.disconnect();
					manager.closeConnector(con);
				}
			});
			// A daemon thread: a connect that never returns is left behind after the timeout
			// without keeping the JVM alive.
			Thread thread = new Thread(check, "[commons] Connection check");
			thread.setDaemon(true);
			thread.start();
			result.addMessage(text("CHECKING", connection));
			try {
				// The long product keeps large timeouts from overflowing int; e.g. 30 gives 30000
				// ms.
				long end = System.currentTimeMillis() + timeout * 1000L;
				while(!check.isDone() && !result.isCancelled() && System.currentTimeMillis() < end) Thread.sleep(100);
				// Polling every 100 ms lets a cancel or the timeout end the wait. A cancel wins
				// even if the check has just finished.
				if(result.isCancelled()) result.setStatus(6, text("CANCELLED", connection));
				else if(!check.isDone()) result.setStatus(5, text("TIMEOUT", connection));
				else {
					int code = check.get();
					// Code 0 counts as connected, 2 as login refused, any other code as failed.
					result.setStatus(code == 0 ? 2 : 5, text(code == 0 ? "CONNECTED" : code == 2 ? "LOGIN_REFUSED" : "FAILED", connection));
				}
			} catch(ExecutionException e) {
				// The cause is the exception the check threw, and its message is appended.
				result.setStatus(5, text("FAILED", connection) + " " + e.getCause().getMessage());
			} catch(InterruptedException e) {
				result.setStatus(6, text("CANCELLED", connection));
			}
		}
	}
}
