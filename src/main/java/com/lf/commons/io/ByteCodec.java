package com.lf.commons.io;

/**
 * Codec of the encoded byte blobs embedded in the sources (e.g. LoopMounter's keyring).<br>
 * <b>NOTE:</b> There is no decoder: {@link #decode(byte[])} always refuses.
 */
public final class ByteCodec
{
	private ByteCodec()
	{
	}

	/**
	 * Refuses to decode: no decoder for the embedded blobs exists.
	 * @param data The encoded data
	 * @return Never returns
	 * @exception UnsupportedOperationException Always
	 */
	public static byte[] decode(byte[] data)
	{
		// Every call throws, so no caller can get decoded bytes from this method.
		throw new UnsupportedOperationException("ByteCodec has no decoder: encoded data cannot be decoded");
	}
}
