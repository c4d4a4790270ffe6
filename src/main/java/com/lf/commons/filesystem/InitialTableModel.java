/*
 * Table model whose cells are never editable; isCellEditable looks the column up in a five-entry
 * array, so col must be 0 to 4.
 */
package com.lf.commons.filesystem;

import javax.swing.table.DefaultTableModel;

class InitialTableModel extends DefaultTableModel {
    boolean[] editable;

    final FileSystemWindow browser;

    InitialTableModel(FileSystemWindow browser, Object[][] data, Object[] columnNames) {
        super(data, columnNames);
        this.browser = browser;
        editable = new boolean[] {false, false, false, false, false};
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return editable[col];
    }
}
