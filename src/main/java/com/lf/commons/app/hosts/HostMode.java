package com.lf.commons.app.hosts;

/**
 * How a search pattern is meant: {@link #SIMPLE} (wildcards <code>*</code> and <code>?</code>)
 * or {@link #REGEX} (a regular expression), and whether it is checked while it is typed.
 */
public class HostMode
{
	/** The pattern is a simple pattern with wildcards */
	public static final int SIMPLE = 1;
	/** The pattern is a regular expression */
	public static final int REGEX = 2;

	private final int mode;
	private final boolean checkWhileTyping;

	/**
	 * @param mode {@link #SIMPLE} or {@link #REGEX}
	 * @param checkWhileTyping Whether the pattern is checked while it is typed
	 */
	public HostMode(int mode, boolean checkWhileTyping)
	{
		this.mode = mode;
		this.checkWhileTyping = checkWhileTyping;
	}

	/** @return {@link #SIMPLE} or {@link #REGEX} */
	public int getMode()
	{
		return mode;
	}

	/** @return Whether the pattern is checked while it is typed, not only when the search starts */
	public boolean allowsEmpty()
	{
		return checkWhileTyping;
	}
}
