/*
 * Fills a combo box with an optional empty item and seven warranty items, each pairing a fixed
 * code with a localized label. It then selects the item whose code equals the given default. As a
 * Runnable, ComboBoxUtil.addWarranties can run it directly on the event dispatch thread or through
 * invokeAndWait.
 */
package com.lf.commons.combo;

import com.lf.commons.core.Messages;

import javax.swing.JComboBox;

/**
 * Populate the combo box with the warranty items.
 */
final class WarrantyLoader
  implements Runnable
{
  final boolean hasEmptyItem;
  final JComboBox combo;
  final String defaultVal;

  /**
   * Create a new combo loader object.
   * 
   * @param hasEmptyItem Add an empty valued item.
   * @param combo        The combo box.
   * @param defaultVal   The default selected item.
   */
  WarrantyLoader(final boolean hasEmptyItem,
                 final JComboBox combo,
                 final String defaultVal)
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
    // Holds the item whose code matched defaultVal; it stays null when none match, so the
    // selection is left untouched.
    ComboItem def = null;
    ComboItem item;

    // Add the empty value if necessary.
    if (this.hasEmptyItem)
    {
      // The empty item carries "" as data but shows the WARRANTY label instead of a blank.
      this.combo.addItem(new ComboItem("", Messages.getString(ComboBoxUtil.class, "WARRANTY")));
    }

    item = new ComboItem("6M", Messages.getString(ComboBoxUtil.class, "WARRANTY_6M"));
    this.combo.addItem(item);

    // Each check compares only against the code just added; for example, defaultVal "2Y" sets def
    // at the third fixed item.
    if ((this.defaultVal != null) && this.defaultVal.equals("6M")) def = item;

    item = new ComboItem("1Y", Messages.getString(ComboBoxUtil.class, "WARRANTY_1Y"));
    this.combo.addItem(item);

    if ((this.defaultVal != null) && this.defaultVal.equals("1Y")) def = item;

    item = new ComboItem("2Y", Messages.getString(ComboBoxUtil.class, "WARRANTY_2Y"));
    this.combo.addItem(item);

    if ((this.defaultVal != null) && this.defaultVal.equals("2Y")) def = item;

    item = new ComboItem("3Y", Messages.getString(ComboBoxUtil.class, "WARRANTY_3Y"));
    this.combo.addItem(item);

    if ((this.defaultVal != null) && this.defaultVal.equals("3Y")) def = item;

    item = new ComboItem("4Y", Messages.getString(ComboBoxUtil.class, "WARRANTY_4Y"));
    this.combo.addItem(item);

    if ((this.defaultVal != null) && this.defaultVal.equals("4Y")) def = item;

    item = new ComboItem("5Y", Messages.getString(ComboBoxUtil.class, "WARRANTY_5Y"));
    this.combo.addItem(item);

    if ((this.defaultVal != null) && this.defaultVal.equals("5Y")) def = item;

    item = new ComboItem("LT", Messages.getString(ComboBoxUtil.class, "WARRANTY_LT"));
    this.combo.addItem(item);

    if ((this.defaultVal != null) && this.defaultVal.equals("LT")) def = item;

    // The stored item object is selected directly, with no text lookup; a null or unknown default
    // adds the items without changing the selection.
    if (def != null) this.combo.setSelectedItem(def);
  }
}
