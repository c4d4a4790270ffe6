/*
 * Empties the file table by replacing the owner's table data with a zero-row array of the current
 * column count, notifying the model, and then repainting.
 */
package com.lf.commons.vfs.browser;

import javax.swing.table.AbstractTableModel;

class RefreshTableTask implements Runnable {
	final VFSSessionTab owner;
	
	RefreshTableTask(VFSSessionTab owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.tableData = new Object[0][owner.columnNames.length];
		((AbstractTableModel)owner.table.getModel()).fireTableDataChanged();
		owner.table.invalidate();
		owner.table.repaint();						
	}
}
