package com.lf.commons.status;

import java.io.IOException;
import java.io.InputStream;

/**
 * A text loaded from a stream, kept with its encoding.
 */
public class ContentBuffer
{
	private static final String ENCODING = "UTF-8";
	/**
	 * Empty, not null, before the first load.
	 */
	private String text = "";

	/**
	 * Reads the whole stream as the text; the stream is left open.
	 * @param in The stream
	 * @throws IOException If reading fails
	 */
	public void load(InputStream in) throws IOException
	{
		// This reads to the end of the stream into memory and always decodes it as UTF-8.
		text = new String(in.readAllBytes(), ENCODING);
	}

	/** @return The encoding the text was read with */
	public String getEncoding()
	{
		return ENCODING;
	}

	/** @return The text, empty before loading */
	@Override
	public String toString()
	{
		return text;
	}
}
