package com.lf.commons.f.diagnostics;

import com.lf.commons.ui.IconCache;
import com.lf.commons.report.PageSetup;
import com.lf.commons.report.PrintPage;

import java.awt.Component;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * This class is used to draw a PageSetup object in a list.
 */
public
class OrientationCellRenderer extends JLabel implements ListCellRenderer {

	// ***************************************************************************
	// Members
	// ***************************************************************************

	public final static URL PORTRAIT_URL = PrintPage.class.getResource("/com/lf/commons/resource/portrait_167.png");
	/**
	 * Both icon URLs are resolved once at class load; a missing resource leaves the field null,
	 * and rendering would then fail on toString.
	 */
	public final static URL LANDSCAPE_URL = PrintPage.class.getResource("/com/lf/commons/resource/landscape_167.png");


	// ***************************************************************************
	// Constructor
	// ***************************************************************************

	public OrientationCellRenderer() {
		// A JLabel is transparent by default, so without this the selection background set per
		// cell would not be painted.
		super.setOpaque(true);
		super.setVerticalTextPosition(JLabel.BOTTOM);
		super.setHorizontalTextPosition(JLabel.CENTER);
		super.setHorizontalAlignment(JLabel.CENTER);
		// The empty border adds five pixels of padding on each side around icon and text.
		super.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	}


	// ***************************************************************************
	// ListCellRenderer implementation
	// ***************************************************************************

	/**
	 * Gets the renderer for a cell.
	 *
	 * @param list			the list to draw in
	 * @param value			the row's value
	 * @param index			the row index
	 * @param isSelected	is the row selected?
	 * @param cellHasFocus	does the row have the focus?
	 * @return				the renderer
	 */
	public Component getListCellRendererComponent(
		JList list, Object value,
		int index, boolean isSelected, boolean cellHasFocus)
	{
		// Define background, foreground
		if (isSelected) {
			// One label instance is reused for every row, so colours must be set on every call or
			// a previous row's state leaks through.
			this.setBackground(list.getSelectionBackground());
			this.setForeground(list.getSelectionForeground());
		} else {
			this.setBackground(list.getBackground());
			this.setForeground(list.getForeground());

		}

		// Set text
		PageSetup ps = (PageSetup) value;
		// The value must be a PageSetup; any other list element causes a ClassCastException. A
		// null name is shown as empty text.
		setText(ps.getName()!=null ? ps.getName() : "");
		setFont(list.getFont());

		// Set icon (orientation 1: portrait)
		if ( ps.getOrientation() == 1 ) {
			// Only orientation 1 counts as portrait; every other value, including unknown ones,
			// gets the landscape icon.
			this.setIcon(IconCache.getIcon(PORTRAIT_URL.toString()));
		} else {
			this.setIcon(IconCache.getIcon(LANDSCAPE_URL.toString()));
		}

		// Returning the shared label is the usual renderer pattern; callers must not keep a
		// reference to it between calls.
		return this;

	} // getListCellRendererComponent

} // OrientationCellRenderer
