package com.lf.commons.gui;

import java.awt.Component;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

/**
 * Filters collected components by the texts they show, e.g. to find the preference pages that
 * match a search.
 */
public final class ComponentTextFilter
{
	private ComponentTextFilter()
	{
	}

	/**
	 * Keeps only the components whose label or button text, tool tip or border title contains the
	 * text, ignoring case.
	 * @param components The components, filtered in place
	 * @param text The text to look for
	 */
	public static void filter(Vector components, String text)
	{
		// Both sides are lowered with Locale.ROOT so matching does not depend on the default
		// locale.
		String key = text.toLowerCase(Locale.ROOT);
		// An empty text keeps every component that shows any text, since every string contains "".
		// Elements must be Components.
		components.removeIf(comp -> !holds((Component)comp, key));
	}

	/**
	 * Empties the list and gives back its memory once the filtered components are no longer needed.
	 * @param components The components returned by {@link #filter(Vector, String)}
	 * @param text The text given to {@link #filter(Vector, String)}
	 */
	public static void shrink(Vector components, String text)
	{
		components.removeAllElements();
		// Releases the backing array, which removeAllElements alone keeps.
		components.trimToSize();
	}

	private static boolean holds(Component comp, String key)
	{
		// Plain AWT components have none of these texts and are always dropped.
		if(!(comp instanceof JComponent)) return false;
		JComponent c = (JComponent)comp;
		String shown = c instanceof JLabel ? ((JLabel)c).getText() : c instanceof AbstractButton ? ((AbstractButton)c).getText() : null;
		String title = c.getBorder() instanceof TitledBorder ? ((TitledBorder)c.getBorder()).getTitle() : null;
		for(String s : new String[] {shown, c.getToolTipText(), title})
		{
			if(s != null && s.toLowerCase(Locale.ROOT).contains(key)) return true;
		}
		return false;
	}
}
