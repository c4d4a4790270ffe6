package com.lf.commons.combo;

import com.lf.commons.core.Messages;

import javax.swing.JComboBox;

/**
 * Enters the page orientations in the combo box.
 */
final class OrientationLoader
  implements Runnable
{
  final boolean hasEmptyItem;
  final JComboBox combo;
  final Byte defaultVal;
  
  /**
   * Create a new combo loader object.
   * 
   * @param hasEmptyItem Add an empty valued item.
   * @param combo        The combo box.
   * @param defaultVal   The default selected item.
   */
  OrientationLoader(final boolean hasEmptyItem,
                    final JComboBox combo,
                    final Byte defaultVal)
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
      // The blank item carries an Integer while the real entries carry a Byte, so selectByByte
      // never selects it.
      this.combo.addItem(new ComboItem(Integer.valueOf(-1), ""));
    }
    
    // Portrait.
    this.combo.addItem(new ComboItem(Byte.valueOf((byte)1), Messages.getString(ComboBoxUtil.class, "PORTRAIT")));  
    // Landscape.
    this.combo.addItem(new ComboItem(Byte.valueOf((byte)2), Messages.getString(ComboBoxUtil.class, "LANDSCAPE"))); 
    
    // Defaults are matched against Byte data, so only values 1 and 2 select an entry.
    if (this.defaultVal != null) ComboBoxUtil.selectByByte(this.combo, this.defaultVal);
  }
}
