package com.lf.commons.combo;

import com.lf.commons.database.AbstractDatabaseConnector;
import com.lf.commons.database.DatabaseConnectorDef;
import com.lf.commons.ui.input.ResultReceiver;

import java.awt.event.ActionListener;
import java.beans.Beans;
import java.sql.Connection;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.apache.commons.vfs2.FileSystemManager;

/**
 * A collection of utility methods to deal with combo boxes.
 */
public class ComboBoxUtil
{
  /**
   * The default constructor, only allowed at design time.
   * 
   * @throws InstantiationException The exception.
   */
  public ComboBoxUtil()
      throws InstantiationException
  {
    // Outside a visual builder this class is not meant to be instantiated; every member is static,
    // so callers use the class directly.
    if (!Beans.isDesignTime())
    {
      throw new InstantiationException("Do not use this constructor!");
    }
  }

  /**
   * Add the available charsets to the combo box.  If <I>isFilter</I> is <CODE>
   * true</CODE>, an empty item is added first.
   * 
   * @param combo         The combo box to add the items to.
   * @param defaultCharset The default selected item.
   * @param isFilter      A flag indicating whether or not an empty item should
   *                      be added.
   */
  public static void addCharsets(final JComboBox combo,
                                 final String defaultCharset,
                                 final boolean isFilter)
  {
    // Every add method follows the same pattern: the loader must touch the combo on the event
    // dispatch thread, so it runs inline when already there and otherwise blocks the caller until
    // Swing has run it.
    Runnable r = new CharsetLoader(isFilter, combo, defaultCharset);

    if (SwingUtilities.isEventDispatchThread())
    {
      r.run();
    }
    else
    {
      try
      {
        // invokeAndWait waits for completion, so when the method returns the items are in place
        // and the default selection is applied; an interruption or an exception thrown by the
        // loader is only printed, leaving the combo partly filled.
        SwingUtilities.invokeAndWait(r);
      }

      catch (Exception ie)
      {
        ie.printStackTrace();
      }
    }
  }
  
  /**
   * Select the item in <I>combo</I> that has the same text as <I>text</I>.
   * 
   * @param combo The combo box.
   * @param text  The text string that should have the same text as the item to
   *              be selected.
   */
  public static void selectItemByText(final JComboBox combo,
                                      final String    text)
  {
    int size = combo.getItemCount();
    
    for (int i = 0; i < size; i++)
    {
      // The cast assumes every item is a ComboItem; any other item type throws ClassCastException
      // here, outside the try block.
      ComboItem item = (ComboItem)combo.getItemAt(i);
      String    name;
      
      try
      {
        // A null item data makes toString fail, and that item is then compared as the empty
        // string, so an empty text can select it.
        name = item.getData().toString();
      }
      
      catch (Exception e)
      {
        name = "";
      }
      
      // Only the first matching item is selected; with no match the current selection stays
      // unchanged.
      if (name.equals(text))
      {
        combo.setSelectedItem(item);
        
        return;
      }
    }
  }
  
  /**
   * Add some file items to the combo box.
   * 
   * @param combo         The combo box.
   * @param manager       The file system manager.
   * @param filters       The schemes to filter on.
   */
  public static void addFileItems(final JComboBox           combo,
                                  final FileSystemManager   manager,
                                  final String              []filters)
  {
    Runnable r = new SchemePopulator(manager, combo, filters);

    if (SwingUtilities.isEventDispatchThread())
    {
      r.run();
    }
    else
    {
      try
      {
        SwingUtilities.invokeAndWait(r);
      }

      catch (Exception ie)
      {
        ie.printStackTrace();
      }
    }
  }
  
  /**
   * Return the combo item in <I>box</I> with data <I>data</I>.  If no combo
   * item with data <I>data</I> exists in the combo <I>box</I>, <CODE>null</CODE>
   * will be returned.
   * 
   * @param box  The combo <I>box</I> to lookup the item.
   * @param data The data associated with the combo item.
   * 
   * @return The combo item with data <I>data</I>.
   */
  public static ComboItem findItemByValue(final JComboBox box,
                                          final Object    data)
  {
    int size = box.getItemCount();
    
    for (int i = 0; i < size; i++)
    {
      ComboItem item = null;
      
      // Items that are not ComboItem instances are skipped instead of failing the cast, and so are
      // items with null data, so a null argument never matches.
      if (box.getItemAt(i) instanceof ComboItem)
      {
        item = (ComboItem)box.getItemAt(i);
        
        if ((item.getData() != null) && item.getData().equals(data))
        {
          return(item);
        }
      }
    }
    
    return(null);
  }
  
  /**
   * Return the combo item in <I>box</I> whose data as text equals
   * <I>text</I>.  If no such combo item exists in the combo <I>box</I>,
   * <CODE>null</CODE> will be returned.
   * 
   * @param box  The combo <I>box</I> to lookup the item.
   * @param text The text form of the data of the combo item.
   * 
   * @return The combo item with text <I>text</I>.
   */
  public static ComboItem findItemByText(final JComboBox box,
                                         final String    text)
  {
    int size = box.getItemCount();
    
    for (int i = 0; i < size; i++)
    {
      ComboItem item = null;
      
      if (box.getItemAt(i) instanceof ComboItem)
      {
        item = (ComboItem)box.getItemAt(i);
        
        // Compares by the text form of the data, so an Integer 72 matches the text "72".
        if ((item.getData() != null) && String.valueOf(item.getData()).equals(text))
        {
          return(item);
        }
      }
    }
    
    return(null);
  }
  
  /**
   * Return the combo item in <I>box</I> with label <I>label</I>.  If no combo
   * item with label <I>label</I> exists in the combo <I>box</I>, <CODE>null</CODE>
   * will be returned.
   * 
   * @param box   The combo <I>box</I> to lookup the item.
   * @param label The label associated with the combo item.
   * 
   * @return The combo item with label <I>label</I>.
   */
  public static ComboItem findItemByKey(final JComboBox box,
                                        final String    label)
  {
    int size = box.getItemCount();
    
    for (int i = 0; i < size; i++)
    {
      ComboItem item = null;
      
      if (box.getItemAt(i) instanceof ComboItem)
      {
        item = (ComboItem)box.getItemAt(i);
        
        // This lookup matches the label, not the data, and the comparison is case-sensitive.
        if ((item.getLabel() != null) && item.getLabel().equals(label))
        {
          return(item);
        }
      }
    }
    
    return(null);
  }
  
  /**
   * Populate the combo box with the connections.
   * 
   * @param combo         The combo box to populate.
   * @param connections   The connections to populate the combo box items with.
   */
  @SuppressWarnings("rawtypes")
	public static void setItems(final JComboBox combo,
                              final Vector    connections)
  {
    Runnable r = new ConnectionPopulator(combo, connections);

    if (SwingUtilities.isEventDispatchThread())
    {
      r.run();
    }
    else
    {
      try
      {
        SwingUtilities.invokeAndWait(r);
      }

      catch (Exception ie)
      {
        ie.printStackTrace();
      }
    }
  }

  /**
   * Add western language text to the combo box.
   * 
   * @param combo        The combo box to expand.
   * @param defaultLang  The default selected item.
   * @param hasEmptyItem Adds an empty valued item.
   */
  public static void addTextItems(final JComboBox combo,
                                  final String    defaultLang,
                                  final boolean   hasEmptyItem)
  {
    Runnable r = new I18nPopulator(hasEmptyItem, combo, defaultLang);

    if (SwingUtilities.isEventDispatchThread())
    {
      r.run();
    }
    else
    {
      try
      {
        SwingUtilities.invokeAndWait(r);
      }

      catch (Exception ie)
      {
        ie.printStackTrace();
      }
    }
  }

  /**
   * Add languages to the combo box.
   * 
   * @param combo        The combo box to expand.
   * @param defaultLang  The default selected item.
   * @param hasEmptyItem TRUE to add an empty valued item.
   * @param newItemFlag  The permission flag.
   */
  public static void addOptionItems(final JComboBox combo,
                                    final String    defaultLang,
                                    final boolean   hasEmptyItem,
                                    final boolean   newItemFlag)
  {
    Runnable r = new LanguagePopulator(newItemFlag, hasEmptyItem, combo, defaultLang);

    if (SwingUtilities.isEventDispatchThread())
    {
      r.run();
    }
    else
    {
      try
      {
        SwingUtilities.invokeAndWait(r);
      }

      catch (Exception ie)
      {
        ie.printStackTrace();
      }
    }
  }

  /**
   * Add items to the combo box.  Nothing happens if <I>max</I> is 0.
   * 
   * @param combo        The combo to add the items to.
   * @param defaultValue The default selected value.
   * @param max          The items to add.
   */
  public static void addCountItems(final JComboBox combo,
                                   final String defaultValue,
                                   final int    max)
  {
    // Only zero is treated as a no-op; a negative max is handed to the loader unchanged.
    if (max == 0) return;
    
    Runnable r = new RowStatePopulator(max, combo, defaultValue);

    if (SwingUtilities.isEventDispatchThread())
    {
      r.run();
    }
    else
    {
      try
      {
        SwingUtilities.invokeAndWait(r);
      }

      catch (Exception ie)
      {
        ie.printStackTrace();
      }
    }
  }
  
  /**
   * Add the "Yes" or "No" items to the combo box.
   * 
   * @param combo The combo to add the items to.
   * @param count TRUE to use the count instead of the Y/N items.
   */
  public static void addBlankItem(final JComboBox combo,
                                  final boolean   count)
  {
    Runnable r = new FixedRowStatePopulator(count, combo);

    if (SwingUtilities.isEventDispatchThread())
    {
      r.run();
    }
    else
    {
      try
      {
        SwingUtilities.invokeAndWait(r);
      }

      catch (Exception ie)
      {
        ie.printStackTrace();
      }
    }
  }

  /**
   * Add item-row-states to the combo box.
   * 
   * @param combo        The combo box to expand.
   * @param defaultVal   The default selected item.
   * @param hasEmptyItem Add an empty valued item.
   */
  public static void addEnumItems(final JComboBox combo,
                                  final String    defaultVal,
                                  final boolean   hasEmptyItem)
  {
    Runnable r = new SexPopulator(hasEmptyItem, combo, defaultVal);

    if (SwingUtilities.isEventDispatchThread())
    {
      r.run();
    }
    else
    {
      try
      {
        SwingUtilities.invokeAndWait(r);
      }

      catch (Exception ie)
      {
        ie.printStackTrace();
      }
    }
  }

  /**
   * Add the results of the query <I>sql</I> to the combo box <I>combo</I>.
   * 
   * @param combo         The combo box to add the database result set items to.
   * @param dao           The connector.
   * @param connection    The connection.
   * @param sql           The query.
   * @param defaultValue  The default selected value.
   * @param hasEmptyItem  An empty item.
   * @param isLocal       The database is local, reconnect.
   */
  public static void addDatabaseItems(final JComboBox               combo,
                                      final AbstractDatabaseConnector dao,
                                      final Connection              connection,
                                      final String                  sql,
                                      final String                  defaultValue,
                                      final boolean                 hasEmptyItem,
                                      final boolean                 isLocal)
  {
    // Arguments are checked on the calling thread, so a missing one fails at once rather than
    // inside the Swing runnable.
    if (combo == null)
    {
      throw new NullPointerException();
    }
    
    if (dao == null)
    {
      throw new NullPointerException();
    }
    
    if (connection == null)
    {
      throw new NullPointerException();
    }
    
    if (sql == null)
    {
      throw new NullPointerException();
    }
    
    // The connector is checked for null but is not passed on; only the connection runs the query.
    Runnable r = new ResultSetPopulator(hasEmptyItem, combo, connection, sql, defaultValue, isLocal);
    
    if (SwingUtilities.isEventDispatchThread())
    {
      r.run();
    }
    else
    {
      try
      {
        SwingUtilities.invokeAndWait(r);
      }
      
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
  }
  
  /**
   * Pass the texts returned by the query <I>sql</I> to <I>receiver</I>.
   * 
   * @param receiver      The listener.
   * @param dao           The connector.
   * @param connection    The connection.
   * @param sql           The query.
   * @param isEmptyItem   An empty item.
   * @param isLocal       The database is local, reconnect.
   */
  public static void addQueryItems(final ResultReceiver           receiver,
                                   final AbstractDatabaseConnector dao,
                                   final Connection              connection,
                                   final String                  sql,
                                   final boolean                 isEmptyItem,
                                   final boolean                 isLocal)
  {
    if (receiver == null)
    {
      throw new NullPointerException();
    }
    
    if (dao == null)
    {
      throw new NullPointerException();
    }
    
    if (connection == null)
    {
      throw new NullPointerException();
    }
    
    if (sql == null)
    {
      throw new NullPointerException();
    }
    
    // When isLocal is true the loader closes the connection after the query, so callers must not
    // reuse it afterwards.
    Runnable r = new SqlLookupLoader(isEmptyItem, connection, sql, receiver, isLocal);
    
    if (SwingUtilities.isEventDispatchThread())
    {
      r.run();
    }
    else
    {
      try
      {
        SwingUtilities.invokeAndWait(r);
      }
      
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
  }
  
  /**
   * Link <I>combo</I> to <I>linkedCombo</I>.  When the items of <I>combo</I>
   * change, they are copied to <I>linkedCombo</I>; a selection made in
   * <I>linkedCombo</I> is copied back to <I>combo</I>.
   * 
   * @param combo       The combo box.
   * @param linkedCombo The linked combo box.
   */
  public static void bindComboBoxes(final JComboBox combo,
                                    final JComboBox linkedCombo)
  {
    // Copy all items from the master combo to the linked combo.
    copyItems(combo, linkedCombo, true);
    
    // if a listener is attached to a model and an action is taken on that
    // model, it'll synchronize the comboLinked with the selected combo.
    combo.getModel().addListDataListener(new ComboSyncListener(combo, linkedCombo));
    
    // The selection of the linked combo will be copied to the master combo.
    linkedCombo.addActionListener(new SelectionForwarder(combo, linkedCombo));
  }
  
  /**
   * Copy the combo items from <I>combo</I> to <I>linkedCombo</I>.  If 
   * <I>isSelectionLinked</I> is set to TRUE, the selected item should be
   * selected in the new combo box too.  This selection will not generate any
   * action-events.
   * 
   * @param combo              The combo box with the items to copy.
   * @param linkedCombo        The combo box containing the copied items.
   * @param isSelectionLinked  TRUE to copy the selection too.
   */
  public static void copyItems(final JComboBox combo, 
                               final JComboBox linkedCombo, 
                               final boolean   isSelectionLinked)
  {
    // Action listeners are detached while the linked combo is rebuilt so that removing, adding and
    // selecting items fire no action events; otherwise the SelectionForwarder installed by
    // bindComboBoxes would write partial selections back into the master.
    ActionListener []aListener = linkedCombo.getActionListeners();
    
    for (ActionListener element : aListener)
    {
      linkedCombo.removeActionListener(element);
    }
    
    try
    {
      // Locks on the master combo object, which only guards against other code that synchronizes
      // on the same combo.
      synchronized (combo)
      {
        linkedCombo.removeAllItems();
        
        int size = combo.getItemCount();
        
        for (int i = 0; i < size; i++) 
        {
          linkedCombo.addItem(combo.getItemAt(i));
        }
        
        if (isSelectionLinked) 
        {
          // The linked combo receives the same item objects, so the master's selected instance is
          // found by equality.
          linkedCombo.setSelectedItem(combo.getSelectedItem());
        }
      }
    }
    
    catch (Exception e)
    {
      e.printStackTrace();
    }
    
    finally
    {
      // Listeners are restored in their original order even if copying fails, so the linked combo
      // never stays silent.
      for (ActionListener element : aListener)
      {
        linkedCombo.addActionListener(element);
      }
    }
  }
  
  /**
   * Add the paper sizes to the combo box.
   * 
   * @param combo        The combo box to expand.
   * @param defaultVal   The default selected item.
   * @param hasEmptyItem An empty item.
   */
  public static void addPaperSizes(final JComboBox combo,
                                   final Integer defaultVal,
                                   final boolean hasEmptyItem)
  {
    Runnable r = new PaperSizeLoader(hasEmptyItem, combo, defaultVal);

    if (SwingUtilities.isEventDispatchThread())
    {
      r.run();
    }
    else
    {
      try
      {
        SwingUtilities.invokeAndWait(r);
      }

      catch (Exception ie)
      {
        ie.printStackTrace();
      }
    }
  }
  
  /**
   * Select the combo box item as the given integer.
   * 
   * @param combo The combo box with the item.
   * @param value The integer value.
   */
  public static void selectByInteger(final JComboBox combo,
                                     final Integer   value)
  {
    int size = combo.getItemCount();

    for (int i = 0; i < size; i++)
    {
      // As in selectItemByText, a non-ComboItem entry throws here; data that is not an Integer
      // gives null and is skipped.
      ComboItem item = (ComboItem)combo.getItemAt(i);
      Integer   id;

      try
      {
        // The data must be an Integer, so a Long or a String holding the same number never
        // matches.
        id = (Integer)item.getData();
      }

      catch (Exception e)
      {
        id = null;
      }

      if ((id != null) && id.equals(value))
      {
        combo.setSelectedItem(item);

        return;
      }
    }
  }
  
  /**
   * Add the resolutions to the combo box.
   * 
   * @param combo        The combo box to expand.
   * @param defaultVal   The default selected item.
   * @param hasEmptyItem An empty item.
   */
  public static void addResolutions(final JComboBox combo,
                                    final Integer defaultVal,
                                    final boolean hasEmptyItem)
  {
    Runnable r = new ResolutionLoader(hasEmptyItem, combo, defaultVal);

    if (SwingUtilities.isEventDispatchThread())
    {
      r.run();
    }
    else
    {
      try
      {
        SwingUtilities.invokeAndWait(r);
      }

      catch (Exception ie)
      {
        ie.printStackTrace();
      }
    }
  }

  /**
   * Select the combo box item as the given integer.
   * 
   * @param combo The combo box with the item.
   * @param value The integer value.
   */
  public static void selectInteger(final JComboBox combo,
                                   final Integer   value)
  {
    // This is an alias that keeps a second name for the same lookup.
    ComboBoxUtil.selectByInteger(combo, value);
  }

  /**
   * Adds the printer services to the specified combo box.
   * 
   * @param combo        The li component to add the items to.
   * @param defaultPS    The default selected item.
   * @param hasEmptyItem An empty item.
   */
  public static void addPrinters(final JComboBox combo,
                                 final String    defaultPS,
                                 final boolean   hasEmptyItem)
  {
    Runnable r = new PrinterLoader(hasEmptyItem, combo, defaultPS);

    if (SwingUtilities.isEventDispatchThread())
    {
      r.run();
    }
    else
    {
      try
      {
        SwingUtilities.invokeAndWait(r);
      }

      catch (Exception ie)
      {
        ie.printStackTrace();
      }
    }
  }

  /**
   * Find the combo item with text equal to <I>text</I> and set it as
   * selected.
   * 
   * @param combo The combo box with the items.
   * @param text  The text of the item to highlight.
   */
  public static void selectPrinter(final JComboBox combo,
                                   final String    text)
  {
    // Printer items store the service name as data, so a text match on the data selects by printer
    // name.
    ComboBoxUtil.selectItemByText(combo, text);
  }
  
  /**
   * Add the printer orientations to the combo box.
   * 
   * @param combo        The combo box to expand.
   * @param defaultVal   The default selected item.
   * @param hasEmptyItem An empty item.
   */
  public static void addOrientations(final JComboBox combo,
                                     final Byte      defaultVal,
                                     final boolean   hasEmptyItem)
  {
    Runnable r = new OrientationLoader(hasEmptyItem, combo, defaultVal);

    if (SwingUtilities.isEventDispatchThread())
    {
      r.run();
    }
    else
    {
      try
      {
        SwingUtilities.invokeAndWait(r);
      }

      catch (Exception ie)
      {
        ie.printStackTrace();
      }
    }
  }
  
  /**
   * Select the combo box item as the given byte.
   * 
   * @param combo The combo box with the item.
   * @param byteVal The Byte value.
   */
  public static void selectByByte(final JComboBox combo,
                                  final Byte      byteVal)
  {
    int size = combo.getItemCount();
    
    for (int i = 0; i < size; i++)
    {
      ComboItem item = (ComboItem)combo.getItemAt(i);
      Byte      id;
      
      try
      {
        // Only Byte data matches; the Integer -1 placeholder added by OrientationLoader fails the
        // cast and is skipped.
        id = (Byte)item.getData();
      }
      
      catch (Exception e)
      {
        id = null;
      }
      
      if ((id != null) && id.equals(byteVal))
      {
        combo.setSelectedItem(item);
        
        return;
      }
    }
  }
  
  /**
   * Add the "Yes" or "No" items to the combo box.
   * 
   * @param combo        The combo to add the items to.
   * @param defaultVal   The default selected value.
   * @param hasEmptyItem An empty item.
   */
  public static void addYesNo(final JComboBox combo,
                              final String    defaultVal,
                              final boolean   hasEmptyItem)
  {
    Runnable r = new YesNoLoader(hasEmptyItem, combo, defaultVal);

    if (SwingUtilities.isEventDispatchThread())
    {
      r.run();
    }
    else
    {
      try
      {
        SwingUtilities.invokeAndWait(r);
      }

      catch (Exception ie)
      {
        ie.printStackTrace();
      }
    }
  }
  
  /**
   * Add the warranty items to the combo box.
   * 
   * @param combo        The combo to add the items to.
   * @param defaultVal   The default selected value.
   * @param hasEmptyItem An empty item.
   */
  public static void addWarranties(final JComboBox combo,
                                   final String    defaultVal,
                                   final boolean   hasEmptyItem)
  {
    Runnable r = new WarrantyLoader(hasEmptyItem, combo, defaultVal);

    if (SwingUtilities.isEventDispatchThread())
    {
      r.run();
    }
    else
    {
      try
      {
        SwingUtilities.invokeAndWait(r);
      }

      catch (Exception ie)
      {
        ie.printStackTrace();
      }
    }
  }
  
  /**
   * Add the currency items to the combo box.
   * 
   * @param combo        The combo to add the items to.
   * @param defaultVal   The default selected value.
   * @param hasEmptyItem An empty item.
   */
  public static void addStrings(final JComboBox combo,
                                final String    defaultVal,
                                final boolean   hasEmptyItem)
  {
    Runnable r = new CurrencyPopulator(hasEmptyItem, combo, defaultVal);

    if (SwingUtilities.isEventDispatchThread())
    {
      r.run();
    }
    else
    {
      try
      {
        SwingUtilities.invokeAndWait(r);
      }

      catch (Exception ie)
      {
        ie.printStackTrace();
      }
    }
  }
  
  /**
   * Return TRUE if the combo box <I>box</I> has exactly the items
   * in <I>items</I>.
   * 
   * @param box   The combo box.
   * @param items The items to match.
   * 
   * @return TRUE if the combo box <I>box</I> has exactly the items
   *         in <I>items</I>.
   */
  public static boolean matchesItems(final JComboBox box,
                                     final Vector    items)
  {
    if (box == null)
    {
      throw new NullPointerException();
    }
    
    if (items == null)
    {
      throw new NullPointerException();
    }
    
    int item1 = box.getItemCount();
    
    // Both lists are empty.
    if ((item1 == 0) && items.isEmpty()) return(true);
    
    // They should have the same number of items.
    if (item1 != items.size()) return(false);
    
    try
    {
      for (int i = 0; i < item1; i++)
      {
        // Each element of items must be a ComboItem; a different type ends in the catch below.
        ComboItem item2 = (ComboItem)items.elementAt(i);
        Object    item3 = box.getItemAt(i);
        
        if (item3 instanceof ComboItem)
        {
          if (!((ComboItem)item3).isSameItem(item2)) return(false);
        }
        
        else
        {
          return(false);
        }
      }
    }
    
    catch (Exception e)
    {
      // After an exception the method still returns true, so a failed comparison reads as a match.
      e.printStackTrace();
    }
    
    return(true);
  }
  
  /**
   * Add the log level items to the combo box.
   * 
   * @param combo        The combo to add the items to.
   * @param defaultVal   The default selected value.
   * @param hasEmptyItem An empty item.
   */
  public static void addLevels(final JComboBox combo,
                               final Level     defaultVal,
                               final boolean   hasEmptyItem)
  {
    Runnable r = new LogLevelPopulator(hasEmptyItem, combo, defaultVal);

    if (SwingUtilities.isEventDispatchThread())
    {
      r.run();
    }
    else
    {
      try
      {
        SwingUtilities.invokeAndWait(r);
      }

      catch (Exception ie)
      {
        ie.printStackTrace();
      }
    }
  }
  
  /**
   * Select the combo box item as the given level.
   * 
   * @param combo   The combo box with the item.
   * @param value The level value.
   */
  public static void selectLevel(final JComboBox combo,
                                 final Level     value)
  {
    int size = combo.getItemCount();

    for (int i = 0; i < size; i++)
    {
      ComboItem item = (ComboItem)combo.getItemAt(i);
      String    name;

      try
      {
        // Level items hold their data as strings and are compared with String.valueOf(value), for
        // example "INFO" for Level.INFO; a null level becomes "null".
        name = (String)item.getData();
      }

      catch (Exception e)
      {
        name = null;
      }

      if ((name != null) && name.equals(String.valueOf(value)))
      {
        combo.setSelectedItem(item);

        return;
      }
    }
  }
  
  /**
   * Find the combo item with text equal to the name of <I>cd</I> and set it
   * as selected.
   * 
   * @param combo The combo box with the items.
   * @param cd    The definition.
   */
  public static void selectField(final JComboBox         combo,
                                 final DatabaseConnectorDef cd)
  {
    int size = combo.getItemCount();
    
    for (int i = 0; i < size; i++)
    {
      ComboItem item = (ComboItem)combo.getItemAt(i);
      String    name;
      
      try
      {
        name = (String)item.getData();
      }
      
      catch (Exception e)
      {
        name = null;
      }
      
      // A null cd throws NullPointerException here, but only when some item has String data.
      if ((name != null) && name.equals(cd.getName()))
      {
        combo.setSelectedItem(item);
        
        return;
      }
    }
  }
  
  /**
   * Add the displayed items to the combo box <I>combo</I>.
   * 
   * @param withEmptyItem         Add an empty valued item.
   * @param combo               The combo box.
   * @param isSortAlphabetically  Sort the displayed combo items in alphabetical order.
   * @param dd                  The database item descriptions.
   */
  public static void addFieldItems(final JComboBox           combo,
                                   final DatabaseConnectorDef     dd,
                                   final boolean             withEmptyItem,
                                   final boolean             isSortAlphabetically)
  {
    // The alphabetical flag is passed to the loader; the order of items depends on
    // DefinitionPopulator.
    Runnable r = new DefinitionPopulator(withEmptyItem, combo, isSortAlphabetically, dd);

    if (SwingUtilities.isEventDispatchThread())
    {
      r.run();
    }
    else
    {
      try
      {
        SwingUtilities.invokeAndWait(r);
      }

      catch (Exception ie)
      {
        ie.printStackTrace();
      }
    }
  }
}
