package com.lf.commons.os;

import com.lf.commons.util.ArrayUtils;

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
		// Only delegates. The check itself lives in ArrayUtils.
		return ArrayUtils.isWindows();
	}
}
