/*
 * Table model over the session's rows that reports every cell as read-only; the flag array covers
 * five columns, so a column index of five or more throws.
 */
package com.lf.commons.vfs.browser;

import javax.swing.table.DefaultTableModel;

class EditableTableModel extends DefaultTableModel {

	boolean[] editable;
	final VFSSessionTab session;

	EditableTableModel(VFSSessionTab session, Object[][] data, Object[] columnNames) {
		super(data, columnNames);
		this.session = session;
		editable = new boolean[] { false, false, false, false, false };
	}

	public boolean isCellEditable(int row, int col) {
		return editable[col];
	}
}
