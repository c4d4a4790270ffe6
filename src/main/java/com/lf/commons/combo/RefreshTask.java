/*
 * Lets ClientComboBox.refresh run again later on the Swing event thread.
 */
package com.lf.commons.combo;

class RefreshTask
  implements Runnable
{
  final ClientComboBox owner;

  RefreshTask(ClientComboBox owner)
  {
    this.owner = owner;
  }

  @Override
  public void run() {
    this.owner.refresh();
  }
}
