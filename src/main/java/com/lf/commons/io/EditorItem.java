package com.lf.commons.io;

import java.util.Date;

import javax.swing.Icon;

/**
 * A document an editor opens and saves: its content with name, path, content type, encoding and
 * file data.
 */
public abstract class EditorItem
{
	private String name;
	private String path;
	private Date lastModified;
	private String contentType;
	/**
	 * Encoding and type are fixed at construction. Name, path, content type, time and size can
	 * change later.
	 */
	private final String encoding;
	private final int type;
	private long size;

	/**
	 * @param name The display name
	 * @param path The path of the document
	 * @param lastModified The time of the last change
	 * @param contentType The MIME type, e.g. "text/plain"
	 * @param encoding The text encoding, <code>null</code> if none
	 * @param type What the document is opened for: 1 open, 2 edit, 3 default, -1 none
	 */
	protected EditorItem(String name, String path, Date lastModified, String contentType, String encoding, int type)
	{
		// The size is not set here: it stays 0 unless a subclass or caller sets it.
		this.name = name;
		this.path = path;
		this.lastModified = lastModified;
		this.contentType = contentType;
		this.encoding = encoding;
		this.type = type;
	}

	/** @return The content of the document */
	public abstract Object getContent();

	/** @return The display name */
	public String getName()
	{
		return name;
	}

	/** @param name The display name */
	public void setName(String name)
	{
		this.name = name;
	}

	/** Same as {@link #setName(String)} */
	public void setDisplayName(String name)
	{
		setName(name);
	}

	/** @return The path of the document */
	public String getPath()
	{
		return path;
	}

	/** @param path The path of the document */
	public void setPath(String path)
	{
		this.path = path;
	}

	/** @return The icon of the document, <code>null</code> if it has none */
	public Icon getIcon()
	{
		// Subclasses that have an image override this.
		return null;
	}

	/** @return The MIME type */
	public String getContentType()
	{
		return contentType;
	}

	/** @param contentType The MIME type */
	public void setContentType(String contentType)
	{
		this.contentType = contentType;
	}

	/** @return The text encoding, <code>null</code> if none */
	public String getEncoding()
	{
		return encoding;
	}

	/** @return What the document is opened for: 1 open, 2 edit, 3 default, -1 none */
	public int getType()
	{
		return type;
	}

	/** @return The size in bytes */
	public long getContentLength()
	{
		// 0 until setSize or setLength has been called.
		return size;
	}

	/** @param size The size in bytes */
	public void setSize(long size)
	{
		this.size = size;
	}

	/** Same as {@link #setSize(long)} */
	public void setLength(long size)
	{
		setSize(size);
	}

	/** @param lastModified The time of the last change */
	public void setLastModified(Date lastModified)
	{
		this.lastModified = lastModified;
	}
}
