/*
 * Runnable that sets a table model on an EncodingsPanel's table and disables column reordering,
 * for running on the event thread.
 */
package com.lf.commons.cache.view;

import javax.swing.table.TableModel;

class ModelSetter implements Runnable {
	ModelSetter(EncodingsPanel owner, TableModel model) {
		this.owner = owner;
		this.model = model;
	}

	@Override
	public void run() {
		owner.table.setModel(model);
		owner.table.getTableHeader().setReorderingAllowed(false);
	}

	final TableModel model;

	final EncodingsPanel owner;

}
