/*
 * Scans the database in the background and fills the owner's rows with one sequence row per table
 * found by SchemaLoader. For each table the current value is its row count and the max value comes
 * from the loader's result map; rows whose max exceeds the count are counted as needing a repair.
 * done then reports the outcome on the status bar, refreshes the table and enables the repair and
 * clipboard buttons from the results.
 */
package com.lf.commons.f.diagnostics;

import com.lf.commons.core.Messages;
import com.lf.commons.database.ConnectorFactory;
import com.lf.commons.database.DatabaseConnectionManager;
import com.lf.commons.database.schema.SchemaLoader;
import com.lf.commons.database.metadata.TableInfo;
import com.lf.commons.ui.BackgroundTask;
import com.lf.commons.ui.status.StatusStyles;

import java.sql.Connection;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class ScanSequencesTask extends BackgroundTask
{
	/**
	 * When false the scanning and result messages are left out; progress and failure are still
	 * shown.
	 */
	final boolean showStatus;

	final SequenceRepairPanel owner;

	/**
	 * Number of rows needing a repair, not of failures.
	 */
	private int errorCount = 0;

	/**
	 * Exception that ended the scan; when set, done shows its text instead of a result message.
	 */
	private Exception failure = null;

	ScanSequencesTask(SequenceRepairPanel owner, int priority, boolean showStatus)
	{
		super(priority);
		this.owner = owner;
		this.showStatus = showStatus;
	}

	@Override
	public Object doInBackground()
	{
		Connection conn = null;
		Hashtable tabValues = null;

		DatabaseConnectionManager conMgr = owner.dbConnection.getConnectionManager();
		// Reset before loading so a rescan never keeps the tables of an earlier one.
		owner.sequences = new Vector(0);

		try
		{
			// Status
			if (owner.statusBar != null)
			{
				if (showStatus == true)
				{
					String msg = Messages.get(SequenceRepairPanel.class, "SCANNING");
					owner.statusBar.showMessage(msg, StatusStyles.RUNNING);
				}

				owner.statusBar.getProgressPanel().getProgressBar().setIndeterminate(true);
			}

			// Let the SchemaLoader read the database
			owner.sequenceLoader = new SchemaLoader(
					owner.dbConnection, conMgr.getExtraParameters(), conMgr.getReservedNames(),
					null,
					null,
					true,
					true,
					true,
					null);

			// Fills owner.sequences with TableInfo objects and returns a map keyed "schema.table"
			// holding each table's max value as an Integer.
			tabValues = owner.sequenceLoader.loadTables(owner.sequences);

			// Read additional values from the database
			String tableSchema, tableName;
			int currentValue = -1, maxValue = -1;
			TableInfo ti;
			final int vsize = owner.sequences.size();
			for (int i = 0; i < vsize; i++)
			{
				ti = (TableInfo)owner.sequences.elementAt(i);

				tableSchema = ti.getSchema();
				tableName = ti.getTableName();

				// Get the current value of the database table
				currentValue = owner.dbConnection.countRows(tableSchema, tableName);

				// Get max
				maxValue = ((Integer)tabValues.get(ti.getSchema() + '.' + ti.getTableName())).intValue();

				// Error?
				if ((maxValue != -1) && (currentValue != -1) && (maxValue > currentValue))
				{
					errorCount++;
				}

				// Add row
				owner.addRow("SEQ_" + tableName, currentValue, ti.getDefaultSchema(), tableSchema, maxValue);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			failure = ex;
			return null;
		}
		finally
		{
			if (tabValues != null)
				tabValues.clear();

			ConnectorFactory.closeConnection(conn);
		}

		return null;
	}

	@Override
	public void done()
	{
		if (owner.statusBar != null)
		{
			owner.statusBar.getProgressPanel().getProgressBar().setIndeterminate(false);

			// Status
			if (failure != null)
			{
				owner.statusBar.showMessage(String.valueOf(failure), StatusStyles.ERROR);
			}
			else if (showStatus == true)
			{
				String msg;
				if (owner.rows.length == 0)
				{
					msg = Messages.get(SequenceRepairPanel.class, "NO_SEQUENCES");
					owner.statusBar.showMessage(msg, StatusStyles.INFO, 10000);
				}
				else if (errorCount >= 1)
				{
					msg = Messages.format(
							SequenceRepairPanel.class,
							"FOUND_SEQUENCES_ERROR",
							new String[] { "(%count%)", "(%errors%)" },
							new String[] { String.valueOf(owner.rows.length), String.valueOf(errorCount) });
					owner.statusBar.showMessage(msg, StatusStyles.ERROR);
				}
				else
				{
					msg = Messages.format(
							SequenceRepairPanel.class,
							"FOUND_SEQUENCES_OK",
							new String[] { "(%count%)" },
							new String[] { String.valueOf(owner.rows.length) });
					owner.statusBar.showMessage(msg, StatusStyles.INFO, 5000);
				}
			}
		}

		// The table refresh runs whether or not a status bar exists.
		final AbstractTableModel atm = (AbstractTableModel)owner.sequenceTable.getModel();
		atm.fireTableDataChanged();
		owner.sequenceTable.invalidate();
		owner.sequenceTable.repaint();

		// Button Status
		owner.buttonRepair_I18N.setEnabled(errorCount >= 1);
		owner.buttonClipboard_I18N.setEnabled(owner.rows.length >= 1);
	}
}
