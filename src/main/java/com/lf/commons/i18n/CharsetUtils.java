package com.lf.commons.i18n;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Helpers for charsets and localized component texts.
 */
public final class CharsetUtils
{
	private CharsetUtils()
	{
	}

	/**
	 * @param charsetName The charset name
	 * @return Whether the charset is supported (<code>false</code> for <code>null</code> or an illegal name)
	 */
	public static boolean isSupported(String charsetName)
	{
		try {
			// The null check comes first because Charset.isSupported throws for a null name. An
			// illegal name also throws rather than returning false.
			return charsetName != null && Charset.isSupported(charsetName);
		} catch(IllegalCharsetNameException e) {
			return false;
		}
	}

	/**
	 * Sets the title of the component's titled border; another border is wrapped into a titled one.
	 * @param component The component
	 * @param title The title
	 */
	public static void setBorderTitle(JComponent component, String title)
	{
		Border border = component.getBorder();
		if(border instanceof TitledBorder) {
			((TitledBorder)border).setTitle(title);
			// Setting the title alone does not redraw the border, so the component is repainted.
			component.repaint();
		} else {
			// The old border, which may be null, stays inside as the titled border's inner border.
			component.setBorder(new TitledBorder(border, title));
		}
	}
}
