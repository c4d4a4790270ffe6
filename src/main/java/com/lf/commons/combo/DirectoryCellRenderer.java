/*
 * Draws each entry of a DirectoryComboBox, whose item data is an Object array holding a FileObject
 * and its integer indentation level. The label is the base name of the FileObject. When the call
 * comes from BasicListUI.paintCell, the icon is shifted by the indentation level through
 * IconBadger; in every other case the plain icon is used. The icon is the system icon of the local
 * data directory when that setting is on, and otherwise the cached directory icon. Any exception
 * is printed and the component is returned as far as it was configured.
 */
package com.lf.commons.combo;

import com.lf.commons.core.Messages;
import com.lf.commons.io.LocalDataStore;
import com.lf.commons.ui.IconCache;
import com.lf.commons.status.IconKeys;
import com.lf.commons.util.ArrayUtils;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileSystemView;
import javax.swing.plaf.basic.BasicListUI;

import org.apache.commons.vfs2.FileObject;

/**
 * CellRenderer for the DirectoryComboBox
 *
 */
class DirectoryCellRenderer extends DefaultListCellRenderer
{
    final DirectoryComboBox owner;
    
    DirectoryCellRenderer(DirectoryComboBox owner)
    {
        super();
        
        this.owner = owner;
    }
    
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        try
        {
            // Focus alone also counts, so a focused but unselected cell gets the selection
            // colours.
            if (isSelected || cellHasFocus)
            {
                super.setBackground(list.getSelectionBackground());
                super.setForeground(list.getSelectionForeground());
            }
            else
            {
                super.setBackground(list.getBackground());
                super.setForeground(list.getForeground());
            }

            ComboItem lbItem = (ComboItem)value;
            // A null item or null data gives an empty cell; otherwise the data must be
            // {FileObject, Integer} as DirectoryComboBox builds it.
            Object[] data = lbItem != null ? (Object[])lbItem.getData() : null;
            
            if (data == null)
            {
                super.setText(null);
                super.setIcon(null);
                
                return this;
            }
            
            String name = ((FileObject)data[0]).getName().getBaseName();

            // An empty or null base name, as a root may have, is shown as "/".
            super.setText(name != null && !name.isEmpty() ? name : "/");
            
            super.setHorizontalAlignment(SwingConstants.LEFT);

            // use the plain icon unless we are painted from BasicListUI.paintCell
            boolean plainIcons = !ArrayUtils.isCalledFrom(BasicListUI.class, "paintCell");
            
            ImageIcon icon = null;
            
            // The local data icon is tried only when the URLLocalData value is true (default
            // false); any failure leaves icon null, so the cached directory icon is used instead.
            if ((Boolean)Messages.getValue("URLLocalData", false))
            {
                try
                {
                    LocalDataStore lds = LocalDataStore.getInstance();
                
                    try
                    {
                        // use the system icon of the local data directory, if it exists
                        if (lds.getDirectory().exists())
                        {
                            icon = (ImageIcon)FileSystemView.getFileSystemView().getSystemIcon(lds.getDirectory());
                        }
                    }
                    catch (Exception ex)
                    {
                        // ignore that
                    }
                }
                catch (Exception ex)
                {
                    // ignore that
                }
            }
            
            // get the standard icon
            if (icon == null) icon = (ImageIcon)IconCache.getInstance().request(IconKeys.DIRECTORY.toString());

            // For example, an item with level 2 painted by paintCell gets IconBadger.indent(icon,
            // 2, this).
            if (plainIcons) super.setIcon(icon);
            else
            {
                int indentLevel = ((Integer)data[1]).intValue();

                // draw the icon with the indentation level
                if (icon != null) super.setIcon(IconBadger.indent(icon, indentLevel, this));                
            }
        }
        catch (Exception ex)
        {
            // An item whose data has an unexpected type, for example, ends here with a
            // ClassCastException, and the renderer is still returned.
            ex.printStackTrace();
        }
        
        return this;
    }
}
