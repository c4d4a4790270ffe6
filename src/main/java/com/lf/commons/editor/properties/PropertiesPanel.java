package com.lf.commons.editor.properties;

import com.lf.commons.core.Messages;
import com.lf.commons.io.EditorItem;
import com.lf.commons.io.document.PropertiesDocument;
import com.lf.commons.status.StatusDialog;
import com.lf.commons.status.StatusTab;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Date;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * A table of properties (key, value; sorted by key): the system properties, or those of a
 * {@link PropertiesDocument} given with {@link #setResult(EditorItem)}. The properties view of the
 * image editor and the properties tab of the status dialog, where a refresh reads the system
 * properties again.
 */
@SuppressWarnings("serial")
public class PropertiesPanel extends JPanel implements StatusTab
{
	/**
	 * Set by every fill, first in the constructor; getResult wraps this object.
	 */
	private Properties shown;

	private final DefaultTableModel model = new DefaultTableModel(new Object[] {Messages.getString(PropertiesPanel.class, "KEY"), Messages.getString(PropertiesPanel.class, "VALUE")}, 0)
	{
		@Override
		public boolean isCellEditable(int row, int column)
		{
			// The table only shows properties; no cell can be edited.
			return false;
		}
	};

	/** A table of the system properties. */
	public PropertiesPanel()
	{
		super(new BorderLayout());
		add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
		// A new panel shows the system properties until setResult replaces them.
		fill(System.getProperties());
	}

	/**
	 * @param props The properties
	 * @return A document of the properties, titled like the status dialog's tab
	 */
	public static EditorItem createUnitData(Properties props)
	{
		// Titled like the status dialog's tab; the content is the given properties object.
		return new PropertiesDocument(Messages.getString(PropertiesPanel.class, "TITLE"), "properties", new Date(), "text/properties", props, null, -1);
	}

	@Override
	public String getTitle()
	{
		return Messages.getString(PropertiesPanel.class, "TITLE");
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

	/** Shows the system properties; called in the background, the table is filled on the event thread. */
	@Override
	public void refresh()
	{
		// The table model may only change on the event dispatch thread, so the refill is queued
		// there.
		SwingUtilities.invokeLater(() -> fill(System.getProperties()));
	}

	@Override
	public void onHidden()
	{
	}

	@Override
	public void attach(StatusDialog dialog)
	{
	}

	/** @return A document of the properties shown */
	@Override
	public EditorItem getResult()
	{
		return createUnitData(shown);
	}

	/** @param item A document whose content is {@link Properties}; they are shown */
	@Override
	public void setResult(EditorItem item)
	{
		// Content that isn't Properties throws a ClassCastException here; null content fails in
		// fill.
		fill((Properties)item.getContent());
	}

	private void fill(Properties properties)
	{
		shown = properties;
		// Rows are cleared first so a refill doesn't add to the previous ones.
		model.setRowCount(0);
		// stringPropertyNames includes defaults and skips non-String entries; the TreeSet sorts
		// keys by String order, e.g. java.home before java.version before os.name.
		for(String key : new TreeSet<String>(properties.stringPropertyNames())) model.addRow(new Object[] {key, properties.getProperty(key)});
	}
}
