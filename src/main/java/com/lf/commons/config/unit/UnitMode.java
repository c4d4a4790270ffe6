package com.lf.commons.config.unit;

/**
 * The values of the setting <code>FileSystemUnitMode</code>: the directory a file browser shows
 * when it has been filled.
 */
public final class UnitMode
{
	/** No directory: the browser shows only its roots */
	public static final int MODE_DEFAULT = 0;
	/** The user's home directory */
	public static final int MODE_HOME = 1;
	/** The directory the browser showed last (stored under <code>unitId + ":directory"</code>) */
	public static final int MODE_UNIT_DIR = 2;
	/** The directory of the setting <code>FileSystemUnitDir</code> */
	public static final int MODE_DIR = 3;

	/**
	 * Constants only; the private constructor prevents instances. The modes run from 0 to 3.
	 */
	private UnitMode()
	{
	}
}
