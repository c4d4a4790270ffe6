package com.lf.commons.combo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * This object will select a combo item identical to the selection of another
 * combo box.
 */
final class SelectionForwarder
  implements ActionListener
{
  final JComboBox combo;
  final JComboBox linkedCombo;
  
  /**
   * Create the action listener.
   * 
   * @param combo       The `master` combo.
   * @param linkedCombo The linking combo.
   */
  SelectionForwarder(final JComboBox combo, 
                     final JComboBox linkedCombo)
  {
    this.combo = combo;
    this.linkedCombo = linkedCombo;
  }

  /**
   * Select the same item in the other combo box.
   * 
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(final ActionEvent evt)
  {
    // The linked combo holds the master's own item objects, so the selected instance is passed
    // across unchanged.
    this.combo.setSelectedItem(this.linkedCombo.getSelectedItem());
  }
}
