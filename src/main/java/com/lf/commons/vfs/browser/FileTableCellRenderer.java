/*
 * Renders the file table. Column 0 shows a name with icon and tooltip from a FileNodeLabel,
 * columns 1 and 3 show permission and type text, column 2 shows a short size with the exact byte
 * count as tooltip, and column 4 shows a value whose text is also its tooltip. Each call first
 * lets DefaultTableCellRenderer apply selection and focus styling, then overrides text, icon,
 * alignment and padding for the column.
 */
package com.lf.commons.vfs.browser;

import com.lf.commons.ui.tree.FileNodeLabel;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.vfs.window.FileInfoPanel;
import com.lf.vfslib.net.VFSConnection;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer for File items. Similar to <code>DefaultTableCellRenderer</code>,
 * but contains icons
 * @see javax.swing.table.DefaultTableCellRenderer
 */
public class FileTableCellRenderer extends DefaultTableCellRenderer {
	protected VFSConnection connection = null;
	
	public void setConnection(VFSConnection connection){
		this.connection = connection;
	}
  @Override
  public Component getTableCellRendererComponent(JTable table, Object value,
    boolean isSelected, boolean hasFocus, int row, int column) {
    // The superclass call applies colours and border for the selection and focus state; the
    // branches below only replace text, icon, alignment and insets on this shared component.
    super.getTableCellRendererComponent(table, value,
      isSelected, hasFocus, row, column);
    // Column 0 must hold a FileNodeLabel (name), 1 and 3 text (drwx, type), column 2 a non-null
    // Long (size); other types throw ClassCastException.
    if (column == 0)
    {
			FileNodeLabel label = (FileNodeLabel)value;
			setText(label.text);
			setToolTipText(label.toolTip);
			setIcon(label.icon);
			setHorizontalAlignment(LEFT);
			super.setBorder(BorderFactory.createEmptyBorder(0,3,0,0));
    }
    else if (value instanceof FileNodeLabel)
    {
			FileNodeLabel label = (FileNodeLabel)value;
			setText(label.text);
			setToolTipText(label.toolTip);
			setIcon(label.icon);
			setHorizontalAlignment(LEFT);
    }
    else if (column == 1 || column == 3)
    {
    	if (value!=null)
    		setText(value.toString());
    	else setText(null);
			setIcon(null);
			setHorizontalAlignment(LEFT);
			super.setBorder(BorderFactory.createEmptyBorder(0,3,0,0));
    }
    else if (column == 2)
    {
			// Three trailing spaces and a 3-pixel right inset keep right-aligned sizes off the
			// cell edge; the tooltip gives the full byte count with the localized bytes label.
			setText(ArrayUtils.formatSize(((Long)value).longValue())+"   ");
			String strBytes = ArrayUtils.formatBytes(((Long)value).longValue());
			String strBytesLbl = com.lf.commons.core.Messages.getString(FileInfoPanel.class,"BYTES")+' ';
			setToolTipText(strBytes+' '+strBytesLbl);
			setIcon(null);
			setHorizontalAlignment(RIGHT);
			super.setBorder(BorderFactory.createEmptyBorder(0,0,0,3));
    }
    else if (column == 4)
    {
    	if (value!=null)
    		setText(value.toString());
    	else setText(null);
			// The tooltip repeats the text, so a truncated cell can still be read in full.
			setToolTipText(getText());
			setIcon(null);
			setHorizontalAlignment(LEFT);
			super.setBorder(BorderFactory.createEmptyBorder(0,3,0,0));
    }
    else if (column == 5)
    {
    }
    else System.out.println("Unknown column with value "+value.toString());
    return this;
  }
}
