/*
 * Read-only table model that reads column names, classes and rows from the browser's arrays on
 * every call, so whatever those arrays hold is what the table shows when it repaints.
 */
package com.lf.commons.filesystem;

import javax.swing.table.AbstractTableModel;

class FileTableModel
	extends AbstractTableModel
{
    final FileSystemWindow browser;

    FileTableModel(FileSystemWindow browser)
    { this.browser= browser; }

    public int getColumnCount()
    { return this.browser.columnNames.length; }

    public String getColumnName(int col)
    { return this.browser.columnNames[col]; }

    public Class getColumnClass(int col)
    { return this.browser.columnClasses[col]; }

    public int getRowCount()
    { return this.browser.tableData.length; }

    public Object getValueAt(int row, int col)
    { return this.browser.tableData[row][col]; }
}
