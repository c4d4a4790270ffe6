package com.lf.commons.crypto;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An OpenPGP keyring.<br>
 * <b>NOTE:</b> No OpenPGP implementation is available: keys cannot be imported and nothing can be decrypted.
 */
public class KeyRing
{
	/** A public key of the keyring. */
	public interface PublicKey
	{
		/** @return The key ID */
		long getKeyID();
	}

	protected String storePassphrase;
	protected File file;
	protected String passphrase;
	protected KeyConfig config;

	/**
	 * @param storePassphrase The passphrase protecting the keyring
	 * @param file The keyring file (an empty path for a keyring in memory)
	 */
	public KeyRing(String storePassphrase, File file)
	{
		// Both values are stored as given; nothing is read or checked when the keyring is created.
		this.storePassphrase = storePassphrase;
		this.file = file;
	}

	/**
	 * @param passphrase The passphrase of the private keys
	 */
	public void setPassphrase(String passphrase)
	{
		this.passphrase = passphrase;
	}

	/**
	 * @param config The configuration of the private key used to decrypt
	 */
	public void setConfig(KeyConfig config)
	{
		this.config = config;
	}

	/**
	 * Import the keys of the given stream.
	 * @param in The keys
	 * @exception IOException Always: no OpenPGP implementation is available
	 */
	public void importKeys(InputStream in) throws IOException
	{
		// Fails before reading, so the stream is neither read nor closed and stays with the
		// caller.
		throw new IOException("OpenPGP keys cannot be imported: no OpenPGP implementation is available");
	}

	/**
	 * Get the public key of the given user ID.
	 * @param userId The user ID (e.g. <code>Name &lt;mail&gt;</code>)
	 * @return The key (<code>null</code> as no key can be imported)
	 */
	public PublicKey getPublicKey(String userId)
	{
		// Always null, whatever the user ID; callers must treat a missing key as the normal
		// result.
		return null;
	}

	/**
	 * Decrypt the given stream for the given recipient.
	 * @param in The encrypted data
	 * @param out The output for the decrypted data
	 * @param userId The user ID of the recipient
	 * @param passphrase The passphrase of the private key (<code>null</code> to use the configured one)
	 * @param armored Is the input ASCII armored
	 * @exception IOException Always: no private key is available
	 */
	public void decrypt(InputStream in, OutputStream out, String userId, String passphrase, boolean armored) throws IOException
	{
		// Throws for any arguments without touching either stream; the message names the
		// recipient's user ID.
		throw new IOException("No private key is available to decrypt for " + userId);
	}
}
