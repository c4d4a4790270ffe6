package com.lf.commons.io.document;

import com.lf.commons.io.EditorItem;

import java.util.Date;

/**
 * A document of bytes held in memory.
 */
public class BinaryDocument extends EditorItem
{
	private final byte[] data;

	/**
	 * @param name The display name
	 * @param path The path
	 * @param lastModified The time of the last change
	 * @param contentType The MIME type
	 * @param data The bytes
	 * @param type What the document is opened for, -1 none
	 */
	public BinaryDocument(String name, String path, Date lastModified, String contentType, byte[] data, int type)
	{
		super(name, path, lastModified, contentType, null, type);
		this.data = data;
		// The size comes from the array once; a null array throws here.
		setSize(data.length);
	}

	/** @return The bytes */
	@Override
	public byte[] getContent()
	{
		// The same array is returned, not a copy, so changes to it show in the document.
		return data;
	}
}
