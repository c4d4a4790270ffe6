/*
 * Table model for the release list that stores nothing itself: every call reads the owning panel's
 * columnNames, columnClasses and rows. The panel and UpdateCheckTask change the table by replacing
 * rows and firing a data-changed event. Only column 0, the Boolean tick box, is editable.
 */
package com.lf.commons.f.diagnostics;

import javax.swing.table.AbstractTableModel;

/** 
 * This class is used as table model for the releases. 
 */
class ReleaseTableModel extends AbstractTableModel {

  // ***************************************************************************
  // Members
  // ***************************************************************************

  final ReleaseListPanel owner;


  // ***************************************************************************
  // Constructor
  // ***************************************************************************

  ReleaseTableModel(ReleaseListPanel owner) {
    this.owner = owner;
  }


  // ***************************************************************************
  // AbstractTableModel implementation
  // ***************************************************************************

  /**
   * @see javax.swing.table.AbstractTableModel
   */
  public int getColumnCount() {
    // Counts from the seven names, not the eight classes, so the Properties at index 7 of each row
    // stay out of the table.
    return owner.columnNames.length;
  }

  /**
   * @see javax.swing.table.AbstractTableModel
   */
  public Class getColumnClass(int col) {
    return owner.columnClasses[col];
  }

  /**
   * @see javax.swing.table.AbstractTableModel
   */
  public String getColumnName(int col) {
    return owner.columnNames[col];
  }

  /**
   * @see javax.swing.table.AbstractTableModel
   */
  public int getRowCount() {
    return owner.rows.length;
  }

  /**
   * @see javax.swing.table.AbstractTableModel
   */
  public Object getValueAt(int row, int col) {
    return owner.rows[row][col];
  }

  /**
   * @see javax.swing.table.AbstractTableModel
   */
  public void setValueAt(Object value, int row, int col) {
    // The checkbox editor's value lands here, directly in the shared array that
    // getSelectedProperties reads.
    owner.rows[row][col] = value;
  }

  /**
   * @see javax.swing.table.AbstractTableModel
   */
  public boolean isCellEditable(int row, int col) {
    return (col == 0);
  }

} // ReleaseTableModel
