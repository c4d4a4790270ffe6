/*
 * Fills a Swing combo box from a DatabaseConnectionManager. Each connection becomes a ComboItem
 * whose data is its ConnectionProperties and whose text is its name, struck through when validate
 * reports an error or its driver is missing. The text is also decorated with the connector icon
 * when translate is set. A caller sets the manager with setDefinitionSet and then calls reload.
 * refresh runs only on the event dispatch thread and reschedules itself through RefreshTask when
 * called from another thread. The flags and holder are read only during refresh, so changes to
 * them show after the next reload.
 */
package com.lf.commons.combo;

import com.lf.commons.core.Messages;
import com.lf.commons.data.DataHolder;
import com.lf.commons.database.ConnectionProperties;
import com.lf.commons.database.DatabaseConnectorDef;
import com.lf.commons.database.DatabaseConnectionManager;
import com.lf.commons.ui.ComponentUtils;

import java.beans.Beans;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

public class ClientComboBox
  extends JComboBox
{
  /**
   * Source of the connections and connector definitions; refresh does nothing while this is null,
   * and the setter never stores null.
   */
  protected DatabaseConnectionManager definitionSet = null;
  /**
   * Passed to each client's validate call; nothing here requires it to be set.
   */
  protected DataHolder holder = null;
  /**
   * When true, refresh leaves out clients whose driver is not available instead of listing them
   * struck through.
   */
  protected boolean showAvailable = false;
  protected boolean strikeUnavailable = false;
  /**
   * When true, each item text is decorated with its connector definition's icon.
   */
  protected boolean translate = true;

  /**
   * Skipped clients do not advance actualIndex, so selectedIndex is a position in the new list.
   * For example, with an old selection of id B and connections A (no connector type), B and C, B
   * gets index 0.
   */
  final void refresh() {
    if (this.definitionSet == null)
      return;
    // Swing components must be changed on the event dispatch thread, so a call from elsewhere
    // queues a RefreshTask, which calls this method again there, and returns at once.
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(new RefreshTask(this));
      return;
    }
    int selectedIndex = -1;
    int actualIndex = 0;
    ConnectionProperties[] clients = this.definitionSet.getConnections();
    // Read before the items are replaced so the same connection can be found again afterwards.
    ComboItem oldSelection = (ComboItem)super.getSelectedItem();
    ConnectionProperties oldSelected = oldSelection != null ? (ConnectionProperties)oldSelection.getData() : null;
    Vector vctClients = new Vector(0);
    for (int i = 0; i < clients.length; i++) {
      ConnectionProperties client = clients[i];
      // A client without a connector type, or whose type has no definition in the manager, is
      // logged at CONFIG and left out.
      String clazz = client.getConnectorType(null);
      if (clazz == null) {
        Messages.logDetail(Level.CONFIG, "clazz=null");
      }
      else
      {
        DatabaseConnectorDef def = this.definitionSet.getTable(clazz);
        if (def == null) {
          Messages.logDetail(Level.CONFIG, "def=null class=" + clazz);
        }
        else
        {
          boolean isValid = client.isDriverAvailable();
          // With showAvailable set, an unavailable driver drops the client; otherwise the client
          // is kept and struck through below.
          if ((this.showAvailable) && (!isValid)) {
            Messages.logDetail(Level.CONFIG, "showAvailable=" + this.showAvailable + ", available=" + isValid);
          }
          else
          {
            // validate receives every connection of the manager and the holder; a non-null result
            // counts as an error.
            String error = client.validate(this.definitionSet.listConnections(), this.holder);

            String text = client.getConnectionName("");
            // With showAvailable set, unavailable clients never reach this point, so only a
            // validation error can strike the name through here.
            if ((error != null) || (!isValid))
              text = "<html><s>" + text + "</s></html>";
            if (this.translate)
              text = ComponentUtils.decorate(text, def.getIcon());
            ComboItem newItem = new ComboItem(client, text);
            vctClients.addElement(newItem);
            // Matching is by connection id, so the newly built ComboItem for the same connection
            // inherits the old selection.
            if (oldSelected != null) {
              String oldClientId = client.getConnectionId("");
              if (oldClientId.equals(oldSelected.getConnectionId(" ")))
                selectedIndex = actualIndex;
            }
            actualIndex++;
          }
        }
      }
    }
    // the items are only replaced when they differ from the current ones
    if (ComboBoxUtil.matchesItems(this, vctClients)) {
      // Keeping the items also keeps the current selection, so selectedIndex is not applied in
      // this branch.
      Messages.log(Level.CONFIG, "Clients are being kept (equal items)");
    }
    else
    {
      Messages.log(Level.CONFIG, "Clients are populated (changed items)");
      // All items are removed and the new ones added in list order; if the old connection is no
      // longer listed, selectedIndex stays -1 and no selection is set here.
      super.removeAllItems();
      for (Iterator i = vctClients.iterator(); i.hasNext(); ) {
        ComboItem newItem = (ComboItem)i.next();
        super.addItem(newItem);
      }
      if (selectedIndex != -1)
      {
        super.setSelectedIndex(selectedIndex);
      }
    }
    try {
      // The preferred size follows the minimum size after every refresh; an exception from this
      // sizing is caught so the refresh still completes.
      super.setPreferredSize(super.getMinimumSize());
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Throws NullPointerException for null and does not refresh, so reload must be called after
   * setting the manager.
   */
  public void setDefinitionSet(DatabaseConnectionManager definitionSet)
  {
    if (definitionSet == null) {
      throw new NullPointerException();
    }
    this.definitionSet = definitionSet;
  }

  public DatabaseConnectionManager getDefinitionSet() {
    return this.definitionSet;
  }

  /**
   * Only refresh reads this flag, so the change shows after the next reload.
   */
  public void setShowAvailable(boolean showAvailable) {
    if (showAvailable == this.showAvailable)
      return;
    this.showAvailable = showAvailable;
  }

  public boolean isShowAvailable() {
    return this.showAvailable;
  }

  /**
   * Like showAvailable, this affects only the next refresh.
   */
  public void setTranslate(boolean translated) {
    if (translated == this.translate) {
      return;
    }
    this.translate = translated;
  }

  public boolean isTranslate() {
    return this.translate;
  }

  public void setStrikeUnavailable(boolean strikeUnavailable) {
    if (strikeUnavailable == this.strikeUnavailable)
      return;
    this.strikeUnavailable = strikeUnavailable;
  }

  public boolean isStrikeUnavailable() {
    return this.strikeUnavailable;
  }

  /**
   * Removes only the first item whose data equals the client by ConnectionProperties.equals, and
   * returns at once so the loop never reads past the shortened list. Only the combo changes, so a
   * later refresh lists the client again if the manager still has it.
   */
  public void removeClient(ConnectionProperties client) {
    if (client == null) {
      throw new NullPointerException();
    }
    int count = super.getItemCount();
    for (int i = 0; i < count; i++) {
      ComboItem cbi = (ComboItem)super.getItemAt(i);
      if (cbi.getData().equals(client)) {
        super.removeItemAt(i);
        return;
      }
    }
  }

  /**
   * Matches by connection name, skipping clients that have none; only the first match is removed.
   */
  public void removeClientByName(String clientName) {
    if (clientName == null) {
      throw new NullPointerException();
    }
    int count = super.getItemCount();
    for (int i = 0; i < count; i++) {
      ComboItem cbi = (ComboItem)super.getItemAt(i);
      ConnectionProperties client = (ConnectionProperties)cbi.getData();
      String target = client.getConnectionName(null);
      if ((target != null) && (target.equals(clientName))) {
        super.removeItemAt(i);
        return;
      }
    }
  }

  /**
   * Returns null when nothing is selected.
   */
  public ConnectionProperties getSelectedClient() {
    ComboItem selectedItem = (ComboItem)super.getSelectedItem();
    return selectedItem != null ? (ConnectionProperties)selectedItem.getData() : null;
  }

  /**
   * Returns null at design time without reading the items. It also returns null when nothing is
   * selected, the item has no data, or the connection has no name.
   */
  public String getSelectedClientName()
  {
    if (Beans.isDesignTime())
      return null;
    ComboItem selectedItem = (ComboItem)super.getSelectedItem();
    if (selectedItem == null)
      return null;
    ConnectionProperties selectedClient = (ConnectionProperties)selectedItem.getData();
    if (selectedClient == null) {
      return null;
    }
    return selectedClient.getConnectionName(null);
  }

  /**
   * The design-time check comes before the null check, so a null name throws only at run time; a
   * name that matches no item leaves the selection unchanged.
   */
  public void selectClientByName(String clientName)
  {
    if (Beans.isDesignTime())
      return;
    if (clientName == null) {
      throw new NullPointerException();
    }
    int count = super.getItemCount();
    for (int i = 0; i < count; i++) {
      ComboItem cbi = (ComboItem)super.getItemAt(i);
      ConnectionProperties client = (ConnectionProperties)cbi.getData();
      String target = client.getConnectionName(null);
      if ((target != null) && (target.equals(clientName))) {
        super.setSelectedIndex(i);
        return;
      }
    }
  }

  /**
   * Public entry to refresh, which is package-private.
   */
  public void reload()
  {
    refresh();
  }

  public void setHolder(DataHolder holder)
  {
    this.holder = holder;
  }

  public DataHolder getHolder() {
    return this.holder;
  }
}
