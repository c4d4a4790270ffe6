package com.lf.commons.cache.view;

/**
 * Turns stack traces into text lines, e.g. to keep where a connection was opened.
 */
public final class StackTraceUtils
{
	private StackTraceUtils()
	{
	}

	/**
	 * @param trace The stack frames
	 * @return One line per frame, as {@link StackTraceElement#toString()} writes it
	 */
	public static String[] toStrings(StackTraceElement[] trace)
	{
		// A null trace throws NullPointerException; an empty one gives an empty array.
		String[] lines = new String[trace.length];
		for(int i = 0; i < trace.length; i++) lines[i] = trace[i].toString();
		return lines;
	}
}
