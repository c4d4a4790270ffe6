package com.lf.commons.transfer;

import com.lf.commons.core.Messages;
import com.lf.commons.database.AbstractDatabaseConnector;
import com.lf.commons.database.ConnectorFactory;
import com.lf.commons.database.schema.SchemaLoader;
import com.lf.commons.task.ImportResult;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.Icon;

import org.jdom.Element;

/**
 * Creates the tasks that import table data into a database.
 */
public final class ImportTasks
{
	private ImportTasks()
	{
	}

	/**
	 * Creates the import of the rows of a <code>tabledata</code> element (see {@link SchemaLoader}):
	 * each <code>table</code> element names a table, qualified by the connector's table schemas,
	 * each <code>row</code> gives its <code>column</code> values, written with the connector's
	 * {@link AbstractDatabaseConnector#writeValue}. Status 2 when all rows are in, 5 at the
	 * first error, 6 if cancelled.
	 * @param icon The icon of the task (<code>null</code> for none)
	 * @param title The title (<code>null</code> for the default one)
	 * @param helpId The help ID, also the key a host docks the task under
	 * @param resource The name of the imported resource
	 * @param connector The connected connector of the database
	 * @param loader The loader of the resource
	 * @param tableData The rows (<code>null</code> for those of the loader)
	 * @param async Whether {@link ImportResult#start} runs the task in its own thread
	 * @return The handle of the task, not started
	 */
	public static ImportResult createImport(Icon icon, String title, String helpId, String resource, AbstractDatabaseConnector connector,
		SchemaLoader loader, Element tableData, boolean async)
	{
		// The rows come from the loader when the task is created, not when it runs.
		Import task = new Import(connector, tableData != null ? tableData : loader.getTableDataElement());
		String text = title != null ? title : text("TITLE", "(%resource%)", resource);
		task.result = new ImportResult(task, text, resource, "[commons] Import", 0, true, false, 0, false, icon, true, true, true, false, helpId, async);
		return task.result;
	}

	private static String text(String key, String pattern, String value)
	{
		return Messages.getFormattedMessage(ImportTasks.class, key, new String[] {pattern}, new String[] {value});
	}

	/** Inserts the rows table by table through updatable results. */
	private static final class Import implements Runnable
	{
		private final AbstractDatabaseConnector connector;
		private final Element tableData;
		private ImportResult result;

		Import(AbstractDatabaseConnector connector, Element tableData)
		{
			this.connector = connector;
			this.tableData = tableData;
		}

		@Override
		public void run()
		{
			try {
				for(Object t : tableData.getChildren("table")) {
					// Cancel is checked only between tables, so a table that has begun is imported
					// in full.
					if(result.isCancelled()) {
						result.setStatus(6, Messages.getString(ImportTasks.class, "CANCELLED"));
						return;
					}
					String table = connector.qualifyTable(((Element)t).getAttributeValue("name"));
					// WHERE 1=0 fetches no rows; the updatable result only provides the columns
					// and the insert row.
					ResultSet rs = ConnectorFactory.executeQuery(connector.getConnection(), "SELECT * FROM " + table + " WHERE 1=0", ResultSet.CONCUR_UPDATABLE);
					int rows = 0;
					try {
						for(Object row : ((Element)t).getChildren("row")) {
							rs.moveToInsertRow();
							for(Object c : ((Element)row).getChildren("column")) {
								// Each value is passed as the text of its column element.
								connector.writeValue(rs, ((Element)c).getAttributeValue("name"), ((Element)c).getText());
							}
							connector.insertRow(rs);
							// Counts the rows passed to insertRow, for the TABLE_DONE message.
							rows++;
						}
					} finally {
						// Closed also when an insert fails.
						ConnectorFactory.closeResultSet(rs);
					}
					result.addMessage(Messages.getFormattedMessage(ImportTasks.class, "TABLE_DONE", new String[] {"(%count%)", "(%table%)"},
						new String[] {String.valueOf(rows), table}));
				}
				result.setStatus(2, Messages.getString(ImportTasks.class, "DONE"));
			} catch(SQLException e) {
				// The first SQLException ends the import, and the remaining tables are not
				// imported. Other runtime exceptions reach ImportResult, which sets status 5 with
				// the exception text.
				result.setStatus(5, text("FAILED", "(%error%)", e.getMessage()));
			}
		}
	}
}
