/*
 * Installs the given model on the owner's table when run.
 */
package com.lf.commons.vfs.browser;

import javax.swing.table.TableModel;

class UpdateModelTask implements Runnable {
	final VFSSessionTab owner;
	final TableModel model;
	UpdateModelTask (VFSSessionTab owner, TableModel model){
		this.owner = owner;
		this.model = model;
	}
	@Override
	public void run() {
		owner.table.setModel(model);
	}
}
