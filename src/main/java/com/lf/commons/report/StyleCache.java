package com.lf.commons.report;

import java.util.Hashtable;

import net.sf.jasperreports.engine.design.JRDesignStyle;

/**
 * Cache of the report styles by font key (see {@link ReportUtils#getFontKey(java.awt.Font)}), so
 * that all texts of one font share one style.
 */
public class StyleCache
{
	private static final StyleCache INSTANCE = new StyleCache();

	private final Hashtable<String, JRDesignStyle> styles = new Hashtable<String, JRDesignStyle>();

	private StyleCache()
	{
	}

	/**
	 * @return The shared cache
	 */
	public static StyleCache getInstance()
	{
		return INSTANCE;
	}

	/**
	 * @param fontKey The font key, e.g. <code>Dialog_Input_12_BOLD</code> (name with blanks as
	 * underscores, size, then the optional <code>_BOLD</code> and <code>_ITALIC</code>)
	 * @return The style of the font key, created with that font on the first request
	 */
	public synchronized JRDesignStyle request(String fontKey)
	{
		// The method is synchronized even though Hashtable locks each call. The lock keeps the
		// get-then-put pair atomic, so two threads never build two styles for one key.
		JRDesignStyle style = styles.get(fontKey);
		if(style != null) return style;

		String rest = fontKey;
		// _ITALIC is stripped first because it comes after _BOLD in the key. For
		// "Dialog_Input_12_BOLD", this leaves "Dialog_Input_12", the font name "Dialog Input" and
		// the size 12.
		boolean italic = rest.endsWith("_ITALIC");
		if(italic) rest = rest.substring(0, rest.length() - 7);
		boolean bold = rest.endsWith("_BOLD");
		if(bold) rest = rest.substring(0, rest.length() - 5);
		// The key must have a '_' before the size, and the size must be a whole number.
		int sep = rest.lastIndexOf('_');

		style = new JRDesignStyle();
		style.setName(fontKey);
		// Underscores stand for blanks, so they are turned back into blanks in the font name.
		style.setFontName(rest.substring(0, sep).replace('_', ' '));
		style.setFontSize(Integer.parseInt(rest.substring(sep + 1)));
		style.setBold(bold);
		style.setItalic(italic);
		styles.put(fontKey, style);
		return style;
	}
}
