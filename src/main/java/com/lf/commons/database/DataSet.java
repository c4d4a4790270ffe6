package com.lf.commons.database;

import com.lf.commons.data.DataMessage;

import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A row of values for a database table, queued for a connector by
 * {@link DatabaseConnectionManager#appendDataSet} and written by the connector's logger: its
 * values, in the order they were put, fill the <code>?</code> parameters of the INSERT query,
 * where <code>%table%</code> stands for the target table. Also reads values of results for
 * {@link AbstractDatabaseConnector}.
 */
public class DataSet extends DataMessage
{
	private String insertQuery = null;
	private String targetTable = null;
	private AbstractDatabaseConnector connector = null;
	private QueueListener updater = null;

	/** @return The INSERT query (<code>null</code> if not set) */
	public String getInsertQuery()
	{
		return insertQuery;
	}

	/** @param insertQuery The INSERT query with a <code>?</code> per value */
	public void setInsertQuery(String insertQuery)
	{
		this.insertQuery = insertQuery;
	}

	/** Same as {@link #getInsertQuery()} */
	public String getSqlInsert() { return getInsertQuery(); }
	/** Same as {@link #setInsertQuery(String)} */
	public void setSqlInsert(String insertQuery) { setInsertQuery(insertQuery); }

	/** @return The target table (<code>null</code> if not set) */
	public String getTargetTable()
	{
		return targetTable;
	}

	/** @param targetTable The target table */
	public void setTargetTable(String targetTable)
	{
		this.targetTable = targetTable;
	}

	/** Same as {@link #getTargetTable()} */
	public String getTable() { return getTargetTable(); }
	/** Same as {@link #setTargetTable(String)} */
	public void setTable(String targetTable) { setTargetTable(targetTable); }

	/** @return The connector the dataset is bound to (<code>null</code> if none) */
	public AbstractDatabaseConnector getConnector()
	{
		return connector;
	}

	/** @param connector The connector the dataset is bound to */
	public void setConnector(AbstractDatabaseConnector connector)
	{
		this.connector = connector;
	}

	/** @return The listener told when the dataset has been written (<code>null</code> if none) */
	public QueueListener getUpdater()
	{
		return updater;
	}

	/** @param updater The listener told when the dataset has been written */
	public void setUpdater(QueueListener updater)
	{
		this.updater = updater;
	}

	/** @return The values in the order they were put */
	public Object[] getValues()
	{
		// toArray makes a new array, so changing it does not change the dataset.
		return values.values().toArray();
	}

	/**
	 * @param connector The connector of the results
	 * @param rs The results, on a row
	 * @param field The column
	 * @return The elements of an SQL array, or the comma separated parts of a text;
	 *         <code>null</code> for NULL
	 * @throws IllegalArgumentException If the column can't be read
	 */
	public String[] readStringArray(AbstractDatabaseConnector connector, ResultSet rs, String field)
	{
		try {
			Object value = connector.readObject(rs, field);
			// Text is split without trimming, and split drops trailing empty parts, e.g. "a, b"
			// gives ["a", " b"], "a,," gives ["a"] and "" gives [""].
			if(!(value instanceof Array)) return value == null ? null : value.toString().split(",");
			// This assumes the driver returns an object array. NULL elements stay null in the
			// result.
			Object[] elements = (Object[])((Array)value).getArray();
			String[] texts = new String[elements.length];
			for(int i = 0; i < texts.length; i++) texts[i] = elements[i] == null ? null : elements[i].toString();
			return texts;
		} catch(SQLException e) {
			// SQLException is turned into an unchecked exception so callers need no throws clause.
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * @param connector The connector of the results
	 * @param rs The results, on a row
	 * @param field The column
	 * @param vendor The text a vendor stores for true in flag columns (e.g. "Y"), compared
	 *        ignoring case; <code>null</code> to read a JDBC boolean
	 * @return The flag
	 * @throws IllegalArgumentException If the column can't be read
	 */
	public boolean readBoolean(AbstractDatabaseConnector connector, ResultSet rs, String field, String vendor)
	{
		try {
			// Without a vendor text, getBoolean reads NULL as false and the connector is not used.
			// With one, any other text is false.
			return vendor == null ? rs.getBoolean(field) : vendor.equalsIgnoreCase(connector.readString(rs, field));
		} catch(SQLException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
