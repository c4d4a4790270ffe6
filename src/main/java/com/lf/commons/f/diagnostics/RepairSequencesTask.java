/*
 * Runs the repair off the event thread: for every table row whose max value exceeds its current
 * value it asks the connector to set that table's value to the max, counting each refusal or
 * exception as an error. done then resets the progress bar and the panel and either reports an
 * error or reports success and rescans the table.
 */
package com.lf.commons.f.diagnostics;

import com.lf.commons.core.Messages;
import com.lf.commons.database.ConnectorFactory;
import com.lf.commons.database.DatabaseConnectionManager;
import com.lf.commons.ui.BackgroundTask;
import com.lf.commons.ui.ComponentUtils;
import com.lf.commons.ui.status.StatusStyles;
import com.lf.commons.util.NumberUtils;

import java.sql.Connection;

class RepairSequencesTask extends BackgroundTask
{
	final SequenceRepairPanel owner;

	private int errorCount = 0;

	RepairSequencesTask(SequenceRepairPanel owner, int priority)
	{
		super(priority);
		this.owner = owner;
	}

	@Override
	public Object doInBackground()
	{
		DatabaseConnectionManager conMgr = owner.dbConnection.getConnectionManager();
		String conUrl = owner.dbConnection.getUrl();
		// The connection opened here is closed in the finally block whatever the outcome.
		Connection conn = conMgr.createSqlConnection(owner.dbConnection, conUrl);

		try
		{
			// Status
			if (owner.statusBar != null)
			{
				String msg = Messages.get(SequenceRepairPanel.class, "REPAIRING");
				owner.statusBar.showMessage(msg, StatusStyles.RUNNING);
				owner.statusBar.getProgressPanel().getProgressBar().setIndeterminate(true);

				// Disable panel
				ComponentUtils.setPanelEnabled(owner, false);
			}

			// Repair every sequence whose max. value exceeds its current value
			int currentValue = -1, maxValue = -1;
			String sequenceName, tableSchema, tableName;
			for (int i = 0; i < owner.rows.length; i++)
			{
				currentValue = NumberUtils.parseInt(String.valueOf(owner.rows[i][4]), -1);
				maxValue = NumberUtils.parseInt(String.valueOf(owner.rows[i][5]), -1);

				// Error?
				if ((maxValue != -1) && (currentValue != -1) && (maxValue > currentValue))
				{
					sequenceName = (String)owner.rows[i][1];
					tableSchema = (String)owner.rows[i][3];
					// Recovers the table name from the "SEQ_" prefix that addRow puts on every
					// sequence, so "SEQ_ORDERS" becomes "ORDERS".
					tableName = sequenceName.substring(4);

					// Set the new max. value for the table
					if (owner.dbConnection.setOption(tableSchema, tableName, maxValue) == false)
					{
						errorCount++;
					}
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			errorCount++;
			return null;
		}
		finally
		{
			ConnectorFactory.closeConnection(conn);
		}

		return null;
	}

	@Override
	public void done()
	{
		// The panel is re-enabled only when a status bar exists, matching the disabling step in
		// doInBackground.
		if (owner.statusBar != null)
		{
			// Status
			owner.statusBar.getProgressPanel().getProgressBar().setIndeterminate(false);
			// Enable panel
			ComponentUtils.setPanelEnabled(owner, true);

			String msg;
			if (errorCount >= 1)
			{
				msg = Messages.get(SequenceRepairPanel.class, "REPAIR_ERROR");
				owner.statusBar.showMessage(msg, StatusStyles.ERROR);
			}
			else
			{
				msg = Messages.get(SequenceRepairPanel.class, "REPAIR_SUCCESS");
				owner.statusBar.showMessage(msg, StatusStyles.INFO, 5000);

				// Reload the table
				owner.reloadSequences(false);
			}
		}
	}
}
