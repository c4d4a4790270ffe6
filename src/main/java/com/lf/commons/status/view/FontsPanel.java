package com.lf.commons.status.view;

import com.lf.commons.io.EditorItem;

import java.awt.GraphicsEnvironment;

/** Status tab with the font families installed on the system. */
@SuppressWarnings("serial")
public class FontsPanel extends TableTab
{
	public FontsPanel()
	{
		super(FontsPanel::buildRows, "FONT");
	}

	/** @return One row per font family, sorted */
	static Object[][] buildRows()
	{
		// One-column rows, in the order the graphics environment returns the family names.
		String[] names = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		Object[][] rows = new Object[names.length][];
		for(int i = 0; i < names.length; i++) rows[i] = new Object[] {names[i]};
		return rows;
	}

	/** @return A document of the font families */
	public static EditorItem createUnitData()
	{
		return createDocument(FontsPanel.class, buildRows());
	}
}
