package com.lf.commons.util;

/**
 * Number helpers.
 */
public final class NumberUtils
{
	private NumberUtils()
	{
	}

	/**
	 * @param text The text of a decimal integer (surrounding blanks are allowed)
	 * @param def The value if the text is <code>null</code> or no integer
	 * @return The integer
	 */
	public static int parseInt(String text, int def)
	{
		if(text == null) return def;
		try
		{
			// A leading sign is accepted, so "+5" gives 5. Values outside the int range give def.
			return Integer.parseInt(text.trim());
		}
		catch(NumberFormatException e)
		{
			return def;
		}
	}
}
