package com.lf.commons.io.document;

import com.lf.commons.io.EditorItem;

import java.util.Date;
import java.util.Properties;

/**
 * A document of properties held in memory.
 */
public class PropertiesDocument extends EditorItem
{
	private final Properties properties;

	/** An empty document */
	public PropertiesDocument()
	{
		// Everything is null and the type is -1, so getContent returns null.
		this(null, null, null, null, null, null, -1);
	}

	/**
	 * @param name The display name
	 * @param path The path
	 * @param lastModified The time of the last change
	 * @param contentType The MIME type
	 * @param properties The properties
	 * @param encoding The text encoding, <code>null</code> for the default
	 * @param type What the document is opened for, -1 none
	 */
	public PropertiesDocument(String name, String path, Date lastModified, String contentType, Properties properties, String encoding, int type)
	{
		// The size is not taken from the properties; it stays 0 unless a caller sets it.
		super(name, path, lastModified, contentType, encoding, type);
		this.properties = properties;
	}

	/** @return The properties */
	@Override
	public Properties getContent()
	{
		return properties;
	}
}
