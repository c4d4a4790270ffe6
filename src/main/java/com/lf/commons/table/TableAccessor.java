package com.lf.commons.table;

import java.awt.Point;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * The scroll pane of a table (set with {@link #setViewportView(java.awt.Component)}) that reads
 * cells by column name (the column identifiers), refreshes the table and keeps its scroll
 * position over a refresh.
 */
public class TableAccessor extends JScrollPane
{
	private Point savedScroll;

	/**
	 * JScrollPane calls this while it is being constructed, so the viewport is always a ScrollView
	 * and the cast in getScrollView holds.
	 */
	@Override
	protected JViewport createViewport()
	{
		return new ScrollView();
	}

	/** @return The viewport showing the table */
	public ScrollView getScrollView()
	{
		return (ScrollView)getViewport();
	}

	private JTable getTable()
	{
		// The view must be a JTable, or the cast throws.
		return (JTable)getViewport().getView();
	}

	/**
	 * @param dataName A column identifier
	 * @return The view index of the column
	 * @throws IllegalArgumentException If the table has no such column
	 */
	public int getColumnIndex(String dataName)
	{
		// The index is in the view's column order, so it changes when the user moves columns.
		return getTable().getColumnModel().getColumnIndex(dataName);
	}

	/**
	 * @param row A view row
	 * @param dataName A column identifier
	 * @return The value of the cell
	 */
	public Object getValueAt(int row, String dataName)
	{
		return getTable().getValueAt(row, getColumnIndex(dataName));
	}

	/**
	 * @param dataName A column identifier
	 * @return The renderer of the column, else the table's renderer for the column's class
	 */
	public TableCellRenderer getColumnRenderer(String dataName)
	{
		JTable table = getTable();
		int column = getColumnIndex(dataName);
		TableCellRenderer renderer = table.getColumnModel().getColumn(column).getCellRenderer();
		// A column without its own renderer falls back to the table's default renderer for the
		// column class.
		return renderer != null ? renderer : table.getDefaultRenderer(table.getColumnClass(column));
	}

	/** Redraws the table with the current data of its model. */
	public void apply()
	{
		// Only an AbstractTableModel is told of the change. Other models are just revalidated and
		// repainted.
		if(getTable().getModel() instanceof AbstractTableModel) ((AbstractTableModel)getTable().getModel()).fireTableDataChanged();
		revalidate();
		repaint();
	}

	/** Remembers the scroll position. */
	public void saveScroll()
	{
		savedScroll = getViewport().getViewPosition();
	}

	/** @return Whether a scroll position is remembered */
	public boolean isScrollSaved()
	{
		return savedScroll != null;
	}

	/** Scrolls to the remembered position, if any, and forgets it. */
	public void restoreScroll()
	{
		// The position is forgotten even when none was saved, so a second restore does nothing.
		if(savedScroll != null) getViewport().setViewPosition(savedScroll);
		savedScroll = null;
	}

	/**
	 * @param restore <code>true</code> to scroll to the remembered position once the pending
	 * updates of the table are done, <code>false</code> to forget it
	 */
	public void setRestoreScroll(boolean restore)
	{
		// invokeLater queues the restore behind the events already pending, e.g. those from apply.
		// The saved position is read when the queued call runs, not now.
		if(restore) SwingUtilities.invokeLater(this::restoreScroll);
		else savedScroll = null;
	}
}
