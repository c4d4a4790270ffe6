package com.lf.commons.os;

/**
 * The operating system the program runs on.
 */
public final class Platform
{
	private Platform()
	{
	}

	/** @return Whether it is Windows */
	public static boolean isWindows()
	{
		return System.getProperty("os.name", "").startsWith("Windows");
	}
}
