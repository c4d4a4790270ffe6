/*
 * Runnable that installs a given model on the owner's table, so the constructor can run it on the
 * event thread.
 */
package com.lf.commons.f.diagnostics;

import javax.swing.table.TableModel;

class SetTableModelTask implements Runnable
{
	final SequenceRepairPanel owner;

	final TableModel model;

	SetTableModelTask(SequenceRepairPanel owner, TableModel model)
	{
		this.owner = owner;
		this.model = model;
	}

	@Override
	public void run()
	{
		owner.sequenceTable.setModel(model);
	}
}
