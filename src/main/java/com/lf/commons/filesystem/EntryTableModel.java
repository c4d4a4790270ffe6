/*
 * Exposes the columnNames, columnClasses and rows arrays of a SearchResultsPanel as a Swing table
 * model. It reads the owner's fields on every call, so the table always follows the owner's
 * current arrays, indexed row first and then column.
 */
package com.lf.commons.filesystem;

import javax.swing.table.AbstractTableModel;

class EntryTableModel extends AbstractTableModel
{
	final SearchResultsPanel owner;

	EntryTableModel(SearchResultsPanel resultsPanel)
	{
	        owner = resultsPanel;
	}

	@Override
	public int getColumnCount()
	{
		return owner.columnNames.length;
	}

	@Override
	public String getColumnName(int col)
	{
		return owner.columnNames[col];
	}

	@Override
	public Class getColumnClass(int col)
	{
		return owner.columnClasses[col];
	}

	@Override
	public int getRowCount()
	{
		return owner.rows.length;
	}

	@Override
	public Object getValueAt(int row, int col)
	{
		return owner.rows[row][col];
	}
}
