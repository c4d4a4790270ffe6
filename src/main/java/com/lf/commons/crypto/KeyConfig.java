package com.lf.commons.crypto;

/**
 * The configuration of a private key: its ID and the data its passphrase is generated from.
 */
public class KeyConfig
{
	protected final String keyId;
	protected final byte[] passphraseData;
	protected final int passphraseLength;

	/**
	 * @param keyId The formatted key ID (see {@link KeyUtils#formatKeyId(long)})
	 * @param passphraseData The data the passphrase is generated from
	 * @param passphraseLength The length of the passphrase
	 */
	public KeyConfig(String keyId, byte[] passphraseData, int passphraseLength)
	{
		// Both values are kept as given. The array is stored as passed, so later changes by the
		// caller show here.
		this.keyId = keyId;
		this.passphraseData = passphraseData;
		this.passphraseLength = passphraseLength;
	}
}
