/*
 * Empties the file table: tableData becomes zero rows with the usual column count, and the table
 * is told to re-read its rows and repaint.
 */
package com.lf.commons.filesystem;

import javax.swing.table.AbstractTableModel;

class TableRefreshTask implements Runnable {
    final FileSystemWindow browser;

    TableRefreshTask(FileSystemWindow browser) {
        this.browser = browser;
    }

    @Override
    public void run() {
        browser.tableData = new Object[0][browser.columnNames.length];
        ((AbstractTableModel) browser.table.getModel()).fireTableDataChanged();
        browser.table.invalidate();
        browser.table.repaint();
    }
}
