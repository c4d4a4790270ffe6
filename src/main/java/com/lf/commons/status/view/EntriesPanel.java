package com.lf.commons.status.view;

import com.lf.commons.io.EditorItem;

import java.io.File;

/**
 * Status tab with a list of entries and where they come from. By itself it shows the entries of
 * the class path; a document made by {@link #createUnitData(String, String[])} shows any list.
 */
@SuppressWarnings("serial")
public class EntriesPanel extends TableTab
{
	public EntriesPanel()
	{
		// Each class path entry becomes one row, with the property name as its source. This
		// assumes java.class.path is set.
		super(() -> buildRows("java.class.path", System.getProperty("java.class.path").split(File.pathSeparator)), "SOURCE", "ENTRY");
	}

	/** @return One (source, entry) row per entry */
	static Object[][] buildRows(String source, String[] entries)
	{
		// An empty array gives a table with no rows.
		Object[][] rows = new Object[entries.length][];
		for(int i = 0; i < entries.length; i++) rows[i] = new Object[] {source, entries[i]};
		return rows;
	}

	/**
	 * @param parser The source of the entries, e.g. the reader or file that lists them
	 * @param entryNames The entries
	 * @return A document of the entries
	 */
	public static EditorItem createUnitData(String parser, String[] entryNames)
	{
		return createDocument(EntriesPanel.class, buildRows(parser, entryNames));
	}
}
