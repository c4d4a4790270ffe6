/*
 * Renders each connection entry in a list as a label with its name and icon, taking the list's
 * font and its selection or normal colours. The same label instance is returned for every cell, so
 * each call must set every visual property again.
 */
package com.lf.commons.cache.view;

import com.lf.commons.database.ConnectionDef;
import com.lf.commons.ui.IconCache;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class ConnectionCellRenderer extends JLabel implements ListCellRenderer {

  public ConnectionCellRenderer() {
    // The label must be opaque, or the background colour chosen for each cell would not be
    // painted.
    super.setOpaque(true);
  }

  /* (non-Javadoc)
   * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
   */
  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    
    if (isSelected) {
      setBackground(list.getSelectionBackground());
      setForeground(list.getSelectionForeground());
    } else {
      setBackground(list.getBackground());
      setForeground(list.getForeground());
    }
    
    // The cast expects every list element to be a ConnectionDef.
    ConnectionDef def = (ConnectionDef) value;
    
    // If reading the entry throws, the label keeps the text and icon from the previously rendered
    // cell.
    try {
      setText(def.getName2());
      
      ImageIcon icon = def.getIcon();
      
      // An entry without its own icon falls back to the shared default icon.
      if (icon == null) {
        icon = IconCache.loadIcon(IconCache.DEFAULT_ICON.toString());
      }
      
      setIcon(icon);
      setFont(list.getFont());
    } catch (Exception ex) {
      // ignored
    }
    
    return this;
  }
}
