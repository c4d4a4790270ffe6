package com.lf.commons.laf;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * What the renderers need to know about the installed look and feel.
 */
public final class LookAndFeelState
{
	/** The key of the selected-cell background that Nimbus-like look and feels define */
	private static final String SELECTED_BACKGROUND = "Table[Enabled+Selected].textBackground";

	private static final LookAndFeelState INSTANCE = new LookAndFeelState();

	private LookAndFeelState()
	{
	}

	/**
	 * @return The state of the look and feel
	 */
	public static LookAndFeelState getInstance()
	{
		return INSTANCE;
	}

	/**
	 * @return <code>true</code> if the look and feel defines its own colours for selected table cells
	 * (key <code>Table[Enabled+Selected].textBackground</code>)
	 */
	public boolean isSelectedColorsEnabled()
	{
		// This is true only when the installed look and feel defines this key. Most look and feels
		// other than Nimbus-like ones leave it unset.
		return UIManager.getColor(SELECTED_BACKGROUND) != null;
	}

	/**
	 * @return <code>true</code> if the look and feel has selected-cell colours and a dark table background
	 */
	public boolean isDarkTheme()
	{
		Color bg = UIManager.getColor("Table.background");
		// Perceived brightness with the weights 299/587/114. For example, (60,63,65) gives
		// (17940+36981+7410)/1000 = 62, which is below 128 and so dark. White gives 255.
		return isSelectedColorsEnabled() && bg != null && (bg.getRed() * 299 + bg.getGreen() * 587 + bg.getBlue() * 114) / 1000 < 128;
	}
}
