package com.lf.commons.io.model;

import com.lf.commons.data.DataMessage;
import com.lf.commons.io.EditorItem;

import java.util.Date;

/**
 * A document of settings (a {@link DataMessage}) held in memory.
 */
public class ModelDocument extends EditorItem
{
	private final DataMessage model;

	/** An empty document */
	public ModelDocument()
	{
		// Everything is null and the type is -1, so the content is null.
		this(null, null, null, null, null, -1);
	}

	/**
	 * @param name The display name
	 * @param path The path, may be <code>null</code>
	 * @param lastModified The time of the last change
	 * @param contentType The MIME type, may be <code>null</code>
	 * @param model The settings
	 * @param type What the document is opened for, -1 none
	 */
	public ModelDocument(String name, String path, Date lastModified, String contentType, DataMessage model, int type)
	{
		// The encoding is always null because the content is a DataMessage object, not text.
		super(name, path, lastModified, contentType, null, type);
		this.model = model;
	}

	/** @return The settings */
	@Override
	public DataMessage getContent()
	{
		return model;
	}

	/** Same as {@link #getContent()} */
	public DataMessage getDataMessage()
	{
		return getContent();
	}
}
