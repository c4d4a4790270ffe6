package com.lf.commons.vfs.browser;

import javax.swing.table.AbstractTableModel;

/**
 * The model of a session tab's file table: the rows are the tab's <code>tableData</code> (which
 * the loading tasks replace before they fire a data change), the columns its
 * <code>columnNames</code> and <code>columnClasses</code>. No cell is editable.
 */
class RootNodeBuilder extends AbstractTableModel
{
	final VFSSessionTab session;

	RootNodeBuilder(VFSSessionTab session)
	{
		this.session = session;
	}

	@Override
	public int getRowCount()
	{
		// This is read anew on every call. Replacing the array and firing a data change is enough,
		// and an empty listing must be an empty array, never null.
		return this.session.tableData.length;
	}

	@Override
	public int getColumnCount()
	{
		return this.session.columnNames.length;
	}

	@Override
	public String getColumnName(int column)
	{
		// columnClasses must be at least as long as columnNames.
		return this.session.columnNames[column];
	}

	@Override
	public Class<?> getColumnClass(int column)
	{
		return this.session.columnClasses[column];
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		return this.session.tableData[row][column];
	}
}
