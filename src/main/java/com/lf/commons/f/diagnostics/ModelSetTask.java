/*
 * Installs a table model on the owning release panel's table and turns off column reordering. As a
 * Runnable it lets ReleaseListPanel do this on the event dispatch thread, directly when already
 * there or through invokeAndWait otherwise.
 */
package com.lf.commons.f.diagnostics;

import javax.swing.table.TableModel;

class ModelSetTask implements Runnable {

  // ***************************************************************************
  // Members
  // ***************************************************************************

  final TableModel model;
  final ReleaseListPanel owner;


  // ***************************************************************************
  // Constructor
  // ***************************************************************************

  ModelSetTask(ReleaseListPanel owner, TableModel model) {
    this.owner = owner;
    this.model = model;
  }


  // ***************************************************************************
  // Runnable implementation
  // ***************************************************************************

  public void run() {
    owner.releaseTable.setModel(this.model);
    // Column positions stay fixed because the panel sets widths by column index.
    owner.releaseTable.getTableHeader().setReorderingAllowed(false);
  }

} // ModelSetTask
