package com.lf.commons.combo;

import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.SortedMap;

import javax.swing.JComboBox;

/**
 * Populate the combo box with wrapped objects of <I>Charset</I>.
 */
final class CharsetLoader
  implements Runnable
{
  final boolean   filter;
  final JComboBox combo;
  final String    defaultCharset;

  /**
   * Create a new combo loader object.
   * 
   * @param filter       Add an empty item.
   * @param combo        The combo box.
   * @param defaultRule  The default selected item.
   */
  CharsetLoader(final boolean   filter,
                final JComboBox combo,
                final String    defaultRule)
  {
    this.filter         = filter;
    this.combo          = combo;
    this.defaultCharset = defaultRule;
  }

  /**
   * Start the operation.
   * 
   * @see java.lang.Runnable#run()
   */
  public void run()
  {
    // availableCharsets returns a map sorted by canonical name, so the items appear in
    // alphabetical order.
    SortedMap           set = Charset.availableCharsets();
    Iterator            it  = set.keySet().iterator();
    ComboItem           item;
    Charset             charset;
    String              ruleName;
    String              selected = null;

    // Add the empty item if necessary.
    if (filter) combo.addItem(new ComboItem("", ""));
    
    while (it.hasNext())
    {
      ruleName = (String)it.next();
      charset  = (Charset)set.get(ruleName);
      
      // The data is the Charset object and the label is its name.
      item = new ComboItem(charset, ruleName);
      combo.addItem(item);
      
      if ((defaultCharset != null) && defaultCharset.equals(ruleName)) 
      {
        selected = ruleName;
      }
    }

    if (selected != null)
    {
      // selectItemByText compares data.toString() with the name, which for a Charset gives its
      // canonical name.
      ComboBoxUtil.selectItemByText(combo, selected);
    }
  }
}
