package com.lf.commons.combo;

import javax.swing.JComboBox;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Synchronizes the combo box items.  The listener will copy the items from
 * one to the other.
 */
final class ComboSyncListener
  implements ListDataListener
{
  final JComboBox combo;
  final JComboBox linkedCombo;
  
  /**
   * Construct the object.
   * 
   * @param combo       The `master` combo.
   * @param linkedCombo The `linked` combo.
   */
  ComboSyncListener(final JComboBox combo, 
                    final JComboBox linkedCombo)
  {
    this.combo = combo;
    this.linkedCombo = linkedCombo;
  }
  
  /**
   * Synchronize the two combo boxes.
   * 
   * @see javax.swing.event.ListDataListener#intervalAdded(javax.swing.event.ListDataEvent)
   */
  public void intervalAdded(final ListDataEvent evt)
  {
    // Every list change in the master, including each single addItem during a bulk load, triggers
    // a full rebuild of the linked combo.
    ComboBoxUtil.copyItems(combo, linkedCombo, true);
  }
  
  /**
   * Synchronize the two combo boxes.
   * 
   * @see javax.swing.event.ListDataListener#intervalRemoved(javax.swing.event.ListDataEvent)
   */
  public void intervalRemoved(final ListDataEvent evt)
  {
    ComboBoxUtil.copyItems(combo, linkedCombo, true);
  }
  
  /**
   * Synchronize the two combo boxes.
   * 
   * @see javax.swing.event.ListDataListener#contentsChanged(javax.swing.event.ListDataEvent)
   */
  public void contentsChanged(final ListDataEvent evt)
  {
    ComboBoxUtil.copyItems(combo, linkedCombo, true);
  }
}
