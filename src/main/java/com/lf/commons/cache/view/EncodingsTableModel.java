/*
 * Read-only table model that reads row data and column classes straight from its EncodingsPanel on
 * every call. Replacing owner.rows and firing a data change is therefore enough to update the
 * table. Only the column names are fixed, at construction.
 */
package com.lf.commons.cache.view;

import javax.swing.table.AbstractTableModel;

class EncodingsTableModel extends AbstractTableModel {

  final String[] columnNames;
  final EncodingsPanel owner;

  EncodingsTableModel(EncodingsPanel owner, String[] columnNames) {
    super();
    this.owner = owner;
    this.columnNames = columnNames;
  }
  
  @Override
  public int getColumnCount() {
    return this.columnNames.length;
  }

  @Override
  public Class getColumnClass(int col) {
    return this.owner.columnClasses[col];
  }
  
  @Override
  public String getColumnName(int col) {
    return this.columnNames[col];
  }
  
  @Override
  public int getRowCount() {
    // Follows whatever array the panel last assigned to rows.
    return this.owner.rows.length;
  }
  
  @Override
  public Object getValueAt(int row, int col) {
    return this.owner.rows[row][col];
  }
}
