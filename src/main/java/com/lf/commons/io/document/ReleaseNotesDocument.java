package com.lf.commons.io.document;

import com.lf.commons.io.EditorItem;
import com.lf.commons.status.ContentBuffer;

import java.util.Date;

/**
 * A document of release notes held in memory.
 */
public class ReleaseNotesDocument extends EditorItem
{
	private final ContentBuffer text;

	/** An empty document */
	public ReleaseNotesDocument()
	{
		// Everything is null and the type is -1, so getContent returns null.
		this(null, null, null, null, null, null, -1);
	}

	/**
	 * @param name The display name
	 * @param path The path
	 * @param lastModified The time of the last change
	 * @param contentType The MIME type
	 * @param text The release notes
	 * @param encoding The text encoding
	 * @param type What the document is opened for: 1 open, 2 edit, 3 default, -1 none
	 */
	public ReleaseNotesDocument(String name, String path, Date lastModified, String contentType, ContentBuffer text, String encoding, int type)
	{
		// The size is not taken from the text; it stays 0 unless a caller sets it.
		super(name, path, lastModified, contentType, encoding, type);
		this.text = text;
	}

	/** @return The release notes */
	@Override
	public ContentBuffer getContent()
	{
		return text;
	}
}
