package com.lf.commons.combo;

import com.lf.commons.core.Messages;

import javax.swing.JComboBox;

/**
 * Populate the combo box with the "Y" and "N" items.
 */
final class YesNoLoader
  implements Runnable
{
  final boolean hasEmptyItem;

  final JComboBox combo;
  final String defaultVal;

  /**
   * Create a new combo loader object.
   * 
   * @param hasEmptyItem Add an empty valued item.
   * @param combo        The combo that needs filling.
   * @param defaultVal   The default selected item.
   */
  YesNoLoader(final boolean hasEmptyItem,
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
    // The matching item instance is kept so it can be selected directly, without searching the
    // combo again.
    ComboItem def = null;
    ComboItem item;

    // Add the empty value if necessary.
    if (this.hasEmptyItem)
    {
      this.combo.addItem(new ComboItem("", ""));
    }

    item = new ComboItem("Y", Messages.getString(ComboBoxUtil.class, "BOOLEAN_Y"));
    this.combo.addItem(item);

    // Matching is exact and case-sensitive: "y" or "Yes" leaves nothing selected.
    if ((this.defaultVal != null) && this.defaultVal.equals("Y")) def = item;

    item = new ComboItem("N", Messages.getString(ComboBoxUtil.class, "BOOLEAN_N"));
    this.combo.addItem(item);

    if ((this.defaultVal != null) && this.defaultVal.equals("N")) def = item;

    // Selection happens only after every item is added; when nothing matches, the combo keeps its
    // default selection, which is usually the first item added.
    if (def != null) this.combo.setSelectedItem(def);
  }
}
