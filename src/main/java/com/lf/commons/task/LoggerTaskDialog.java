package com.lf.commons.task;

import com.lf.commons.converters.TableBindingConverter;
import com.lf.commons.core.Messages;
import com.lf.commons.database.AbstractDatabaseConnector;
import com.lf.commons.database.DataSet;
import com.lf.commons.database.DatabaseConnectionManager;
import com.lf.commons.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.swing.Icon;

/**
 * The database logger of a connector's dataset queue (see
 * {@link DatabaseConnectionManager#addToQueue}): it takes the datasets in order and inserts each
 * into its target table, until the queue terminator comes. A dataset that can't be written is
 * saved, with its binding, to a file in the failsafe directory.
 */
public class LoggerTaskDialog implements Runnable
{
	private final AbstractDatabaseConnector connector;
	private final File failsafeDirectory;
	private ImportResult result;

	private LoggerTaskDialog(AbstractDatabaseConnector connector, File failsafeDirectory)
	{
		this.connector = connector;
		this.failsafeDirectory = failsafeDirectory;
	}

	/**
	 * Creates the logger of a connector's queue; the caller runs it (see {@link ImportResult#getTask()})
	 * or starts the result, which runs it in a thread of its own.
	 * @param connector The connector whose queue is written
	 * @param failsafeDirectory The directory for datasets that can't be written (<code>null</code> to drop them)
	 * @param priority The thread priority, 0 for normal
	 * @param icon The icon of the task (<code>null</code> for none)
	 * @param helpId The help ID, also the key a host docks the task under
	 * @param hidden Whether the task dialog starts hidden
	 * @param title The title (<code>null</code> for the default one)
	 * @param description The second title line (<code>null</code> for none)
	 * @return The handle of the logger
	 */
	public static ImportResult create(AbstractDatabaseConnector connector, File failsafeDirectory, int priority, Icon icon, String helpId,
		boolean hidden, String title, String description)
	{
		LoggerTaskDialog task = new LoggerTaskDialog(connector, failsafeDirectory);
		String text = title != null ? title : Messages.getString(LoggerTaskDialog.class, "TITLE");
		// async is true, so once started the logger always runs in its own thread. result is set
		// before create returns because run reads it.
		task.result = new ImportResult(task, text, description, "[commons] Database logger", 0, true, false, priority, hidden, icon, false, false, true, false, helpId, true);
		return task.result;
	}

	/** Writes the datasets of the queue until the queue terminator comes. */
	@Override
	public void run()
	{
		DatabaseConnectionManager manager = connector.getConnectionManager();
		int written = 0, failed = 0;
		try {
			// takeDataSet blocks until a dataset comes. The terminator is compared by identity, so
			// only that very object ends the loop.
			for(DataSet ds = manager.takeDataSet(connector); ds != DatabaseConnectionManager.queueTerminator; ds = manager.takeDataSet(connector)) {
				if(write(ds)) written++;
				else failed++;
			}
			// One failed dataset makes the whole run status 5 even though the others were written.
			// The count is of written datasets only: 9 written and 1 failed gives status 5 with 9.
			result.setStatus(failed == 0 ? 2 : 5, text("DONE", "(%count%)", String.valueOf(written)));
		} catch(InterruptedException e) {
			// An interrupt while waiting ends the logger as cancelled, and the datasets still
			// queued stay unwritten.
			result.setStatus(6, text("CANCELLED", "(%count%)", String.valueOf(written)));
		}
	}

	/** Inserts the dataset and tells its updater; if that fails (also without connection) the dataset goes to the failsafe directory. */
	private boolean write(DataSet ds)
	{
		// The insert query holds the placeholder (%table%), which is replaced by the qualified
		// target table.
		String sql = StringUtils.replace(ds.getInsertQuery(), "(%table%)", connector.qualifyTable(ds.getTargetTable()));
		try(PreparedStatement st = connector.getConnection().prepareStatement(sql)) {
			Object[] values = ds.getValues();
			// JDBC parameters are 1-based: values[0] binds to parameter 1.
			for(int i = 0; i < values.length; i++) st.setObject(i + 1, values[i]);
			st.executeUpdate();
		} catch(SQLException | RuntimeException e) {
			// The message is added directly because addMessage would log it as "info". A
			// RuntimeException, e.g. one thrown without a connection, takes this path too.
			result.getMessages().add(new String[] {text("FAILED", "(%table%)", ds.getTargetTable()) + " " + e, "err"});
			if(failsafeDirectory != null) save(ds);
			return false;
		}
		// The updater hears only of datasets that were inserted.
		if(ds.getUpdater() != null) ds.getUpdater().onDataSet(ds);
		return true;
	}

	private void save(DataSet ds)
	{
		try {
			// createTempFile makes a unique name, e.g. LOG_ plus random digits plus .dataset. A
			// one-character table name gives a prefix under three characters, which throws and is
			// reported below as not saved.
			File file = File.createTempFile(ds.getTargetTable() + "_", ".dataset", failsafeDirectory);
			// Files.writeString writes UTF-8.
			Files.writeString(file.toPath(), new TableBindingConverter(connector.getConnectionManager()).encode(ds));
			result.addMessage(text("SAVED", "(%file%)", file.getPath()));
		} catch(IOException | RuntimeException e) {
			result.getMessages().add(new String[] {text("NOT_SAVED", "(%table%)", ds.getTargetTable()) + " " + e, "err"});
		}
	}

	private static String text(String key, String pattern, String value)
	{
		return Messages.getFormattedMessage(LoggerTaskDialog.class, key, new String[] {pattern}, new String[] {value});
	}
}
