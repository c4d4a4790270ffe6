package com.lf.commons.status.view;

import com.lf.commons.config.ConfigContext;
import com.lf.commons.core.Messages;
import com.lf.commons.data.ArgumentParser;
import com.lf.commons.data.DataMessage;
import com.lf.commons.io.EditorItem;
import com.lf.commons.io.model.ModelDocument;
import com.lf.commons.status.StatusDialog;
import com.lf.commons.status.StatusTab;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.function.Supplier;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * A status tab that shows a read-only table of text rows, read anew on each refresh. Its title
 * and column names are the texts <code>TITLE</code> and the column keys of the concrete class.
 */
@SuppressWarnings("serial")
abstract class TableTab extends JPanel implements StatusTab
{
	/**
	 * Called again on every refresh, so each refresh reads current values.
	 */
	private final Supplier<Object[][]> source;
	private final Object[] columnNames;
	final JTable table = new JTable();
	/**
	 * The rows last shown. They are empty until the first refresh or setResult, and getResult
	 * stores exactly these.
	 */
	private Object[][] rows = new Object[0][];

	/**
	 * @param source Reads the rows
	 * @param columnKeys The text keys of the column names
	 */
	TableTab(Supplier<Object[][]> source, String... columnKeys)
	{
		super(new BorderLayout());
		this.source = source;
		this.columnNames = new Object[columnKeys.length];
		// Texts are looked up by the concrete class, so each subclass needs its own column keys
		// and TITLE.
		for(int i = 0; i < columnKeys.length; i++) columnNames[i] = Messages.getString(getClass(), columnKeys[i]);
		table.setModel(new DefaultTableModel(columnNames, 0)
		{
			@Override
			public boolean isCellEditable(int row, int column)
			{
				// Every cell is read-only.
				return false;
			}
		});
		// Columns stay in the order the rows are built.
		table.getTableHeader().setReorderingAllowed(false);
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	@Override
	public String getTitle()
	{
		return Messages.getString(getClass(), "TITLE");
	}

	@Override
	public Component getComponent()
	{
		return this;
	}

	@Override
	public boolean isRefreshEnabled()
	{
		return true;
	}

	@Override
	public void refresh()
	{
		show(source.get());
	}

	@Override
	public void onHidden()
	{
	}

	/** @return A document of the rows shown */
	@Override
	public EditorItem getResult()
	{
		return createDocument(getClass(), rows);
	}

	/** @param item A document made by {@link #getResult()} or the class's <code>createUnitData</code>; its rows are shown */
	@Override
	public void setResult(EditorItem item)
	{
		Class[] types = new Class[columnNames.length];
		// Every column is read back as text, matching the string rows the tabs write.
		Arrays.fill(types, String.class);
		// Assumes a ModelDocument; any other EditorItem throws ClassCastException.
		show(ArgumentParser.readTable(((ModelDocument)item).getContent(), types));
	}

	@Override
	public void attach(StatusDialog dialog)
	{
	}

	/** Shows rows; off the event thread (a refresh runs in the background) the table is changed later on it. */
	private void show(Object[][] rows)
	{
		this.rows = rows;
		// Rows and column names are replaced together.
		Runnable update = () -> ((DefaultTableModel)table.getModel()).setDataVector(rows, columnNames);
		// Swing models must be changed on the event thread, so calls from other threads are queued
		// onto it.
		if(SwingUtilities.isEventDispatchThread()) update.run();
		else SwingUtilities.invokeLater(update);
	}

	/** @return The entries as (key, value text) rows, in the map's order */
	static Object[][] toRows(Map<String, ?> map)
	{
		Object[][] rows = new Object[map.size()][];
		int i = 0;
		// String.valueOf turns a null value into "null".
		for(Map.Entry<String, ?> entry : map.entrySet()) rows[i++] = new Object[] {entry.getKey(), String.valueOf(entry.getValue())};
		return rows;
	}

	/**
	 * @param owner The tab class, whose TITLE names the document
	 * @param rows The rows
	 * @return An uncompressed UTF-8 document of the rows, as a tab stores them
	 */
	static EditorItem createDocument(Class<?> owner, Object[][] rows)
	{
		DataMessage data = new DataMessage();
		// The document uses ConfigContext's comment text and is stored uncompressed, UTF-8 and
		// formatted.
		data.setComment(Messages.getString(ConfigContext.class, "CONFIG_COMMENT"));
		data.setCompression("UNCOMPRESSED");
		data.setEncoding("UTF-8");
		data.setFormatted(true);
		ArgumentParser.writeTable(data, rows);
		// The document is named by the owner's TITLE and stamped with the current time.
		return new ModelDocument(Messages.getString(owner, "TITLE"), null, new Date(), null, data, -1);
	}
}
