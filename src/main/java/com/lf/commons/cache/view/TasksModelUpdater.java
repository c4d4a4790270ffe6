/*
 * Event-thread task that installs a table model on the owning TasksPanel's table, then turns off
 * column reordering on that table's header.
 */
package com.lf.commons.cache.view;

import javax.swing.table.TableModel;

class TasksModelUpdater implements Runnable {
  
  final TableModel model;
  final TasksPanel owner;

  TasksModelUpdater(TasksPanel owner, TableModel model) {
    this.owner = owner;
    this.model = model;
  }

  /* (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  @Override
  public void run() {
    this.owner.table.setModel(this.model);
    this.owner.table.getTableHeader().setReorderingAllowed(false);        
  }
}
