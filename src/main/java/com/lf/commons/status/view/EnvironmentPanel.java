package com.lf.commons.status.view;

import com.lf.commons.io.EditorItem;

import java.util.TreeMap;

/** Status tab with the environment variables of the process, sorted by name. */
@SuppressWarnings("serial")
public class EnvironmentPanel extends TableTab
{
	public EnvironmentPanel()
	{
		super(EnvironmentPanel::buildRows, "NAME", "VALUE");
	}

	/** @return The environment variables as (name, value) rows */
	static Object[][] buildRows()
	{
		// The TreeMap sorts the variables by name, and toRows keeps the map's order.
		return toRows(new TreeMap<String, Object>(System.getenv()));
	}

	/** @return A document of the environment variables */
	public static EditorItem createUnitData()
	{
		return createDocument(EnvironmentPanel.class, buildRows());
	}
}
