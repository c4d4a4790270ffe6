package com.lf.commons.util;

import java.net.URL;

/**
 * The host's product as the update check sees it.<br>
 * A product ID names the product and its version: <code>name-major.java.minor.build</code>, e.g.
 * <code>editor-2.17.3.120</code> (the Java field is the Java version the build needs).
 */
public abstract class ProductInfo
{
	/** @return The URL of the product's release list, asked with <code>?id=</code> the product ID */
	public abstract URL getUpdateUrl();

	/** @return The ID of the running product */
	public abstract String getProductId();

	/**
	 * @param currentId The ID of the running product
	 * @param releaseId The ID of a release
	 * @return What the release updates: 1 major version, 2 Java version, 3 minor version, 4 build;
	 *         0 if it is no newer or an ID has no such version
	 */
	public static int getUpdateLevel(String currentId, String releaseId)
	{
		int[] current = version(currentId), release = version(releaseId);
		if(current == null || release == null) return 0;
		for(int i = 0; i < 4; i++) {
			if(release[i] != current[i]) return release[i] > current[i] ? i + 1 : 0;
		}
		return 0;
	}

	private static int[] version(String id)
	{
		// Only the text after the last hyphen counts, so names may contain hyphens. An ID without
		// one is read whole, and a null ID throws NullPointerException.
		String[] parts = id.substring(id.lastIndexOf('-') + 1).split("\\.");
		if(parts.length != 4) return null;
		int[] version = new int[4];
		for(int i = 0; i < 4; i++) {
			// -1 marks an unparsable part; since the parts hold no hyphen, a real value is never
			// negative.
			version[i] = NumberUtils.parseInt(parts[i], -1);
			if(version[i] < 0) return null;
		}
		return version;
	}
}
