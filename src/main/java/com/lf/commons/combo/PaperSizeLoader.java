package com.lf.commons.combo;

import javax.swing.JComboBox;

/**
 * Enters the printable sizes in the combo box.
 */
final class PaperSizeLoader
  implements Runnable
{
  final boolean hasEmptyItem;
  final JComboBox combo;
  final Integer defaultVal;

  /**
   * Create a new combo loader object.
   * 
   * @param hasEmptyItem Add an empty item.
   * @param combo        The combo box.
   * @param defaultVal   The default selected item.
   */
  PaperSizeLoader(final boolean hasEmptyItem,
                  final JComboBox combo,
                  final Integer defaultVal)
  {
    this.hasEmptyItem = hasEmptyItem;
    this.combo = combo;
    this.defaultVal = defaultVal;
  }

  /**
   * Start the operation.
   * 
   * @see java.lang.Runnable#run()
   */
  public void run()
  {
    if (this.hasEmptyItem)
    {
      // The -1 placeholder never equals a real size, so selecting a positive default never picks
      // the blank entry.
      this.combo.addItem(new ComboItem(Integer.valueOf(-1), ""));
    }

    // The data values are fixed codes stored in the items; selectByInteger needs the same Integer
    // to select an entry.
    this.combo.addItem(new ComboItem(Integer.valueOf(17), "Letter (8.5 x 11 inches)"));    // Letter
    this.combo.addItem(new ComboItem(Integer.valueOf(6), "DIN A4 (210 x 297 mm)"));        // A4
    
    if (this.defaultVal != null) ComboBoxUtil.selectByInteger(this.combo, this.defaultVal);
  }
}
