package com.lf.commons.io.document;

import com.lf.commons.i18n.LocaleCatalog;
import com.lf.commons.io.EditorItem;

import java.io.File;
import java.util.Date;

/**
 * A document of text in a local file.
 */
public class TextDocument extends EditorItem
{
	private final File file;

	/** An empty document */
	public TextDocument()
	{
		// Everything is null and the type is -1, so getContent returns null.
		this(null, null, null, null, null, null, null, null, -1);
	}

	/**
	 * @param name The display name
	 * @param path The path
	 * @param lastModified The time of the last change
	 * @param contentType The MIME type
	 * @param file The file
	 * @param encoding The text encoding of the file
	 * @param charset The charset of the locale; this document does not keep it
	 * @param locale The locale of the text; this document does not keep it
	 * @param type What the document is opened for: 1 open, 2 edit, 3 default, -1 none
	 */
	public TextDocument(String name, String path, Date lastModified, String contentType, File file, String encoding,
		String charset, LocaleCatalog locale, int type)
	{
		// charset and locale are accepted but never stored. The size is not read from the file and
		// stays 0 unless set.
		super(name, path, lastModified, contentType, encoding, type);
		this.file = file;
	}

	/** @return The file */
	@Override
	public File getContent()
	{
		return file;
	}
}
