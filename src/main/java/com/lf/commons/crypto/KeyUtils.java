package com.lf.commons.crypto;

/**
 * Helpers for OpenPGP keys.
 */
public final class KeyUtils
{
	private KeyUtils()
	{
	}

	/**
	 * Format a key ID as 16 uppercase hex digits (e.g. <code>00000000DEADBEEF</code>).
	 * @param keyId The key ID
	 * @return The formatted ID
	 */
	public static String formatKeyId(long keyId)
	{
		// Zero-padded to 16 digits; a negative ID shows its two's complement, e.g. -1 gives
		// FFFFFFFFFFFFFFFF.
		return String.format("%016X", keyId);
	}
}
