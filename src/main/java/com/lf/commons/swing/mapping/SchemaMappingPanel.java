package com.lf.commons.swing.mapping;

import java.awt.BorderLayout;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import com.lf.commons.core.Messages;
import com.lf.commons.data.ArgumentParser;
import com.lf.commons.data.DataMessage;

/**
 * Edits the schema mapping of a database connection: one row per schema alias of the application
 * with the schema it stands for in the database (the message kept under <code>PARAM_DB_SCHEMAS</code>).
 * The aliases come from {@link #setMapping(DataMessage)}; only the schemas are edited.
 */
public class SchemaMappingPanel extends JPanel
{
	private final DefaultTableModel model = new DefaultTableModel(new Object[] { Messages.getString(SchemaMappingPanel.class, "ALIAS"), Messages.getString(SchemaMappingPanel.class, "SCHEMA") }, 0)
	{
		@Override
		public boolean isCellEditable(int row, int column)
		{
			// Only the schema column is editable, so the aliases stay as setMapping gave them.
			return column == 1;
		}
	};
	private final JTable table = new JTable(model);

	/**
	 * Creates an empty mapping table.
	 */
	public SchemaMappingPanel()
	{
		super(new BorderLayout());
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	/**
	 * Shows a mapping, replacing the rows shown.
	 * @param mapping The schemas by alias
	 */
	public void setMapping(DataMessage mapping)
	{
		Entries entries = new Entries();
		// The mapping is copied into an Entries only to reach its entries.
		ArgumentParser.merge(mapping, entries);
		// Old rows are cleared first, so only this mapping is shown.
		model.setRowCount(0);
		for(Map.Entry<String, Object> entry : entries.entries()) model.addRow(new Object[] { entry.getKey(), entry.getValue() });
	}

	/**
	 * @return The mapping as edited: the schemas by alias
	 */
	public DataMessage getMapping()
	{
		// Ends an open edit, so the typed value is in the model before it is read.
		if(table.isEditing()) table.getCellEditor().stopCellEditing();
		DataMessage mapping = new DataMessage();
		// Aliases are cast to String, and each schema is put as the cell holds it.
		for(int i = 0; i < model.getRowCount(); i++) mapping.put((String)model.getValueAt(i, 0), model.getValueAt(i, 1));
		return mapping;
	}

	/** Gives access to the entries of a message */
	private static class Entries extends DataMessage
	{
		/**
		 * Subclassing is what gives access to the values map of DataMessage.
		 */
		Set<Map.Entry<String, Object>> entries()
		{
			return values.entrySet();
		}
	}
}
