package com.lf.commons.combo;

import javax.swing.JComboBox;

/**
 * Populate the combo box with the resolutions.
 */
final class ResolutionLoader
  implements Runnable
{
  final boolean   hasEmptyItem;
  final JComboBox combo;
  final Integer   defaultVal;

  /**
   * Create a new combo loader object.
   * 
   * @param hasEmptyItem Add an empty item.
   * @param combo        The combo box.
   * @param defaultVal   The default selected item.
   */
  ResolutionLoader(final boolean   hasEmptyItem,
                   final JComboBox combo,
                   final Integer   defaultVal)
  {
    this.hasEmptyItem = hasEmptyItem;
    this.combo        = combo;
    this.defaultVal   = defaultVal;
  }

  /**
   * Start the operation.
   * 
   * @see java.lang.Runnable#run()
   */
  public void run()
  {
    // The -1 placeholder cannot collide with any of the listed dpi values.
    if (this.hasEmptyItem) this.combo.addItem(new ComboItem(Integer.valueOf(-1), ""));

    this.combo.addItem(new ComboItem(Integer.valueOf(72),   "72"));
    this.combo.addItem(new ComboItem(Integer.valueOf(150),  "150"));
    this.combo.addItem(new ComboItem(Integer.valueOf(300),  "300"));
    this.combo.addItem(new ComboItem(Integer.valueOf(600),  "600"));
    this.combo.addItem(new ComboItem(Integer.valueOf(1200), "1200"));
    
    // The data and the label hold the same number, so a default of 300 selects the "300" item.
    if (this.defaultVal != null) ComboBoxUtil.selectInteger(this.combo, this.defaultVal);
  }
}
