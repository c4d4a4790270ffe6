package com.lf.commons.crypto;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Builds passphrases from random bytes (a random file or any stream): each byte gives one
 * printable character of a 64-character alphabet (its low six bits), so uniformly random bytes
 * give uniformly random characters.
 */
public final class PassphraseGenerator
{
	/** The characters of a passphrase */
	private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";

	private PassphraseGenerator()
	{
	}

	/**
	 * @param randomFile The path of a file of random bytes, of which the first <code>length</code> are used
	 * @param length The length of the passphrase
	 * @return The passphrase
	 * @throws IOException If the file can't be read or holds fewer than <code>length</code> bytes
	 */
	public static String extract(String randomFile, int length) throws IOException
	{
		// The file is closed also when reading fails; bytes after the first length are never read.
		try(InputStream in = new FileInputStream(randomFile))
		{
			return generate(in, length);
		}
	}

	/**
	 * @param in The random bytes, of which the next <code>length</code> are read
	 * @param length The length of the passphrase
	 * @return The passphrase
	 * @throws IOException If the stream can't be read or ends before <code>length</code> bytes
	 */
	public static String generate(InputStream in, int length) throws IOException
	{
		// A length of 0 gives an empty passphrase without reading; a negative one makes the
		// StringBuilder throw.
		StringBuilder passphrase = new StringBuilder(length);
		while(passphrase.length() < length)
		{
			int b = in.read();
			if(b < 0) throw new EOFException("Only " + passphrase.length() + " of " + length + " random bytes");
			// Only the low six bits pick the character, so 0x41 and 0xC1 both give index 1, 'B'.
			// Each character comes from four byte values.
			passphrase.append(ALPHABET.charAt(b & 0x3F));
		}
		return passphrase.toString();
	}
}
