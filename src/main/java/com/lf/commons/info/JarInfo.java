package com.lf.commons.info;

/**
 * Anchor class of the library's jar: its class loader finds the library's resources
 * (e.g. <code>JarInfo.class.getResource("/com/lf/commons/resource/...")</code>).
 */
public final class JarInfo
{
	/**
	 * Never instantiated; only JarInfo.class is used, as the anchor for resource lookups.
	 */
	private JarInfo()
	{
	}
}
