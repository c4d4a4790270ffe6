/*
 * DefaultTableModel for the placeholder cache table that init installs, built from row and column
 * arrays.
 */
package com.lf.commons.cache.view;

import javax.swing.table.DefaultTableModel;

class CacheTableModel extends DefaultTableModel {
    /**
     * Editability by column index: columns 0 and 1 are read-only, columns 2 to 5 editable.
     */
    boolean[] editable = { false, false, true, true, true, true };

    CacheTableModel(CacheViewPanel owner,
			Object[][] rowData, Object[] columnNames) {
		super(rowData, columnNames);

		this.owner = owner;
	}

    @Override
   public boolean isCellEditable(int i, int j) { return this.editable[j]; }

	final CacheViewPanel owner;

}
