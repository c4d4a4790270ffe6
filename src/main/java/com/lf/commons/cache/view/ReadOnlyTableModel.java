/*
 * DefaultTableModel for an EncodingsPanel table, built from row and column arrays.
 */
package com.lf.commons.cache.view;

import javax.swing.table.DefaultTableModel;

/**
 * isCellEditable returns editable[column], and both entries are false, so columns 0 and 1 are
 * read-only.
 */
class ReadOnlyTableModel extends DefaultTableModel { boolean[] editable = { false, false };

	ReadOnlyTableModel(EncodingsPanel owner, Object[][] rowData, Object[] columnNames) {
		super(rowData, columnNames);
		this.owner = owner;
	}

	@Override
    public boolean isCellEditable(int i, int j) { return this.editable[j]; }

	final EncodingsPanel owner;

}
