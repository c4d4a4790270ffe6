/*
 * Renders cells of the file table by column: the first two columns read text, tooltip and icon
 * from a FileNodeLabel, the type and date columns show the value's string, and the size column
 * right-aligns a formatted size. One renderer component is reused for every cell, so each handled
 * column resets text, tooltip, icon and alignment.
 */
package com.lf.commons.filesystem;

import java.awt.Component;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import com.lf.commons.ui.tree.FileNodeLabel;
import com.lf.commons.core.Messages;
import com.lf.commons.util.ArrayUtils;

/**
 * Renderer for file table.<br><br>
 */
public class FileTableCellRenderer extends DefaultTableCellRenderer {
	
	/**
	 * Classpath URL of an icon resource; getResource returns null when the resource is absent.
	 */
	public static final URL flashIcon = FileTableCellRenderer.class.getResource("/com/lf/commons/resource/flash_16.png");
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
		
		// The superclass call applies selection and focus colours first; the branches below then
		// override text, icon and borders.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
		
		/*
		 * 0 -> file/folder icon and name
		 * 1 -> file name
		 * 2 -> file size
		 * 3 -> file type
		 * 4 -> date modified
		 */
		
		if (col == 0) {
			// Columns 0 and 1 must hold a FileNodeLabel, or the cast throws ClassCastException.
			// Column 0 also gets a 3-pixel left padding.
			FileNodeLabel fnl = (FileNodeLabel) value;
			setText(fnl.text);
			setToolTipText(fnl.toolTip);
			setIcon(fnl.icon);
			setHorizontalAlignment(SwingConstants.LEFT);
			super.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
			setHorizontalAlignment(SwingConstants.LEFT);
		} else if (col == 1) {
			FileNodeLabel fnl = (FileNodeLabel) value;
			setText(fnl.text);
			setToolTipText(fnl.toolTip);
			setIcon(fnl.icon);
			setHorizontalAlignment(SwingConstants.LEFT);
		} else if (col == 3) {			
			// Column 3 holds the type description; the tooltip repeats the shown text.
			setText(value.toString());
			setToolTipText(getText());
			setIcon(null);
			setHorizontalAlignment(SwingConstants.LEFT);
			super.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
		} else if (col == 2) {
			// Column 2 expects a Long. The cell shows a formatted size with trailing spaces, and
			// the tooltip shows the full byte count with a localized unit word.
			String sLen = ArrayUtils.formatSize(((Long) value).longValue());
			setText(sLen + "   ");
			sLen = ArrayUtils.formatCount(((Long) value).longValue());
			String text = Messages.getString(getClass(), "BYTES");
			setToolTipText(sLen + ' ' + text + ' ');
			setIcon(null);
			setHorizontalAlignment(SwingConstants.RIGHT);
			super.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 3));
		} else if (col == 4) {
			// Column 4 shows the value's toString, which for a Date is its default format.
			setText(value.toString());
			setToolTipText(getText());
			setIcon(null);
			setHorizontalAlignment(SwingConstants.LEFT);
			super.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
		} else if (col == 5) {
			// column 5 keeps the default rendering
		} else System.out.println("Unknown column with value " + value.toString());
		
		return this;

	}
	
}
