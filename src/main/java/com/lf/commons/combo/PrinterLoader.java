package com.lf.commons.combo;

import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.swing.JComboBox;

/**
 * Populate the combo box with the available printers.
 */
final class PrinterLoader
  implements Runnable
{
  final boolean   hasEmptyItem;
  final JComboBox combo;
  final String    defaultPS;

  /**
   * Create a new combo loader object.
   * 
   * @param hasEmptyItem Add an empty item.
   * @param combo        The li component.
   * @param defaultPS    The default selected item.
   */
  PrinterLoader(final boolean   hasEmptyItem,
                final JComboBox combo,
                final String    defaultPS)
  {
    this.hasEmptyItem = hasEmptyItem;
    this.combo = combo;
    this.defaultPS = defaultPS;
  }

  /**
   * Start the operation.
   * 
   * @see java.lang.Runnable#run()
   */
  public void run()
  {
    // With no print services installed the array is empty and the combo gets at most the empty
    // item.
    PrintService  []pss  = PrinterJob.lookupPrintServices();
    ComboItem     item;
    String        def = null;

    // Add the empty value if necessary.
    if (this.hasEmptyItem)
    {
      this.combo.addItem(new ComboItem("", ""));
    }

    for (PrintService element : pss)
    {
      // The printer name serves as both data and label, which is what selectPrinter matches
      // against.
      item = new ComboItem(element.getName(), element.getName());
      this.combo.addItem(item);

      // When several services share a name, the selection goes to the first item with that name.
      if ((this.defaultPS != null) && (this.defaultPS.equals(element.getName())))
      {
        def = element.getName();
      }
    }

    if (def != null)
    {
      // Make the printer being activated if available.
      ComboBoxUtil.selectPrinter(this.combo, def);
    }
  }
}
