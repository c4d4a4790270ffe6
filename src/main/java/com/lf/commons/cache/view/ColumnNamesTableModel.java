/*
 * Read-only table model whose column names are fixed at construction, while row count, cell values
 * and column types come live from the owning CacheViewPanel's rows and columnClasses.
 */
package com.lf.commons.cache.view;

import javax.swing.table.AbstractTableModel;

class ColumnNamesTableModel extends AbstractTableModel {
	ColumnNamesTableModel(
			CacheViewPanel owner, String[] columnNames) {
		this.owner = owner;
		this.columnNames = columnNames;
	}

	@Override
  public int getColumnCount() { return this.columnNames.length; }

	@Override
  public Class getColumnClass(int columnIndex) { return this.owner.columnClasses[columnIndex]; }

	@Override
  public String getColumnName(int columnIndex) { return this.columnNames[columnIndex]; }

	/**
	 * Because rows is read on every call, replacing owner.rows and firing a data change updates
	 * the table without a new model.
	 */
	@Override
    public int getRowCount() { return this.owner.rows.length; }

	@Override
    public Object getValueAt(int rowIndex, int columnIndex) { return this.owner.rows[rowIndex][columnIndex]; }

	final String[] columnNames;

	final CacheViewPanel owner;

}
