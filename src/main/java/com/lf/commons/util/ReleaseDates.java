package com.lf.commons.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * Reads the date of a release from its properties.
 */
public final class ReleaseDates
{
	private ReleaseDates()
	{
	}

	/**
	 * @param release The properties of a release, with DATE as <code>yyyy-MM-dd</code>
	 * @return The release date, <code>null</code> if it is missing or malformed
	 */
	public static Date parse(Properties release)
	{
		String date = release.getProperty("DATE");
		try
		{
			// A new format per call, because SimpleDateFormat is not thread-safe. It is lenient,
			// so month 13 rolls into the next year instead of failing. Text after the date is
			// ignored, and the result is midnight in the default time zone.
			return date != null ? new SimpleDateFormat("yyyy-MM-dd").parse(date.trim()) : null;
		}
		catch(ParseException e)
		{
			return null;
		}
	}
}
