/*
 * Default table model whose cells are never editable. editable holds one flag for each of the five
 * TasksPanel columns, so column must be in the range 0 to 4.
 */
package com.lf.commons.cache.view;

import javax.swing.table.DefaultTableModel;

class NonEditableTableModel extends DefaultTableModel {
  boolean[] editable = new boolean[] { false, false, false, false, false };
  final TasksPanel owner;

  NonEditableTableModel(TasksPanel owner, Object[][] data, Object[] columnNames) {
    super(data, columnNames);
    this.owner = owner;
  }
  
  @Override
  public boolean isCellEditable(int row, int column) {
    return this.editable[column];
  }
}
