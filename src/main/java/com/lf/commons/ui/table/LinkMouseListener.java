/*
 * Mouse handler that LinkCellRenderer installs on its table and that works through the renderer's
 * package-private table, defaultCursor and lastMousePoint fields. Movement switches to a hand
 * cursor over cells holding an active LinkValue and restores the default cursor elsewhere.
 * Movement and exit also record the pointer and repaint the old and new hover cells. A release
 * over a link marks it visited, then opens its URI, or calls its action when there is no URI.
 */
package com.lf.commons.ui.table;

import com.lf.commons.util.ArrayUtils;
import com.lf.vfslib.net.VFSURI;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LinkMouseListener extends MouseAdapter
{	final LinkCellRenderer owner;
	LinkMouseListener(LinkCellRenderer renderer) {
		super();
		this.owner = renderer;
	}
	@Override
	public void mouseMoved(MouseEvent e) {
		Point p = e.getPoint();
		int column = owner.table.columnAtPoint(p);
		int row = owner.table.rowAtPoint(p);
		// rowAtPoint and columnAtPoint return -1 outside any cell, so getValueAt is skipped and
		// the cursor falls back to the default.
		Object val = (row < 0 || column < 0) ? null : owner.table.getValueAt(row, column);
		if (val instanceof LinkValue)
		{	LinkValue linkValue = (LinkValue)val;
			if( linkValue.getUri() == null && linkValue.getAction() == null )
			{	owner.table.setCursor(owner.defaultCursor);
			} else
			{	owner.table.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}
		} else
		{	owner.table.setCursor(owner.defaultCursor);
		}
		updateHover(p);
	} // public void mouseMoved(MouseEvent e)

	@Override
	public void mouseExited(MouseEvent e)
	{	updateHover(e.getPoint());
	} // public void mouseExited(MouseEvent e)

	private void updateHover(Point p) {
		int column = owner.table.columnAtPoint(p);
		int row = owner.table.rowAtPoint(p);
		Rectangle update = owner.table.getCellRect(row, column, false);
		if (owner.lastMousePoint != null) {
			Rectangle lastUpdate = owner.table.getCellRect(owner.table.rowAtPoint(owner.lastMousePoint), owner.table.columnAtPoint(owner.lastMousePoint), false);
			// The union covers both cells. For example, moving from row 2 to row 3 in one column
			// repaints a rectangle spanning both rows, so the old link drops the active color and
			// the new one gains it.
			update = update.union(lastUpdate);
		}
		// The point is stored before the repaint is requested, so the next paint of these cells
		// sees the new hover position.
		owner.lastMousePoint = p;
		owner.table.repaint(update);
	} // private void updateHover(Point p)

	@Override
	public void mouseReleased(MouseEvent e)
	{	Point p = e.getPoint();
		int column = owner.table.columnAtPoint(p);
		int row = owner.table.rowAtPoint(p);
		Object val = (row < 0 || column < 0) ? null : owner.table.getValueAt(row, column);

		if (val instanceof LinkValue)
		{	LinkValue linkValue = (LinkValue)val;
			// A URI takes priority, and the action is consulted only when the URI is null.
			VFSURI linkUri = linkValue.getUri();
			if( linkUri != null )
			{	try
				{	linkValue.setVisited(true);
					ArrayUtils.openUri(linkUri.toString());
				} catch (Exception x)
				{	x.printStackTrace();
				}
			} else
			{	LinkActivationListener action = linkValue.getAction();
				if( action != null )
				{	try
					{	linkValue.setVisited(true);
						action.onActivated(linkValue);
					} catch (Exception x)
					{	x.printStackTrace();
					}
				}
			}
		}
	} // public void mouseReleased(MouseEvent e)
} // class LinkMouseListener extends MouseAdapter
