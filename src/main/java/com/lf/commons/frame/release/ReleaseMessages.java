package com.lf.commons.frame.release;

/**
 * Owner of the texts about releases (keys <code>ReleaseMessages.*</code>: RELEASE, DATE, UPDATE,
 * HOMEPAGE, DOWNLOAD, BUY).
 */
public final class ReleaseMessages
{
	/**
	 * Never instantiated; the class only owns the message keys.
	 */
	private ReleaseMessages()
	{
	}
}
