/*
 * Exposes the owner's column names, column classes and rows to the JTable without holding its own
 * copy, so changes to those arrays show after a fireTableDataChanged. Cells stay read-only through
 * the inherited isCellEditable, and setValueAt writes straight into rows.
 */
package com.lf.commons.f.diagnostics;

import javax.swing.table.AbstractTableModel;

class SequenceTableModel extends AbstractTableModel
{
	final SequenceRepairPanel owner;

	SequenceTableModel(SequenceRepairPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public int getColumnCount()
	{
		return owner.columnNames.length;
	}

	@Override
	public String getColumnName(int columnIndex)
	{
		return owner.columnNames[columnIndex];
	}

	@Override
	public Class getColumnClass(int columnIndex)
	{
		return owner.columnClasses[columnIndex];
	}

	@Override
	public int getRowCount()
	{
		return owner.rows.length;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		return owner.rows[rowIndex][columnIndex];
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		owner.rows[rowIndex][columnIndex] = aValue;
	}
}
