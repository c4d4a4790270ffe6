package com.lf.commons.ui;

/**
 * A message that a panel hands to the status bar, see {@link SplitPanel#setStatus(StatusMessage)}.
 */
public final class StatusMessage
{
	/** The text */
	public final String text;
	/** How long the text is shown in milliseconds, 0 for until replaced */
	public final int millis;

	/**
	 * No checks: the text may be null, which clears the bar, and a negative time acts like 0.
	 */
	private StatusMessage(String text, int millis)
	{
		this.text = text;
		this.millis = millis;
	}

	/**
	 * @param text The text
	 * @param millis How long the text is shown in milliseconds, 0 for until replaced
	 * @return The message
	 */
	public static StatusMessage create(String text, int millis)
	{
		return new StatusMessage(text, millis);
	}
}
