/*
 * Renders table cells as plain text with a 3-pixel left padding and uses look-and-feel colors for
 * selected and unselected cells. Unselected cells that the supplied CellHighlightCheck marks get
 * the fixed highlight colors instead. getDisplayText returns the same text the cell shows, with
 * null shown as empty. The no-argument constructor works only at design time, and the
 * three-argument constructor rejects any null argument.
 */
package com.lf.commons.ui.table;

import com.lf.commons.laf.LookAndFeelState;
import com.lf.commons.table.DisplayTextProvider;

import java.awt.Color;
import java.awt.Component;
import java.beans.Beans;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**	A simple table cell renderer which is used to highlight cells / rows.
	Null values are shown as empty text.
*/
public class HighlightRenderer extends DefaultTableCellRenderer implements DisplayTextProvider
{	protected CellHighlightCheck highlighter = null;
	/**
	 * Color that replaces the look-and-feel background on highlighted, unselected cells.
	 */
	protected Color highlightBackground = null;
	protected Color highlightForeground = null;

	/** Constructor
		@throws	InstantiationException
	*/
	public HighlightRenderer() throws InstantiationException
	{	super();
		// Bean compatibility code
		if( !Beans.isDesignTime() ) throw new InstantiationException("Do not use this constructor!");
	}

	/** Constructor
		@param	highlighter
		@param	highlightBackground
		@param	highlightForeground
	*/
	public HighlightRenderer(CellHighlightCheck highlighter, Color highlightBackground, Color highlightForeground)
	{	super();
		// Because all three arguments are checked here, the highlighter call during rendering
		// cannot hit a null check on instances built with this constructor.
		if( highlighter== null ) throw new NullPointerException();
		if( highlightBackground == null ) throw new NullPointerException();
		if( highlightForeground== null ) throw new NullPointerException();
		this.highlighter = highlighter;
		this.highlightBackground = highlightBackground;
		this.highlightForeground = highlightForeground;
	}

	// Overrride superclass' method.
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{	super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		String text = (value != null)?value.toString():"";
		super.setText((text != null)?text:"");
		// Set tooltip text to the full value
		super.setToolTipText(text);
		// Border
		super.setBorder(BorderFactory.createEmptyBorder(0,3,0,0));
		// Colors
		if( isSelected )
		{	if( LookAndFeelState.getInstance().isSelectedColorsEnabled() )
			{	super.setForeground(UIManager.getColor("Table[Enabled+Selected].textForeground"));
				// When LookAndFeelState enables selected colors, the state-qualified keys replace
				// the plain selection keys.
				super.setBackground(UIManager.getColor("Table[Enabled+Selected].textBackground"));
			} else
			{	super.setForeground(UIManager.getColor("Table.selectionForeground"));
				super.setBackground(UIManager.getColor("Table.selectionBackground"));
			}
		} else
		{	super.setForeground(UIManager.getColor("Table.foreground"));
			// Colors are reset on every call because one renderer component paints many cells.
			// Without this reset, a highlighted cell's colors would carry over to the next cell
			// painted.
			super.setBackground(UIManager.getColor("Table.background"));
			// The highlight is applied only to unselected cells, so a selected row keeps its
			// selection colors.
			if( highlighter.isHighlighted(table, row, column) )
			{	if( highlightForeground != null )
				{	super.setForeground(highlightForeground);
				}
				if( highlightBackground != null )
				{	super.setBackground(highlightBackground);
				}
			}
		}
		// The same component is returned for every cell and is configured anew on each call.
		return this;
	}

	// Override superclass' method
	@Override
	public String getDisplayText(Object value, int row, int column, Component component)
	{	String text = (value != null)?value.toString():"";
		// This covers a value whose toString() returns null, so callers always get a non-null
		// string.
		if( text == null ) text = "";
		return text;
	}
}
