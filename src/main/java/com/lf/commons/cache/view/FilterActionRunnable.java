/*
 * Event-thread task queued by ConnectionsPanel.actionPerformed. It refreshes the panel only when
 * the queued action came from the panel's filter combo box.
 */
package com.lf.commons.cache.view;

import java.awt.event.ActionEvent;

class FilterActionRunnable implements Runnable {

  final ActionEvent event;
  final ConnectionsPanel owner;

  FilterActionRunnable(ConnectionsPanel owner, ActionEvent event) {
    this.owner = owner;
    this.event = event;
  }

  /* (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  @Override
  public void run() {
    
    if (this.event.getSource() == this.owner.comboBoxFilter_I18N) {
      this.owner.refresh();
    }
  }
}
