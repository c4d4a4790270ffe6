package com.lf.commons.swing.format;

import java.awt.Component;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer for dates: the cell shows the date in a compact format, its tool tip in a
 * detailed one (e.g. <code>2020-01-31  14:05</code> and the full localized date and time).
 */
public class DateCellRenderer extends DefaultTableCellRenderer
{
	private final DateFormat cellFormat;
	private final DateFormat toolTipFormat;

	/**
	 * @param cellFormat The format of the cell text
	 * @param toolTipFormat The format of the tool tip
	 */
	public DateCellRenderer(DateFormat cellFormat, DateFormat toolTipFormat)
	{
		this.cellFormat = cellFormat;
		this.toolTipFormat = toolTipFormat;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Called first to get the selection colors and font. Text, tool tip and border are then
		// set here.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		boolean date = value instanceof Date;
		// Non-dates show as their text and null as empty. Only dates get a tool tip.
		setText(date ? cellFormat.format((Date)value) : value != null ? value.toString() : "");
		setToolTipText(date ? toolTipFormat.format((Date)value) : null);
		// This replaces the border the superclass set, including the focus border, with a 3-pixel
		// left inset.
		setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
		return this;
	}
}
