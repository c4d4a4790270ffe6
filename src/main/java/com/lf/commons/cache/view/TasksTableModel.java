/*
 * Read-only table model backed by TasksPanel's rows and columnClasses, read on every call, so it
 * reflects whatever array the panel last assigned. Only the localized column names are held here.
 */
package com.lf.commons.cache.view;

import javax.swing.table.AbstractTableModel;

class TasksTableModel extends AbstractTableModel {

  final String[] columnNames;
  final TasksPanel owner;

  TasksTableModel(TasksPanel owner, String[] columnNames) {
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
    // Follows rows as replaced by refresh or setResult.
    return this.owner.rows.length;
  }
  
  @Override
  public Object getValueAt(int row, int col) {
    return this.owner.rows[row][col];
  }
}
