/*
 * Renders LinkValue cells as single-line HTML labels colored like hyperlinks. Labels are
 * underlined when the look and feel asks for it and the link has a URI or an action, and struck
 * through when the strike check says so. On its first call the renderer binds to the table and
 * installs a LinkMouseListener. That listener writes lastMousePoint, which the renderer reads to
 * paint the hovered link in the active color. Other non-null values are shown as plain text, and
 * null values clear the text and tooltip.
 */
package com.lf.commons.ui.table;

import com.lf.commons.laf.LookAndFeelState;
import com.lf.commons.table.DisplayTextProvider;
import com.lf.commons.table.renderer.TextRenderer;
import com.lf.commons.text.HtmlEscaper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**	Table cell renderer for links (VFSURIs or activation listeners) wrapped by {@link LinkValue} in a table cell (e.g. filenames).
*/
public class LinkCellRenderer extends TextRenderer implements DisplayTextProvider
{	private Color linkColor;
	private Color activeLinkColor;
	private Color visitedLinkColor;
	private boolean underlined;
	/**
	 * Bound by the first getTableCellRendererComponent call and used by LinkMouseListener for hit
	 * tests, cursor changes and repaints.
	 */
	JTable table;
	private Border focusBorder;
	private Border cellBorder;
	/**
	 * The table's cursor as it was at binding time, which the listener restores over cells without
	 * an active link.
	 */
	Cursor defaultCursor;
	/**
	 * The last mouse position in table coordinates, written by LinkMouseListener and null until
	 * the mouse first moves or exits.
	 */
	Point lastMousePoint;
	/**
	 * Optional; while it is null, no link is ever struck through.
	 */
	private CellStrikeCheck strikeCheck = null;

	/** Standard constructor.
	 */
	public LinkCellRenderer()
	{	super();
		this.init();
	}

	private void init()
	{	this.updateUI();
		super.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
		super.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		super.setHorizontalAlignment(JLabel.LEFT);
		// The cell is opaque so the background chosen on each render call is actually painted.
		super.setOpaque(true);
	} // private void init()

	/** Sets the {@link CellStrikeCheck}.
		@param	check
	 */
	public void setStrikeCheck(CellStrikeCheck check)
	{	this.strikeCheck = check;
	} // public void setStrikeCheck(CellStrikeCheck check)

	// overridden method
	@Override
	public void updateUI()
	{	super.updateUI();
		// The hyperlink colors and the underline flag are re-read whenever the look and feel
		// changes.
		linkColor = UIManager.getColor("Hyperlink.foreground");
		activeLinkColor = UIManager.getColor("Hyperlink.activeForeground");
		visitedLinkColor = UIManager.getColor("Hyperlink.visitedForeground");
		underlined = UIManager.getBoolean("Hyperlink.drawUnderline");
		// Unfocused cells get an empty border with the focus border's insets.
		focusBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
		if (focusBorder != null)
		{	Insets insets = focusBorder.getBorderInsets(this);
			// The unfocused border has the same insets as the focus border, so text does not shift
			// when focus moves between cells.
			cellBorder = new EmptyBorder(insets.top,insets.left,insets.bottom,insets.right);
		}
		else
		{	focusBorder = cellBorder = new EmptyBorder(1, 1, 1, 1);
		}
	} // public void updateUI()

	// Overriden method
	@Override
	public Component getTableCellRendererComponent(final JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{	if (this.table == null)
		{	this.table = table;
			// Captured only once, when the renderer binds to the table.
			defaultCursor = table.getCursor();
			boolean mouseListener = false;
			MouseListener[] mls = table.getMouseListeners();
			// This search stops a second LinkMouseListener from being added when another
			// LinkCellRenderer, for example one in another column, has already installed one on
			// this table.
			for (int i = 0; i < mls.length; i++)
			{	if (mls[i] instanceof LinkMouseListener)
				{	mouseListener = true;
					break;
				}
			}
			if (!mouseListener)
			{	LinkMouseListener ms = new LinkMouseListener(this);
				table.addMouseMotionListener(ms);
				table.addMouseListener(ms);
			}
		}
		if (value instanceof LinkValue)
		{	LinkValue linkValue = (LinkValue)value;
			boolean strike = (strikeCheck != null) && strikeCheck.isStruckThrough(table, row, column);
			String text = linkValue.getLabel();
			// Only active links, meaning those with a URI or an action, are underlined. For
			// example, label Report with no strike becomes <html><table><tr><td
			// nowrap><u>Report</u></td></tr></table></html>.
			if( underlined && (linkValue.getUri()!=null || linkValue.getAction()!=null))
			{	String jT = HtmlEscaper.escape(text, null);
				// The nowrap table cell keeps the label on one line.
				text = "<html><table><tr><td nowrap>" + (strike?"<strike>":"") + "<u>"+jT+"</u>" + (strike?"</strike>":"")+"</td></tr></table></html>";
			}
			else
			{	if( strike )
				{	String jT = HtmlEscaper.escape(text, null);
					text = "<html><table><tr><td nowrap><strike>"+jT+"</strike></td></tr></table></html>";
				}
				else
				{	String jT = HtmlEscaper.escape(text, null);
					text = "<html><table><tr><td nowrap>"+jT+"</td></tr></table></html>";
				}
			}
			setText(text);
			// LinkValue falls back to the URI path when no tooltip was given.
			setToolTipText(linkValue.getTooltip());
			boolean visited = linkValue.isVisited();
			// Colors
			if (isSelected)
			{	if( LookAndFeelState.getInstance().isSelectedColorsEnabled() )
				{	super.setForeground(UIManager.getColor("Table[Enabled+Selected].textForeground"));
					super.setBackground(UIManager.getColor("Table[Enabled+Selected].textBackground"));
				} else
				{	super.setForeground(UIManager.getColor("Table.selectionForeground"));
					super.setBackground(UIManager.getColor("Table.selectionBackground"));
				}
			}
			else
			{	Color fg = (visited ? visitedLinkColor : linkColor);
				// A link with neither a URI nor an action is inert and is drawn in the table's
				// normal foreground.
				if( linkValue.getUri() == null && linkValue.getAction() == null )
				{	fg = table.getForeground();
				} else
				{	Rectangle cellRect = table.getCellRect(row, column, false);
					// The active color is used only for the cell that contains the last mouse
					// point. LinkMouseListener repaints both the old and the new cell, so the
					// color moves with the mouse.
					if( lastMousePoint != null)
					{	if( cellRect.contains(lastMousePoint) )
						{	fg = activeLinkColor;
						}
					}
				}
				setForeground(fg);
				super.setBackground(UIManager.getColor("Table.background"));
				// Check for filter match
				boolean filterMatch = false;
				// An active advanced filter takes precedence over the simple filterEnabled check,
				// and on a match the match colors override the link colors.
				boolean advancedFilter = ((super.filter != null) && super.filter.isActive());
				if( advancedFilter )
				{	if( super.filter != null )
					{	filterMatch = super.filter.matches(value);
					}
				} else
				{	if( filterEnabled )
					{	filterMatch = super.matches(value);
					}
				}
				if( filterMatch )
				{	if( matchForeground != null )
					{	super.setForeground(matchForeground);
					}
					if( matchBackground != null )
					{	super.setBackground(matchBackground);
					}
				}
			}
		} else if( value != null)
		{	String val = String.valueOf(value);
			// A toString() that yields null or the text "null" is shown as empty.
			if( val.equals("null") ) val = "";
			setText(val);
			setToolTipText(getText());
			// For non-link selected cells the foreground is always the plain selection color, and
			// only the background follows the selected-colors flag.
			if (isSelected)
			{	super.setForeground(UIManager.getColor("Table.selectionForeground"));
				if( LookAndFeelState.getInstance().isSelectedColorsEnabled() )
				{	super.setBackground(UIManager.getColor("Table[Enabled+Selected].textBackground"));
				} else
				{	super.setBackground(UIManager.getColor("Table.selectionBackground"));
				}
			} else
			{	setForeground(table.getForeground());
				super.setBackground(UIManager.getColor("Table.background"));
			}
		} else
		{	setText(null);
			setToolTipText(null);
		}
		// The focused cell gets the look-and-feel focus border, and every other cell gets the
		// empty border with the same insets.
		setBorder((hasFocus) ? focusBorder : cellBorder);
		return this;
	} // public Component getTableCellRendererComponent(final JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)

	// Override superclass' method
	@Override
	public String getDisplayText(Object value, int row, int column, Component component)
	{	if( value instanceof LinkValue)
		{	LinkValue linkValue = (LinkValue)value;
			// The plain label is returned without the HTML wrapper, so consumers of display text
			// see only the visible words.
			String text = linkValue.getLabel();
			if( underlined && linkValue.getUri() == null  && linkValue.getAction() != null)
			{
			}
			return text;
		} else if( value != null)
		{	return String.valueOf(value);
		}
		return "";
	}
} // public class LinkCellRenderer extends TextRenderer implements DisplayTextProvider
